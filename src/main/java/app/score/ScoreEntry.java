package app.score;

/** An entry ordered by score (SortComparator kind 5). */
public final class ScoreEntry {
    public int score;
}

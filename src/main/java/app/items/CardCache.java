/*
 * An immutable record of one answered card; mistakes and status are boxed, so either may be null,
 * while wordId is always present.
 */
package app.items;

/**
 * One answered card of the listening training ATrain5_1, kept across a rotation in the buffer
 * table: the word, its mistakes and its status.
 */
public final class CardCache {
    public final long wordId;
    public final Integer mistakes;
    public final Integer status;

    public CardCache(long wordId, Integer mistakes, Integer status) {
        this.wordId = wordId;
        this.mistakes = mistakes;
        this.status = status;
    }
}

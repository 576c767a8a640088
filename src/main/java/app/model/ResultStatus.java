package app.model;

/** A sync cursor: a kind and the pair of stamps (time or id) reached so far. */
public class ResultStatus {
    public final int kind;
    public final Long first;
    public final Long second;

    public ResultStatus(int kind, Long first, Long second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public Long getFirst() {
        return first;
    }

    public Long getSecond() {
        return second;
    }
}

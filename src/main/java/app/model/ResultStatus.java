/*
 * Cursor whose kind is fixed at construction while both stamps can be changed through the setters.
 * Either stamp may be null, and the setters do not compare with the old value.
 */
package app.model;

/** A sync cursor: a kind and the pair of stamps (time or id) reached so far. */
public class ResultStatus {
    public final int kind;
    public Long first;
    public Long second;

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

    public void setFirst(Long first) {
        this.first = first;
    }

    public void setSecond(Long second) {
        this.second = second;
    }
}

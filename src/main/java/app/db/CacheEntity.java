/*
 * A cached row: an int key with an optional Integer and an optional Long value, plus a mutable id.
 * toString prints all four fields.
 */
package app.db;

public final class CacheEntity {
    public int id;
    public final int key;
    public final Integer intValue;
    public final Long longValue;
    public CacheEntity(int key, Integer intValue, Long longValue) {
        this.key = key;
        this.intValue = intValue;
        this.longValue = longValue;
    }
    @Override
    public final String toString() {
        return "CacheEntity{" +
                "id=" + id +
                ", key=" + key +
                ", vInt=" + intValue +
                ", vLong=" + longValue +
                '}';
    }
}

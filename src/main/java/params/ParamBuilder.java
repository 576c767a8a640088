/*
 * Every accessor returns the same shared object, so callers can tell that a key set exists but
 * cannot tell record types apart by it. Neither constructor keeps any state, and the int passed to
 * the second one is not stored.
 */
package params;

/**
 * The key sets of the sync and shared-set records, one per record type. The key names are hidden
 * in this code (""), so a set only tells that its record type is known.
 */
public final class ParamBuilder {
    /**
     * One object for the class, shared by all instances and all record types, so comparing any two
     * results with == gives true.
     */
    private static final Object KEYS = new Object();

    public ParamBuilder() {
    }

    public ParamBuilder(int variant) {
    }

    public Object dictionaryKeys() { return KEYS; }
    public Object tagKeys() { return KEYS; }
    public Object wordKeys() { return KEYS; }
    public Object wordRateKeys() { return KEYS; }
    public Object imageKeys() { return KEYS; }
    public Object exerciseKeys() { return KEYS; }
    public Object rateChangeKeys() { return KEYS; }
    public Object packageKeys() { return KEYS; }
    public Object requestKeys() { return KEYS; }
    public Object fieldKeys() { return KEYS; }
    public Object counterKeys() { return KEYS; }
    public Object flagKeys() { return KEYS; }
    public Object controlKeys() { return KEYS; }
}

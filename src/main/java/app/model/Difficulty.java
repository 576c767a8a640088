/*
 * Learning levels, each with fixed rate steps; a harder level gives smaller gains and larger
 * losses.
 */
package app.model;

/**
 * The learning levels. level is the stored setting; the rates are the steps by which a word's
 * rate moves after an answer: rate3 in the matching training, rate4 in the listening trainings,
 * rate8 in the writing trainings (Right for a right answer, Wrong otherwise).
 */
public enum Difficulty {
    /**
     * Example: at MEDIUM a right writing answer moves the rate by +20 and a wrong one by -15; in
     * every constant rate3 equals both Wrong steps.
     */
    VERY_EASY(0, -5, 25, -5, 30, -5),
    EASY(1, -10, 20, -10, 25, -10),
    MEDIUM(2, -15, 15, -15, 20, -15),
    HARD(3, -20, 10, -20, 15, -20),
    VERY_HARD(4, -25, 5, -25, 10, -25);

    /**
     * For these five values, level equals the constant's ordinal.
     */
    public final int level;
    public final int rate3;
    public final int rate4Right;
    public final int rate4Wrong;
    public final int rate8Right;
    public final int rate8Wrong;

    Difficulty(int level, int rate3, int rate4Right, int rate4Wrong, int rate8Right, int rate8Wrong) {
        this.level = level;
        this.rate3 = rate3;
        this.rate4Right = rate4Right;
        this.rate4Wrong = rate4Wrong;
        this.rate8Right = rate8Right;
        this.rate8Wrong = rate8Wrong;
    }
}

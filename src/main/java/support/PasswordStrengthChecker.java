/*
 * Counts up to five strength points for a password: every character is sorted into exactly one
 * class, then the length thresholds and the classes found each add a point.
 */
package support;

/**
 * Scores a password from 0 to 5 for the strength bars: one point each for 6+ characters,
 * 10+ characters, mixed case, a digit and another symbol.
 */
public final class PasswordStrengthChecker {
    public static int checkStrength(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : password.toCharArray()) {
            // Each character lands in one class only, so whitespace, punctuation and letters with
            // no case all count as other.
            if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else if (Character.isDigit(c)) digit = true;
            else other = true;
        }
        int score = 0;
        // Example: "Abc12" has 5 characters, so it gets no length point, then mixed case and a
        // digit give a score of 2.
        if (password.length() >= 6) score++;
        if (password.length() >= 10) score++;
        if (lower && upper) score++;
        if (digit) score++;
        if (other) score++;
        return score;
    }
}

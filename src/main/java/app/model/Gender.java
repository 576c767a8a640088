/*
 * Codes start at 1, so no gender maps to the value 0.
 */
package app.model;

/** Gender of a server voice, by the code the server sends. */
public enum Gender {
    MALE(1),
    FEMALE(2);

    public final int code;

    Gender(int code) {
        this.code = code;
    }
}

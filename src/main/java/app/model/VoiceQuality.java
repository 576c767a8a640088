/*
 * The codes match the ordinals here, 0 and 1.
 */
package app.model;

/** Quality of a server voice, by the code the server sends. */
public enum VoiceQuality {
    STANDARD(0),
    WAVENET(1);

    public final int code;

    VoiceQuality(int code) {
        this.code = code;
    }
}

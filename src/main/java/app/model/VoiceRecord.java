/*
 * Plain voice choice. The server fields (languageCode, gender, quality, letter) and the device
 * fields (engine, language, voice, rate) sit side by side, and rate defaults to 0.
 */
package app.model;

/**
 * A voice chosen for a dictionary (row of VoiceSupp): the server voice by language, gender,
 * quality and letter, or a device engine, voice and rate.
 */
public class VoiceRecord {
    public long id;
    public long dictionaryId;
    public Long userId;
    public String languageCode;
    public Integer gender;
    public Integer quality;
    public Integer letter;
    public String voiceName;
    public String engine;
    public String language;
    public String voice;
    public String format;
    public float rate;
}

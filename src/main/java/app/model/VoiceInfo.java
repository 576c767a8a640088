/*
 * Plain voice description. Every numeric field is a boxed Integer, so any of them may be null and
 * callers must check before unboxing.
 */
package app.model;

/**
 * A text-to-speech voice offered by the server or the device: language, gender, quality and
 * variant letter, and the engine settings it plays with.
 */
public class VoiceInfo {
    public String voiceId;
    public String name;
    public String languageCode;
    public Integer gender;
    public Integer quality;
    public Integer letter;
    public Integer speed;
    public Integer speaker;
    public Integer pitch;
    public Integer ttsService;
    public Integer cacheValidity;
    public Integer firstValue;
    public Integer secondValue;
    public Integer thirdValue;
}

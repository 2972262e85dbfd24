package app.selfie;

/**
 * The type of SpeechListener's callback. SpeechListener casts it to SelfieCallback.
 */
public interface RecognitionCallback {
}

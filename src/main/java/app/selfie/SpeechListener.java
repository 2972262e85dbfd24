/*
 * Listens to an Android SpeechRecognizer for a spoken verification code. Partial results build up
 * recognizedWords and partialText. A final result takes the top hypothesis, or that built-up text
 * if there is none, and compares it with the digits from newVerificationCode. It then reports to
 * the callback and replaces the recognizer so the next attempt starts clean. Errors report the
 * built-up text instead. The callback is cast to SelfieCallback, and a failing cast or callback is
 * logged, not thrown.
 */
package app.selfie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.accurascan.ocr.mrz.util.AccuraLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SpeechListener implements RecognitionListener {
    public final static String TAG = SpeechListener.class.getSimpleName();
    public final List<String> recognizedWords = new ArrayList<>();
    public final Context context;
    public List<String> lastPartialWords = null;
    public SpeechRecognizer recognizer;
    public String partialText;
    public String expectedText;
    public boolean listening;
    public RecognitionCallback callback;
    public String verificationCode = "";

    public SpeechListener(Context context, String expectedText) {
        this.context = context;
        this.expectedText = expectedText;
        // Creates the recognizer at once; it is null when recognition is unavailable on the
        // device.
        recreateRecognizer();
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // Each listening session starts with no leftover text from the previous one.
        recognizedWords.clear();
        partialText = null;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        listening = false;
        AccuraLog.loge(TAG, "onError " + error);
        try {
            // Passes whatever was heard so far; SelfieCallback acts on it only if it is empty.
            if (this.callback != null) {
                ((SelfieCallback) this.callback).onSpeechText(this.getRecognizedText());
            }
        } catch (Throwable e) {
            AccuraLog.loge(TAG, "Unhandled exception in listener onSpeechResult" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onResults(Bundle results) {
        List<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String text;
        // The first entry is the recognizer's top hypothesis; if it is missing or empty, the
        // built-up partial text is used.
        if (data!=null && !data.isEmpty() && data.get(0) != null && !data.get(0).isEmpty()){
            text = data.get(0);
        }else {
            text = this.getRecognizedText();
        }
        AccuraLog.loge(TAG, "onResults: ");
        try {
            if (this.callback != null) {
                // verificationCode holds the digits without dashes, so only an exact match after
                // trimming passes: "1234" matches, but "1-2-3-4" or "12 34" does not.
                if(verificationCode.equals(text.trim())){
                    ((SelfieCallback)this.callback).onVerifyResult(true);
                }else{
                    ((SelfieCallback)this.callback).onVerifyResult(false);
                }
                ((SelfieCallback) this.callback).onSpeechText(text.trim());
            }
        } catch (Throwable e) {
            AccuraLog.loge(TAG, "Unhandled exception in listener onSpeechResult" + Log.getStackTraceString(e));
        }
        listening = false;
        // A new recognizer and cleared buffers are set up after every final result.
        recreateRecognizer();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        List<String> data = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // The first entry of this extra, if any, becomes partialText, which getRecognizedText
        // appends after the words.
        List<String> list = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");

        // An empty update is ignored, so earlier partial words are kept.
        if (data == null || data.isEmpty()) {
            return;
        }
        recognizedWords.clear();
        recognizedWords.addAll(data);
        if (list == null || list.isEmpty()) {
            partialText = null;
        } else {
            partialText = list.get(0);
        }

        try {
            if (this.lastPartialWords != null && this.lastPartialWords.equals(data)) {
                return;
            }

            this.lastPartialWords = data;
        } catch (Throwable e) {
            AccuraLog.loge(TAG, "Unhandled exception in listener onSpeechPartialResults" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {

    }

    @NonNull
    public String getRecognizedText() {
        // Joins the words with single spaces, then adds partialText. For example, words ["12",
        // "34"] and partial "5" give "12 34 5"; with nothing heard it returns an empty string.
        StringBuilder recognized = new StringBuilder("");
        for (String r : recognizedWords) {
            recognized.append(r).append(" ");
        }
        if (partialText != null && !partialText.isEmpty()) {
            recognized.append(partialText);
        }
        return recognized.toString().trim();
    }

    @SuppressLint("DefaultLocale")
    public String newVerificationCode() {
        SecureRandom rnd = new SecureRandom();
        // nextInt(10000) yields 0 to 9999 and %04d zero-pads it, so 42 becomes "0042" and is shown
        // as "0-0-4-2".
        verificationCode = String.format("%04d", rnd.nextInt(10000));
        // puts a dash between the digits, e.g. "1-2-3-4"
        return verificationCode.replaceAll(".(?!$)", "$0-");
    }

    public final void recreateRecognizer() {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            if (recognizer != null) {
                try {
                    // Errors from destroying the old recognizer are ignored so a new one is still
                    // created.
                    recognizer.destroy();
                } catch (Throwable ignore) {
                }
                recognizer = null;
            }

            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);

        } else {
            recognizer = null;
        }
        // Buffers are cleared even when recognition is unavailable.
        recognizedWords.clear();
        partialText = null;
    }
}

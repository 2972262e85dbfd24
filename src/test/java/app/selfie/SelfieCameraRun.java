package app.selfie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.accurascan.facedetection.SelfieCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start example. Robolectric hosts SelfieCameraActivity; this class plays the other hosts: the
 * device's speech recognizer (a registered recognition service, with the utterances of -Dsaid as its
 * final results; the word "code" is the code on screen read aloud) and the face-detection engine
 * (the codes of -Dcodes, reported to activity.feedbackController). It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfieCameraRun {

    /** Starts the activity; a registered recognition service is the device's speech recognizer. */
    static SelfieCameraActivity start(boolean recognitionService) {
        // Without a resolved recognition service the activity gets no recognizer and the speech
        // prompt stays hidden.
        if (recognitionService) {
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = new ServiceInfo();
            service.serviceInfo.packageName = "device.speech";
            service.serviceInfo.name = "device.speech.Recognizer";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        }
        return Robolectric.buildActivity(SelfieCameraActivity.class).setup().get();
    }

    /** What the device's recognizer hands over as its (partial) result. */
    static Bundle heard(String... words) {
        Bundle bundle = new Bundle();
        // Recognizers put their hypotheses under RESULTS_RECOGNITION; no words gives an empty
        // list.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    @Test
    public void run() throws Exception {
        SelfieCameraActivity activity = start(true);
        System.out.println("code shown " + activity.verificationCodeView.getText() + ", prompt " + shown(activity.speechPromptView));

        // -Dcodes is comma-separated, such as -2,-8; blank entries are skipped, and a non-number
        // throws.
        for (String code : System.getProperty("codes", "").split(",")) {
            code = code.trim();
            if (code.isEmpty()) {
                continue;
            }
            activity.feedbackController.showFeedback(Integer.parseInt(code));
            // The blink loop sleeps in real time, then posts to the main looper.
            for (int i = 0; i < 30 && !(activity.feedbackTextView.getVisibility() == View.VISIBLE
                    && activity.feedbackTextView.getText().toString().equals(activity.feedbackMessage)); i++) {
                // Up to 30 rounds of 100 ms, about 3 s, for the picked message to show.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("detection " + code + ": feedback \"" + activity.feedbackTextView.getText() + "\"");
        }

        for (String said : System.getProperty("said", "").split(",")) {
            said = said.trim();
            if (said.isEmpty()) {
                continue;
            }
            // "code" turns the shown 1-2-3-4 into 1234, the bare digits a recognizer would hand
            // over.
            String words = said.equals("code") ? activity.verificationCodeView.getText().toString().replace("-", "") : said;
            // Each utterance needs its own tap, which starts a listening session.
            activity.speechPromptView.performClick();
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard(words));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("said \"" + words + "\": code shown " + activity.verificationCodeView.getText()
                    + ", prompt " + shown(activity.speechPromptView) + ", status " + activity.verificationResult.status);
        }

        // Approval finishes the screen only after a delay; 2 s of looper time reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent result = shadowOf(activity).getResultIntent();
        // RESULT_OK, status APPROVED and finished true together mean the spoken code passed.
        System.out.println("result " + (shadowOf(activity).getResultCode() == SelfieCameraActivity.RESULT_OK ? "RESULT_OK" : "none")
                + ", status " + (result == null ? null : result.getStringExtra("status")) + ", finished " + activity.isFinishing());
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}

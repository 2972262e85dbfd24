/*
 * Robolectric tests of the spoken-code check. SelfieCameraRun starts the activity with or without
 * a registered recognition service, and the shadow recognizer plays back results. The tests cover
 * approval by saying the shown digits, a fresh code after a wrong phrase or a recognition error,
 * and a hidden, inert prompt when no recognizer exists.
 */
package app.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import app.selfie.ui.detection.VerificationStatus;

import com.accurascan.facedetection.SelfieCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeechCheckTest {

    /**
     * Valid only after start(true); without a recognition service no recognizer is ever created to
     * fetch.
     */
    private static ShadowSpeechRecognizer tap(SelfieCameraActivity activity) {
        activity.speechPromptView.performClick();
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void saidCodeApprovesAndFinishes() {
        SelfieCameraActivity activity = SelfieCameraRun.start(true);
        String shown = activity.verificationCodeView.getText().toString();
        // The screen shows four digits joined by hyphens, for example 4-0-7-1, while the spoken
        // form drops the hyphens.
        assertTrue(shown, shown.matches("\\d-\\d-\\d-\\d"));
        assertEquals(View.VISIBLE, activity.speechPromptView.getVisibility());

        ShadowSpeechRecognizer recognizer = tap(activity);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
        assertTrue(activity.speechListener.listening);
        // The digits arrive only as a partial result and the final result is empty, yet approval
        // is still expected.
        recognizer.triggerOnPartialResults(SelfieCameraRun.heard(shown.replace("-", "")));
        recognizer.triggerOnResults(SelfieCameraRun.heard());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VerificationStatus.APPROVED, activity.verificationResult.status);
        assertEquals(View.GONE, activity.speechPromptView.getVisibility());
        assertEquals(activity.getString(R.string.approved), activity.verificationCodeView.getText().toString());
        // Approval does not finish at once. Idling the looper for 2 s of clock time lets the
        // delayed finish run, after which the result must be RESULT_OK with "APPROVED".
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("APPROVED", shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void wrongOrNothingHeardShowsNewCode() {
        SelfieCameraActivity activity = SelfieCameraRun.start(true);
        String code = activity.speechListener.verificationCode;
        // Words instead of digits count as a wrong answer: a new code object is shown, the prompt
        // stays visible and no status is set.
        tap(activity).triggerOnResults(SelfieCameraRun.heard("one two three four"));
        // Each code is a new String, so a fresh one is never the same object.
        assertNotSame(code, activity.speechListener.verificationCode);
        assertEquals(activity.speechListener.verificationCode, activity.verificationCodeView.getText().toString().replace("-", ""));
        assertEquals(View.VISIBLE, activity.speechPromptView.getVisibility());
        assertNull(activity.verificationResult.status);

        code = activity.speechListener.verificationCode;
        // An error also yields a new code and clears the listening flag, so the next tap can start
        // recognition again.
        tap(activity).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotSame(code, activity.speechListener.verificationCode);
        assertEquals(activity.speechListener.verificationCode, activity.verificationCodeView.getText().toString().replace("-", ""));
        assertFalse(activity.speechListener.listening);
        assertNull(activity.verificationResult.status);
    }

    @Test
    public void withoutRecognitionThePromptStaysHidden() {
        SelfieCameraActivity activity = SelfieCameraRun.start(false);
        // With no service the recognizer is null, the prompt stays gone, and a click cannot start
        // listening because of the null check in the click listener.
        assertNull(activity.speechListener.recognizer);
        assertEquals(View.GONE, activity.speechPromptView.getVisibility());
        activity.speechPromptView.performClick();
        assertFalse(activity.speechListener.listening);
    }
}

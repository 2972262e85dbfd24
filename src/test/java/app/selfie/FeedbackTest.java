/*
 * Robolectric tests of detection feedback: which message each code selects, that the text blinks
 * until the activity is destroyed, and that the processing message stays shown and stops the
 * blinking. The tests sleep in real time and then drain the main looper to apply the view changes
 * it posted.
 */
package app.selfie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.accurascan.facedetection.SelfieCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ActivityController<SelfieCameraActivity> controller;
    private SelfieCameraActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so onCreate has built every field before each
        // test.
        controller = Robolectric.buildActivity(SelfieCameraActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Skips the destroy when the test already destroyed the activity itself.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /** The blink loop's thread sleeps in real time, then posts to the main looper. */
    private void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitVisibility(int visibility) throws InterruptedException {
        // Polls up to 40 times at 50 ms, about two seconds, so a slow blink still passes and a
        // stuck one fails the assertion.
        for (int i = 0; i < 40 && activity.feedbackTextView.getVisibility() != visibility; i++) {
            waitFor(50);
        }
        assertEquals(visibility, activity.feedbackTextView.getVisibility());
    }

    @Test
    public void codesPickTheirMessages() {
        activity.feedbackController.showFeedback(-6);
        assertEquals(activity.messages.feedBackframeMessage, activity.feedbackMessage);
        activity.feedbackController.showFeedback(-2);
        assertEquals(activity.messages.feedBackCloserMessage, activity.feedbackMessage);
        // Once -2 has chosen the closer message, a later -6 leaves it unchanged: frame, closer,
        // closer, then -8 gives low light.
        activity.feedbackController.showFeedback(-6);
        assertEquals(activity.messages.feedBackCloserMessage, activity.feedbackMessage);
        activity.feedbackController.showFeedback(-8);
        assertEquals(activity.messages.feedBackLowLightMessage, activity.feedbackMessage);
    }

    @Test
    public void messageBlinksUntilTheActivityIsDestroyed() throws InterruptedException {
        activity.feedbackController.showFeedback(-2);
        waitFor(1000);
        assertEquals(View.VISIBLE, activity.feedbackTextView.getVisibility());
        assertEquals(activity.messages.feedBackCloserMessage, activity.feedbackTextView.getText().toString());
        // Seeing the text hide and then reappear proves the loop repeats rather than revealing the
        // text once.
        awaitVisibility(View.INVISIBLE);
        awaitVisibility(View.VISIBLE);

        controller.destroy();
        // The first wait lets a cycle already in flight finish. Then visibility must stay
        // unchanged across a further 1.2 s.
        waitFor(1200);
        int settled = activity.feedbackTextView.getVisibility();
        waitFor(1200);
        assertEquals(settled, activity.feedbackTextView.getVisibility());
    }

    @Test
    public void processingMessageSticksAndEndsTheLoop() throws InterruptedException {
        activity.feedbackController.showFeedback(-2);
        // Code 1 selects the processing message, and the later -3 does not replace it.
        activity.feedbackController.showFeedback(1);
        activity.feedbackController.showFeedback(-3);
        assertEquals(activity.messages.feedBackProcessingMessage, activity.feedbackMessage);
        awaitVisibility(View.VISIBLE);
        // A running loop would hide the text 600 ms after showing it.
        waitFor(800);
        assertEquals(View.VISIBLE, activity.feedbackTextView.getVisibility());
        assertEquals(activity.messages.feedBackProcessingMessage, activity.feedbackTextView.getText().toString());
    }
}

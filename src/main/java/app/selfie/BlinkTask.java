/*
 * One step of a blink loop for the feedback text view. It waits off the UI thread, then on the
 * handler's thread flips the view's visibility and, unless the activity is destroyed, schedules
 * the next step through FeedbackController.blinkFeedback. The view stays hidden for 400 ms and
 * shown for 600 ms; showing the processing message ends the loop and leaves the text visible.
 */
package app.selfie;

import android.os.Handler;
import android.view.View;

public class BlinkTask implements Runnable {
    public final FeedbackController owner;
    public final int delayMs;
    public final Handler handler;

    public BlinkTask(FeedbackController owner, int delayMillis, Handler handler) {
        this.owner = owner;
        this.delayMs = delayMillis;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Sleeps on the worker thread so the UI is not blocked; an interrupt is swallowed and
            // only ends the wait early.
            Thread.sleep(this.delayMs);
        } catch (Exception e) {
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (BlinkTask.this.owner.activity.feedbackTextView.getVisibility() == View.VISIBLE) {
                    BlinkTask.this.owner.activity.feedbackTextView.setVisibility(View.INVISIBLE);
                    if (!BlinkTask.this.owner.activity.isDestroyed()) {
                        FeedbackController.blinkFeedback(BlinkTask.this.owner, 400);
                    }
                } else {
                    // The text is read again each time the view is shown, so a changed message
                    // appears on the next cycle.
                    BlinkTask.this.owner.activity.feedbackTextView.setText(BlinkTask.this.owner.activity.feedbackMessage);
                    BlinkTask.this.owner.activity.feedbackTextView.setVisibility(View.VISIBLE);
                    if (!BlinkTask.this.owner.activity.feedbackMessage.equals(BlinkTask.this.owner.activity.messages.feedBackProcessingMessage) && !BlinkTask.this.owner.activity.isDestroyed()) {
                        FeedbackController.blinkFeedback(BlinkTask.this.owner, 600);
                    }
                }
            }
        });
    }

}

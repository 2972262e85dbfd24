/*
 * Turns detection result codes into the activity's current feedback message and starts a single
 * blink loop that displays it. showFeedback only rewrites activity.feedbackMessage; the running
 * loop reads that field each time it shows the text, so later codes take effect without a restart.
 * Once the processing message is set, later codes are ignored and the loop stops after showing it.
 */
package app.selfie;

import android.os.Handler;

import app.selfie.ui.detection.FeedbackListener;

import com.accurascan.facedetection.SelfieCameraActivity;

public class FeedbackController implements FeedbackListener {
    public final SelfieCameraActivity activity;
    public boolean feedbackShown;


    public FeedbackController(SelfieCameraActivity activity) {
        this.activity = activity;
        this.feedbackShown = false;
    }

    /**
     * Must run on a thread with a Looper, since the no-argument Handler binds to the calling
     * thread's looper and later posts view changes there; each step starts a new thread.
     */
    public static void blinkFeedback(FeedbackController controller, int delayMillis) {
        Handler handler = new Handler();
        new Thread(new BlinkTask(controller, delayMillis, handler)).start();
    }

    @Override
    public void showFeedback(int code) {
        // The processing message is sticky: after code 1 sets it, every later call returns here.
        if (this.activity.feedbackMessage.equals(this.activity.messages.feedBackProcessingMessage)) {
            return;
        }
        // Codes not listed, such as -6, leave the previous message unchanged.
        switch (code) {
            case -1:
                this.activity.feedbackMessage = this.activity.messages.feedBackMultipleFaceMessage;
                break;
            case -2:
                this.activity.feedbackMessage = this.activity.messages.feedBackCloserMessage;
                break;
            case -3:
                this.activity.feedbackMessage = this.activity.messages.feedBackAwayMessage;
                break;
            case -4:
                this.activity.feedbackMessage = this.activity.messages.feedBackOpenEyesMessage;
                break;
            case -5:
                this.activity.feedbackMessage = this.activity.messages.feedBackHeadStraightMessage;
                break;
            case -7:
                this.activity.feedbackMessage = this.activity.messages.feedBackCenterMessage;
                break;
            case -8:
                this.activity.feedbackMessage = this.activity.messages.feedBackLowLightMessage;
                break;
            case -9:
                this.activity.feedbackMessage = this.activity.messages.feedBackBlurFaceMessage;
                break;
            case -10:
                this.activity.feedbackMessage = this.activity.messages.feedBackGlareFaceMessage;
                break;
            case -11:
                this.activity.feedbackMessage = this.activity.messages.feedBackLookLeftMessage;
                break;
            case -12:
                this.activity.feedbackMessage = this.activity.messages.feedBackLookRightMessage;
                break;
            case -13:
                this.activity.feedbackMessage = this.activity.messages.feedBackOralInfoMessage;
                break;
            case 0:
                this.activity.feedbackMessage = this.activity.messages.feedBackframeMessage;
                break;
            case 1:
                this.activity.feedbackMessage = this.activity.messages.feedBackProcessingMessage;
                break;
        }
        // Only the first call while feedbackShown is false starts the loop; later calls only
        // change the message, so the loop is not started twice.
        if (!feedbackShown) {
            feedbackShown = true;
            // Posted to the UI thread so the Handler in blinkFeedback is bound to the main looper,
            // whatever thread delivers the code.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    blinkFeedback(FeedbackController.this, 300);
                }
            });
        }
    }
}

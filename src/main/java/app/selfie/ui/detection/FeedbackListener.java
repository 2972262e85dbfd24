package app.selfie.ui.detection;

/**
 * What the face-detection engine reports its codes to.
 */
public interface FeedbackListener {
    /**
     * Tests expect -6 to pick the frame text, -2 closer, -8 low light.
     */
    void showFeedback(int code);
}

/*
 * Holds the user-facing feedback texts as public, changeable fields, one for each situation. The
 * activity makes one instance and reads its current message from it, and the tests compare screen
 * text against these same fields.
 */
package app.selfie;

/**
 * The feedback texts that FeedbackController picks from for each detection code.
 */
public class FeedbackMessages {
    public String feedBackframeMessage = "Keep your face in the frame";
    public String feedBackMultipleFaceMessage = "Multiple faces detected";
    public String feedBackCloserMessage = "Move phone closer";
    public String feedBackAwayMessage = "Move phone away";
    public String feedBackOpenEyesMessage = "Keep your eyes open";
    public String feedBackHeadStraightMessage = "Keep your head straight";
    public String feedBackCenterMessage = "Move your face to the center";
    public String feedBackLowLightMessage = "Low light detected";
    public String feedBackBlurFaceMessage = "Face is blurred";
    public String feedBackGlareFaceMessage = "Glare on face";
    public String feedBackLookLeftMessage = "Look left";
    public String feedBackLookRightMessage = "Look right";
    public String feedBackOralInfoMessage = "Say the code aloud";
    /**
     * Tests expect this text to stay on screen once chosen, while the other messages blink.
     */
    public String feedBackProcessingMessage = "Processing...";
}

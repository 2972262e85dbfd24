package app.selfie.ui.detection;

/**
 * The outcome of a check. Its code is sent to the activity's message handler, where 10 means finish.
 */
public enum VerificationStatus {
    APPROVED(1);

    /**
     * Also sent as a handler message, so it must never be 10, which finishes.
     */
    public final int code;

    VerificationStatus(int code) {
        this.code = code;
    }
}

/*
 * A changeable holder for a check's status, null until one is set.
 */
package app.selfie.ui.detection;

public class VerificationResult {
    public VerificationStatus status;
}

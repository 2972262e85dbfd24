/*
 * Reacts to SpeechListener outcomes in the selfie activity. A matching spoken code marks the
 * verification approved and notifies the message handler, while a failed or empty attempt shows a
 * fresh code and the speech prompt again.
 */
package app.selfie;

import android.view.View;

import app.selfie.ui.detection.VerificationStatus;

import com.accurascan.facedetection.SelfieCameraActivity;

public class SelfieCallback implements RecognitionCallback {
    public final SelfieCameraActivity activity;

    public SelfieCallback(SelfieCameraActivity selfieCameraActivity) {
        activity = selfieCameraActivity;
    }

    public void onSpeechText(String text) {
        // Only an empty result acts here, for example when an error arrives before anything was
        // heard; non-empty text is judged by onVerifyResult.
        if(text.isEmpty())
        {
            // newVerificationCode stores the plain digits for comparison and returns the dashed
            // form shown here.
            activity.verificationCodeView.setText(activity.speechListener.newVerificationCode());
            activity.verificationCodeView.setVisibility(View.VISIBLE);
            activity.speechPromptView.setVisibility(View.VISIBLE);
        }
    }

    public void onVerifyResult(boolean verified){
        if(verified) {
            activity.speechPromptView.setVisibility(View.GONE);
            try {
                activity.verificationResult.status = VerificationStatus.APPROVED;
                SelfieCameraActivity.updateStatus(activity, VerificationStatus.APPROVED);
                activity.messageHandler.sendEmptyMessage(activity.verificationResult.status.code);
                activity.messageHandler.sendEmptyMessageDelayed(10, 2000);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            activity.verificationCodeView.setText(activity.speechListener.newVerificationCode());
            activity.verificationCodeView.setVisibility(View.VISIBLE);
            activity.speechPromptView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Builds the selfie-check screen. It looks up its three views, asks for microphone permission and
 * gives the speech prompt a shadowed white background. It then connects a feedback controller, a
 * main-thread message handler and a speech listener whose callback gets the activity. The listener
 * supplies the code shown on screen, and tapping the prompt starts recognition. The handler
 * finishes the screen on message 10 and shows the approved text on APPROVED's code. updateStatus
 * only records the result returned to the caller.
 */
package com.accurascan.facedetection;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.selfie.FeedbackController;
import app.selfie.FeedbackMessages;
import app.selfie.R;
import app.selfie.RevealTask;
import app.selfie.SelfieCallback;
import app.selfie.ShadowConfig;
import app.selfie.ShadowDrawable;
import app.selfie.SpeechListener;
import app.selfie.ui.detection.VerificationResult;
import app.selfie.ui.detection.VerificationStatus;

/**
 * The selfie-check screen: blinking detection feedback, and a four-digit code to say aloud.
 */
public class SelfieCameraActivity extends AppCompatActivity {
    public TextView feedbackTextView;
    public TextView verificationCodeView;
    public View speechPromptView;
    public FeedbackMessages messages = new FeedbackMessages();
    /**
     * Current feedback text, starting at the frame message. Tests read it after each showFeedback
     * call to see which message was chosen.
     */
    public String feedbackMessage = messages.feedBackframeMessage;
    public SpeechListener speechListener;
    public VerificationResult verificationResult = new VerificationResult();
    public Handler messageHandler;
    /** The FeedbackListener that the face-detection engine reports its codes to. */
    public FeedbackController feedbackController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        feedbackTextView = findViewById(R.id.feedback_text);
        verificationCodeView = findViewById(R.id.verification_code);
        speechPromptView = findViewById(R.id.speech_prompt);
        // Request code 1 asks for the microphone that speech recognition listens with.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

        ShadowConfig shadowConfig = new ShadowConfig();
        shadowConfig.shadowColor = Color.GRAY;
        shadowConfig.shadowRadius = 10;
        shadowConfig.shadowOffsetY = 4;
        speechPromptView.setBackground(new ShadowDrawable(shadowConfig, Color.WHITE, 16, 16));

        feedbackController = new FeedbackController(this);
        // Bound to the main looper, so each message runs on the UI thread, where the views may be
        // changed, whichever thread sent it.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // APPROVED's code is 1, so the two branches never collide. For example, message 1
                // sets the approved text and message 10 closes the screen.
                if (msg.what == 10) {
                    finish();
                } else if (msg.what == VerificationStatus.APPROVED.code) {
                    verificationCodeView.setText(R.string.approved);
                }
            }
        };

        // The callback is set right after construction, so it exists before any tap can start
        // listening.
        speechListener = new SpeechListener(this, "");
        speechListener.callback = new SelfieCallback(this);
        verificationCodeView.setText(speechListener.newVerificationCode());
        speechPromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listening flag keeps a second tap from restarting recognition that is
                // already running. With no recognizer, a tap does nothing.
                if (speechListener.recognizer != null && !speechListener.listening) {
                    speechListener.listening = true;
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // Partial results are requested, and tests deliver the spoken code that way.
                    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                    speechListener.recognizer.startListening(intent);
                }
            }
        });
        // The reveal task is run only when a speech recognizer was created.
        if (speechListener.recognizer != null) {
            runOnUiThread(new RevealTask(feedbackController));
        }
    }

    /**
     * Stores RESULT_OK with the status name under "status" as the caller's result. It does not
     * finish the activity.
     */
    public static void updateStatus(SelfieCameraActivity activity, VerificationStatus status) {
        activity.setResult(RESULT_OK, new Intent().putExtra("status", status.name()));
    }
}

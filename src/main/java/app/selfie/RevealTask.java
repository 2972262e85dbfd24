/*
 * Runnable that makes the activity's speech prompt view visible; it changes a view, so it has to
 * run on the UI thread.
 */
package app.selfie;

import android.view.View;

public class RevealTask implements Runnable {
    public final FeedbackController owner;


    public RevealTask(FeedbackController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.speechPromptView.setVisibility(View.VISIBLE);
    }

}

/*
 * A full-screen white dialog that shows a title, a numeric progress bar with a percent label, and
 * a close button. A download task creates it with a DialogCancelListener, registers itself through
 * setAsync, and then feeds whole percentages to UpdateProgress. Pressing close, when a listener is
 * set, passes true to the listener, dismisses the dialog and cancels the registered task. The
 * views are looked up in onCreate, so they exist only once the dialog has first been shown.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.util.Objects;

public class DownloadingDialog extends Dialog {
    public String TAG = "CustomDownloadingDialog";
    public Context mActivity;
    public TextView txt_percent;
    public NumberProgressBar roundProgress;
    public Button imgClose;
    public String title;

    /**
     * The task cancelled by the close button; it stays null until setAsync is called.
     */
    public AsyncTask async;
    public DialogCancelListener dialogCancelListener;

    public DownloadingDialog(Context context, String title, DialogCancelListener dialogCancelListener) {
        super(context);
        mActivity = context;
        this.title = title;
        this.dialogCancelListener = dialogCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // FEATURE_NO_TITLE must be requested before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Debug.printStackTrace(mActivity, "CustomDownloadingDialog", e);
        }
        setContentView(R.layout.downloadingdialog);
        try {
            // The dialog fills the screen.
            Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.white);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } catch (Exception e) {
            Debug.printStackTrace(mActivity, "CustomDownloadingDialog", e);
        }
        TextView tvTitle = findViewById(R.id.txt_roung_pg_title);
        // A null title keeps whatever title text the layout already has.
        if (title != null) {
            tvTitle.setText(title);
        }
        this.imgClose = findViewById(R.id.imgClose);
        this.txt_percent = findViewById(R.id.txt_percent);
        this.roundProgress = findViewById(R.id.roung_pg_bar);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, close does nothing: the dialog stays open and the task keeps
                // running.
                if (dialogCancelListener != null) {
                    dialogCancelListener.responce(true);
                    dismiss();
                    // The listener is told first, so it can react before the task's own
                    // cancellation callbacks run.
                    if (async != null) {
                        async.cancel(true);
                    }
                }
            }
        });
    }

    /**
     * progress is a whole percentage. Before onCreate the views are null, and the resulting
     * exception is logged rather than thrown.
     */
    public void UpdateProgress(int progress) {
        try {
            if (this.roundProgress != null) {
                this.roundProgress.setProgress(progress);
                Debug.e(this.TAG, "Progress Value ==> " + progress);
            }
            // For example, 42 is shown as "42 %".
            this.txt_percent.setText(String.valueOf(progress) + " %");
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * The download tasks call this from their constructors, which is what lets the close button
     * stop them.
     */
    public void setAsync(AsyncTask async) {
        this.async = async;
    }
}

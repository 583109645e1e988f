/*
 * Stand-in for DroidDialog's com.droidbyme.dialoglib.DroidDialog (not served here): a two-button
 * dialog with icon, title and content, built on android.app.AlertDialog. The buttons are the
 * AlertDialog's BUTTON_POSITIVE and BUTTON_NEGATIVE; each calls back with the dialog.
 */
package com.droidbyme.dialoglib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DroidDialog {

    private DroidDialog() {
    }

    public interface onPositiveListener {
        void onPositive(Dialog droidDialog);
    }

    public interface onNegativeListener {
        void onNegative(Dialog droidDialog);
    }

    public static class Builder {

        private final Context context;
        private int icon;
        private String title;
        private String content;
        private boolean cancelable = true;
        private boolean cancelableTouchOutside = true;
        private String positiveText;
        private onPositiveListener positiveListener;
        private String negativeText;
        private onNegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable, boolean cancelableTouchOutside) {
            this.cancelable = cancelable;
            this.cancelableTouchOutside = cancelableTouchOutside;
            return this;
        }

        public Builder positiveButton(String text, onPositiveListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder negativeButton(String text, onNegativeListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public void show() {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setIcon(icon)
                    .setTitle(title)
                    .setMessage(content)
                    .create();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableTouchOutside);
            if (positiveText != null) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText,
                        (d, which) -> positiveListener.onPositive(dialog));
            }
            if (negativeText != null) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText,
                        (d, which) -> negativeListener.onNegative(dialog));
            }
            dialog.show();
        }
    }
}

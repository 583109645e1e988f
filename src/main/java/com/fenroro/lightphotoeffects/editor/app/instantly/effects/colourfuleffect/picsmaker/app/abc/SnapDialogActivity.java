/*
 * Opens a text-entry dialog over a transparent full-screen window, prefilled from the "edit_text"
 * extra, and returns the typed text to the caller as the "snap_path" extra with RESULT_OK. Both
 * buttons dismiss the dialog, and its dismiss listener finishes the activity. Cancel sets no
 * result, so the caller gets the default RESULT_CANCELED. materialDialog holds the one open
 * dialog; dismissAlertDialog closes it before a new one is built and again on destroy.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

public class SnapDialogActivity extends LocalActivity {
    /**
     * Stays empty when the extra is missing, so the field starts blank.
     */
    String edit_text = "";
    private AlertDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_dialog);
        // The transparent, full-size window leaves only the dialog visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("edit_text")) {
                edit_text = getIntent().getExtras().getString("edit_text");
            }
        }
        // The initial text must be read before the dialog is built
        openEditTextFonts();
    }

    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference so a later call
     * does nothing; errors are logged, not thrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void openEditTextFonts() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(R.string.enter_text);
            // Back and outside touches cannot close the dialog, so it closes only through one of
            // the two buttons.
            builder.setCancelable(false);
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(this.edit_text);
            // Single-line plain text.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Dialog dismiss listeners are posted rather than run inline, so setResult
                        // here happens before the dismiss listener calls finish.
                        String txt = editText.getText().toString();
                        Intent it = new Intent();
                        it.putExtra("snap_path", txt);
                        setResult(RESULT_OK, it);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            });
            // Both buttons end in dismiss, so this is the single place the activity finishes.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // Called after show, because the dialog's buttons exist only once it has been created.
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * A rotation destroys this window with the dialog still showing. It is closed with it, without
     * the dismiss listener, so the screen built in its place is not finished.
     */
    @Override
    protected void onDestroy() {
        if (materialDialog != null) {
            materialDialog.setOnDismissListener(null);
        }
        dismissAlertDialog();
        super.onDestroy();
    }

}

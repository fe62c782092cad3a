/*
 * Builds and shows an AlertDialog with up to three labelled buttons and reports each press, tagged
 * with the caller's request code, to the activity that created it. The constructor's context
 * serves both as the Activity hosting the dialog and as the ConfirmListener, so it must be an
 * Activity implementing that interface. Only the most recent dialog is held in a field, and each
 * button handler dismisses that one.
 */
package video.studio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public class ConfirmDialog {
    ConfirmListener listener;
    Context context;
    AlertDialog dialog = null;
    Activity activity;

    /**
     * Both casts happen here, so a context that is not an Activity implementing ConfirmListener
     * throws ClassCastException at construction.
     */
    public ConfirmDialog(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        this.listener = (ConfirmListener) context;
    }

    public interface ConfirmListener {
        void onPositive(int requestCode);

        void onNeutral(int requestCode);

        void onNegative(int requestCode);
    }

    public void showDialog(String title, String message, String positiveBtn, String neutralBtn, final int requestCode, boolean cancel) {
        // Passing an empty negative label makes the full overload skip that button, so this dialog
        // has at most the positive and neutral-labelled buttons.
        this.showDialog(title, message, positiveBtn, neutralBtn, "", requestCode, cancel);
    }

    public void showDialog(String title, String message, String positiveBtn, String neutralBtn, String negativeBtn, final int requestCode, boolean cancel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveBtn)) {
            builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConfirmDialog.this.listener.onPositive(requestCode);
                    // The field is assigned before show(), so it is set by the time any button can
                    // be pressed.
                    ConfirmDialog.this.dialog.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(negativeBtn)) {
            // The negativeBtn label goes into the dialog's neutral slot and calls onNegative,
            // while neutralBtn below goes into the negative slot and calls onNeutral.
            builder.setNeutralButton(negativeBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConfirmDialog.this.listener.onNegative(requestCode);
                    ConfirmDialog.this.dialog.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(neutralBtn)) {
            builder.setNegativeButton(neutralBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConfirmDialog.this.listener.onNeutral(requestCode);
                    ConfirmDialog.this.dialog.dismiss();
                }
            });
        }

        // With cancel false, back presses and outside touches do not close the dialog, so it
        // closes only through a button.
        builder.setCancelable(cancel);
        this.dialog = builder.create();
        this.dialog.show();
        if (TextUtils.isEmpty(neutralBtn)) {
            // Without this button's text, the one dialog shown has its negative button hidden.
            this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one alert dialog in an activity of its own, chosen by an int extra: a plain message, an
 * update prompt that can be closed, or a forced update prompt. The static starters put the type
 * and message into the intent and add the new-task flag so callers without an activity can launch
 * it. onCreate reads the extras and picks the dialog. Dismissing any of the dialogs finishes the
 * activity, and the update button opens the app's store page.
 */
package com.galdelia.bot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AppUpdateDialogActivity extends AppCompatActivity {

    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_ALERT_TYPE = "extra_alert_type";
    private static final int ALERT_TYPE_ERROR = 0;
    private static final int ALERT_TYPE_UPDATE = 1;
    private static final int ALERT_TYPE_FORCE_UPDATE = 2;

    AlertDialog dialog;

    public static void startActivity(Context context, String message, boolean forceUpdate) {
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        // forceUpdate true stores type 2, false stores type 1.
        intent.putExtra(EXTRA_ALERT_TYPE, forceUpdate ? ALERT_TYPE_FORCE_UPDATE : ALERT_TYPE_UPDATE);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String message) {
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        intent.putExtra(EXTRA_ALERT_TYPE, ALERT_TYPE_ERROR);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing type extra reads as 0, the error type, so a plain alert is shown.
        int type = intent.getIntExtra(EXTRA_ALERT_TYPE, 0);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        switch (type) {
            case ALERT_TYPE_UPDATE:
                showUpdateAlert(message, false);
                break;
            case ALERT_TYPE_FORCE_UPDATE:
                showUpdateAlert(message, true);
                break;
            case ALERT_TYPE_ERROR:
            default:
                showAlert(message);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the update dialog is kept in this field, so pausing dismisses it, and its dismiss
        // listener then finishes the activity; the plain alert is not stored and stays open across
        // a pause.
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    private void showAlert(String message) {
        // Skips the dialog when the activity is already closing, for example after the null-intent
        // finish.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {/* nothing action */});
            builder.setOnDismissListener(dialog -> finish());
            builder.create().show();
        }
    }

    private void showUpdateAlert(String message, boolean force) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(message);
            // Back and outside taps cannot close it, so the user has to press a button; for a
            // forced update the only button is the update button.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.update, (dialogInterface, which) -> launchPlayStore());

            if (!force) {
                builder.setNegativeButton(R.string.close, (dialogInterface, which) -> {/* nothing action */});
            }
            builder.setOnDismissListener(dialog -> finish());
            dialog = builder.create();
            dialog.show();
        }
    }

    private void launchPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store page is built from the application id, so each build variant opens its own
        // listing.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        startActivity(intent);
    }
}

/*
 * Asks the user to accept or decline a share request described by intent extras, sends the answer
 * through ShareApi.sendResultShare, and then shows an outcome dialog. Declining sends -1 and
 * accepting sends 1. The callback reports success or an error message, and the outcome dialog
 * finishes the activity when it is dismissed, so the activity lives until the user closes that
 * second dialog.
 */
package com.galdelia.bot;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galdelia.bot.api.ShareApi;

import com.afollestad.materialdialogs.MaterialDialog;

public class PushShareRequestDialogActivity extends AppCompatActivity {

    public static final String EXTRA_BOT_DEVICE_ID = "extra_bot_device_id";
    public static final String EXTRA_MESSAGE = "extra_massage";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHARE_UID = "extra_share_uid";
    public static final String EXTRA_SHARE_USER_NAME = "extra_share_username";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        String did = intent.getStringExtra(EXTRA_BOT_DEVICE_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing uid extra reads as 0.
        long sharedUid = intent.getLongExtra(EXTRA_SHARE_UID, 0);
        String userName = intent.getStringExtra(EXTRA_SHARE_USER_NAME);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The user has to pick a button, and the activity stays open after this dialog closes
        // until the outcome dialog is dismissed.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.not_agree, (dialogInterface, which) -> {
            // The accept flag passed to showResultDialog matches the answer sent, false here with
            // -1.
            ShareApi.sendResultShare(getApplicationContext(), did, (int)sharedUid, -1, (isSuccess, errorMessage)
                    -> showResultDialog(isSuccess, errorMessage, false));
        });
        builder.setPositiveButton(R.string.yes, (dialogInterface, which) -> {
            ShareApi.sendResultShare(getApplicationContext(), did, (int)sharedUid, 1, (isSuccess, errorMessage)
                    -> showResultDialog(isSuccess, errorMessage, true));
        });
        builder.create().show();
    }

    private void showResultDialog(boolean isSuccess, String errorMessage, boolean accept) {
        // On success the text comes from a fixed string chosen by the accept flag; on failure the
        // error message from the callback is shown as is.
        String message;
        if (isSuccess) {
            if(accept) {
                message = getResources().getString(R.string.share_request_accepted);
            }else {
                message = getResources().getString(R.string.share_request_denied);
            }
        } else {
            message = errorMessage;
        }

        // Its dismiss listener is the only call to finish once the request has been answered.
        new MaterialDialog.Builder(this)
                .title(null)
                .content(message)
                .iconRes(R.drawable.ic_check_circle_24px)
                .cancelable(true)
                .positiveText(R.string.ok)
                .onPositive((dialog, id) -> {
                })
                .dismissListener(dialog -> finish())
                .show();
    }
}

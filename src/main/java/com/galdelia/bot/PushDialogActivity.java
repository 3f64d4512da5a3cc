/*
 * Builds the launch intent for a push dialog and, on creation, reads the title, message and
 * optional follow-on intent back from its extras. createIntent packs them under private keys, and
 * startActivity launches that intent in one call. onCreate shows an AlertDialog whose OK starts
 * the follow-on intent.
 */
package com.galdelia.bot;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a push message in a dialog. OK goes on to the screen the push points at, when it has one;
 * the activity finishes once the dialog is dismissed.
 */
public class PushDialogActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_NEXT_INTENT = "extra_next_intent";

    public static Intent createIntent(Context context, String title, String message, @Nullable Intent nextIntent) {
        Intent intent = new Intent(context, PushDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_NEXT_INTENT, nextIntent);
        // NEW_TASK lets a context that is not an activity, such as a service, start this screen.
        // CLEAR_TOP clears any activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startActivity(Context context, String title, String message, @Nullable Intent nextIntent) {
        context.startActivity(createIntent(context, title, message, nextIntent));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // API 33 added the typed getter and deprecated the untyped one; either returns null when
        // the extra is absent.
        Intent nextIntent = Build.VERSION.SDK_INT >= 33
                ? intent.getParcelableExtra(EXTRA_NEXT_INTENT, Intent.class)
                : intent.getParcelableExtra(EXTRA_NEXT_INTENT);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(intent.getStringExtra(EXTRA_TITLE));
        builder.setMessage(intent.getStringExtra(EXTRA_MESSAGE));
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
            // With no follow-on intent, OK just dismisses the dialog, and the dismiss listener
            // then finishes the activity.
            if (nextIntent != null) startActivity(nextIntent);
        });
        builder.setOnDismissListener(dialog -> finish());
        builder.create().show();
    }
}

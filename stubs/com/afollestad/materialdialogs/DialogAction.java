// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs): names the button a
// MaterialDialog calls back for.
package com.afollestad.materialdialogs;

import android.content.DialogInterface;

/**
 * Lacks NEUTRAL, which material-dialogs' DialogAction has.
 */
public enum DialogAction {
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE);

    /** The matching AlertDialog button. */
    final int button;

    DialogAction(int button) {
        this.button = button;
    }
}

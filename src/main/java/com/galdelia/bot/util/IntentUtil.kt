/*
 * Builds an email-composing intent from a mailto: link: the link is parsed into its parts, which
 * ride as extras on a bare mailto: URI, so that only mail apps answer ACTION_SENDTO.
 */
package com.galdelia.bot.util

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri

object IntentUtil {

    /**
     * A mail app intent for a mailto: link, its address, subject, body and cc carried as extras.
     */
    @JvmStatic
    fun getMailIntent(context: Context, url: String): Intent {
        val mailTo = MailTo.parse(url)
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to ?: ""))
            mailTo.subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            mailTo.body?.let { putExtra(Intent.EXTRA_TEXT, it) }
            mailTo.cc?.let { putExtra(Intent.EXTRA_CC, arrayOf(it)) }
        }
    }
}

/*
 * Parses server date strings with a fixed US pattern and reformats them in the user's locale,
 * falling back to the input text whenever parsing fails.
 */
package com.galdelia.bot.util

import android.content.Context
import android.text.format.DateFormat
import androidx.core.os.ConfigurationCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The server sends dates as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss".
 */
private const val SERVER_DATE_PATTERN = "yyyy-MM-dd"
private const val SERVER_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

/**
 * A new SimpleDateFormat is made on each call, as instances are not thread-safe. parse reads from
 * the start and ignores trailing text, and the default lenient mode rolls over fields such as
 * month 13 instead of failing.
 */
private fun parseServerDate(value: String?, pattern: String): Date? {
    if (value.isNullOrBlank()) return null
    return try {
        SimpleDateFormat(pattern, Locale.US).parse(value)
    } catch (e: ParseException) {
        null
    }
}

private fun format(context: Context, skeleton: String, date: Date): String {
    // The first locale of the app's configuration, or the JVM default when there is none.
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
    // getBestDateTimePattern orders the skeleton's fields for the locale; for example, "yMMMd"
    // becomes "MMM d, y" in US English.
    return SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date)
}

/**
 * An invoice date in the user's locale, e.g. "Sep 20, 2024"; text that is no date stays as it is.
 */
fun convertDisplayBillingDate(date: String?, context: Context): String {
    val parsed = parseServerDate(date, SERVER_DATE_PATTERN) ?: return date ?: ""
    return format(context, "yMMMd", parsed)
}

/**
 * A birthday in the user's numeric date form, e.g. "2000/12/31"; text that is no date stays as it
 * is, and no birthday gives "".
 */
fun String?.convertDisplayBirthday(context: Context): String {
    val parsed = parseServerDate(this, SERVER_DATE_PATTERN) ?: return this ?: ""
    // Formats with the same DateFormat.getDateFormat that the birthday picker parses, so the text
    // can be read back.
    return DateFormat.getDateFormat(context).format(parsed)
}

/**
 * The date heading of a chat day, e.g. "Fri, Sep 20, 2024", from a message's created_at.
 */
fun convertDisplayDate(date: String, context: Context): String {
    val parsed = parseServerDate(date, SERVER_TIME_PATTERN) ?: return date
    return format(context, "yMMMdEEE", parsed)
}

/**
 * The time of a message, in the device's 12- or 24-hour form, from its created_at.
 */
fun convertTime(createdAt: String, context: Context): String {
    val parsed = parseServerDate(createdAt, SERVER_TIME_PATTERN) ?: return createdAt
    return DateFormat.getTimeFormat(context).format(parsed)
}

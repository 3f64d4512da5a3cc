/*
 * Fixed set of ringtone choices, each carrying its own string id.
 */
package com.galdelia.bot.message

sealed class Ringtone(val id: String) {
    object OFF : Ringtone("0")
    object Ring : Ringtone("4")
    object Bell : Ringtone("1")
}

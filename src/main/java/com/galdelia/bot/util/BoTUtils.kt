/*
 * Both checks compare the same generation against TALK_VERSION.
 */
package com.galdelia.bot.util

/**
 * ボットの世代。世代はデバイスIDの下位12ビット（BoT.botVersion と同じ）。 //
 * 3世代目からトークと新しいAPI（app-settings）を使う。 //
 */
object BoTUtils {

    private const val TALK_VERSION = 3

    @JvmStatic
    fun getVersionFromDid(did: String): Int = (did.toIntOrNull() ?: 0) and 0xFFF

    @JvmStatic
    fun isTalkAvailable(did: String): Boolean = getVersionFromDid(did) >= TALK_VERSION

    @JvmStatic
    fun isNewApi(did: String): Boolean = getVersionFromDid(did) >= TALK_VERSION
}

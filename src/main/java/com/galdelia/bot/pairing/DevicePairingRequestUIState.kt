package com.galdelia.bot.pairing

import com.galdelia.bot.model.CountryCode

/**
 * The pairing screen's state: the step, the bot being paired, its country and plan, and the
 * server's title and content for the step's dialog.
 */
data class DevicePairingRequestUIState(
    val pairingState: PairingState,
    val botId: String = "",
    val countryCode: CountryCode = CountryCode(),
    val planCode: String? = null,
    val title: String = "",
    val content: String = "",
)

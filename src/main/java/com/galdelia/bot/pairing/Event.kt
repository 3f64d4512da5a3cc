package com.galdelia.bot.pairing

/**
 * Shares its name with com.galdelia.bot.util.Event, so a file importing both must qualify one.
 */
enum class Event {
    ON_PAIRING_START_RESPONSE, // API呼び出しを通知
    ON_PAIRING_VIA_SHOP_RESPONSE, // API呼び出しを通知
    ON_PAIRING_VIA_AMAZON_RESPONSE, // API呼び出しを通知
}

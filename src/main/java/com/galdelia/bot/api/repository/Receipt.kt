/*
 * Carries a receipt's date, title, price and plan code as plain strings.
 */
package com.galdelia.bot.api.repository

data class Receipt(
    val date: String = "",
    val title: String = "",
    val price: String = "",
    val planCode: String = "",
)

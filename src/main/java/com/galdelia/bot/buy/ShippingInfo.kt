package com.galdelia.bot.buy

/**
 * Shipping address sent with an order (OrderApi.sendOrderInfo).
 */
data class ShippingInfo(
    val zipcode: String? = null,
    val prefecture: String? = null,
    val city: String? = null,
    val address: String? = null,
    val name: String? = null,
    val phone: String? = null,
)

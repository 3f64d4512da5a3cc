/*
 * Mutable invoice record; every field has a default, so an empty instance can be built.
 */
package com.galdelia.bot.api.model

data class InvoiceModel(
    var date: String? = null,
    var total: Int = 0,
    var priceText: String = "",
    var title: String? = null,
    var period_start: String? = null,
    var period_end: String? = null,
    var plan_code: String? = null
)

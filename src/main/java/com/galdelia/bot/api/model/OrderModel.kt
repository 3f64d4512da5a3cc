package com.galdelia.bot.api.model

// アマゾンのオーダーモデル
data class OrderModel(
    var date: String? = null,
    var amount: Int = 0,
    var items: MutableList<String>? = null
)

/*
 * A Realm row for one product in the cart, keyed by product_id and holding its price, tax, postage
 * and count.
 */
package com.galdelia.bot.database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ProductInCart : RealmObject() {
    @PrimaryKey
    var product_id: String? = null

    var name2: String? = null

    var name: String? = null

    var price: Int = 0

    var tax: Int = 0


    var postage: Int = 0

    var count: Int = 0

    companion object {
        const val PRIMARY_KEY = "product_id"
    }
}

/*
 * Product list payload plus the stripePubKey string sent alongside it.
 */
package com.galdelia.bot.api.model

class ProductListModel {
    var res: List<ProductModel>? = null
    var stripePubKey: String? = null
}

/*
 * ApiResultModel whose payload is a ProductListModel rather than a bare list.
 */
package com.galdelia.bot.api.model

class ProductListResultModel : ApiResultModel<ProductListModel>()

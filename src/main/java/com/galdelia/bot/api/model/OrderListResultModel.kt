/*
 * ApiListResultModel whose payload is a list of OrderModel entries.
 */
package com.galdelia.bot.api.model

class OrderListResultModel : ApiListResultModel<OrderModel>()

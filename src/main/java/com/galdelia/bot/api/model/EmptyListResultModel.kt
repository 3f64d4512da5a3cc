/*
 * ApiListResultModel whose array items are left untyped as Any.
 */
package com.galdelia.bot.api.model

class EmptyListResultModel : ApiListResultModel<Any>()

/*
 * ApiResultModel whose payload is left untyped as Any.
 */
package com.galdelia.bot.api.model

class EmptyResultModel : ApiResultModel<Any>()

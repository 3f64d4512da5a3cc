package com.galdelia.bot.api.model

/**
 * An ApiResultModel whose data is a JSON array.
 */
open class ApiListResultModel<DataModel> : ApiResultModel<List<@JvmSuppressWildcards DataModel>>()

/*
 * ApiResultModel specialized for replies carrying a single CardModel payload.
 */
package com.galdelia.bot.api.model

class CardResultModel : ApiResultModel<CardModel>()

/*
 * ApiResultModel specialized for replies whose payload is a VoiceMessageModel.
 */
package com.galdelia.bot.api.model

class VoiceMessageResultModel : ApiResultModel<VoiceMessageModel>()

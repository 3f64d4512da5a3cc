/*
 * ApiResultModel specialized for replies whose payload is a TextToSpeechModel.
 */
package com.galdelia.bot.api.model

class TextToSpeechResultModel : ApiResultModel<TextToSpeechModel>()

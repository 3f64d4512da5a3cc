/*
 * Voice upload reply whose payload is left untyped as Any.
 */
package com.galdelia.bot.api.model

class VoiceUploadResultModel : ApiResultModel<Any>()

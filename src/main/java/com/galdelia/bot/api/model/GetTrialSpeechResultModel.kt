/*
 * ApiResultModel specialized for replies whose payload is a GetTrialSpeechModel.
 */
package com.galdelia.bot.api.model

class GetTrialSpeechResultModel : ApiResultModel<GetTrialSpeechModel>()

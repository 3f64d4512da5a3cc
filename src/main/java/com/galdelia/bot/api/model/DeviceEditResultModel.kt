/*
 * ApiResultModel specialized for replies whose payload is a DeviceEditModel.
 */
package com.galdelia.bot.api.model

class DeviceEditResultModel : ApiResultModel<DeviceEditModel>()

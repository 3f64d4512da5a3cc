/*
 * ApiResultModel specialized for replies whose payload is a DeviceLogModel.
 */
package com.galdelia.bot.api.model

class DeviceLogResultModel : ApiResultModel<DeviceLogModel>()

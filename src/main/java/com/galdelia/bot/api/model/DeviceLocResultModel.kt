/*
 * ApiResultModel for location replies, carrying the device as one DeviceModel.
 */
package com.galdelia.bot.api.model

class DeviceLocResultModel : ApiResultModel<DeviceModel>()

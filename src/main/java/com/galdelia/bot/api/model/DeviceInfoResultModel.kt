/*
 * ApiResultModel for device info replies, carrying a single DeviceModel.
 */
package com.galdelia.bot.api.model

class DeviceInfoResultModel : ApiResultModel<DeviceModel>()

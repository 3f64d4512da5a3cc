/*
 * ApiListResultModel whose payload is a list of DeviceModel entries.
 */
package com.galdelia.bot.api.model

class DeviceListResultModel : ApiListResultModel<DeviceModel>()

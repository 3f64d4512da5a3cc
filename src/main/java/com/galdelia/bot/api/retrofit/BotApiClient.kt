package com.galdelia.bot.api.retrofit

import com.galdelia.bot.api.model.DeviceListResultModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * isDemo selects the demo endpoint; both calls return DeviceListResultModel.
 */
private suspend inline fun com.galdelia.bot.api.retrofit.BotApiClient.deviceList(isDemo: Boolean): DeviceListResultModel {
    return if (isDemo) service.deviceListDemo() else service.deviceList()
}

private fun getRegionError(scope: FlowCollector<*>, e: Throwable) {
    // The region is read but not reported anywhere
    Locale.getDefault().country
}

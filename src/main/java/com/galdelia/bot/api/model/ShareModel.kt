package com.galdelia.bot.api.model

/**
 * Part of DeviceModel; its callers read no field of it.
 */
class ShareModel

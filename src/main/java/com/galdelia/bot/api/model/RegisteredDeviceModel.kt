package com.galdelia.bot.api.model

/**
 * The registered device; its callers read no field of it.
 */
class RegisteredDeviceModel

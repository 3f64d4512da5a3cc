/*
 * Registration reply built on GenericModel rather than ApiResultModel, with its device in res.
 */
package com.galdelia.bot.api.model

class RegisterResultModel : GenericModel() {
    var res: RegisteredDeviceModel? = null
}

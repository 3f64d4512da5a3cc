/*
 * User fetch payload: the user plus one phone number string field.
 */
package com.galdelia.bot.api.model

class UserGetModel {
    var user: UserModel? = null
    var twilio_webhook_phone_number: String? = null
}

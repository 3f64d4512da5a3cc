/*
 * Login payload: the signed-in user plus a token, either of which may be null.
 */
package com.galdelia.bot.api.model

class LoginModel {
    var user: UserModel? = null
    var token: String? = null
}

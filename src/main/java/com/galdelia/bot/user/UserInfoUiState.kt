/*
 * Holds one immutable snapshot of the settings screen; the view model replaces it through copy, so
 * unset fields keep the defaults below.
 */
package com.galdelia.bot.user

import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.model.CountryCode

data class UserInfoUiState(
    val isLoaded: Boolean,
    val progress: Boolean = false,
    val user: UserModel? = null,
    val twilioPhoneNumber: String? = "",
    val countryCode: CountryCode = CountryCode(),
    val isEditApiResponded: Boolean = false,
    val isSuccess: Boolean = false,
    val message: String? = null,
    val errors: Any? = null
)

/*
 * Declares a Koin module that tells Koin how to build each screen's view model. Each `get()` is
 * filled by Koin from definitions registered in other modules, matched by the constructor
 * parameter's type. A few view models also need values known only at runtime, which the caller
 * passes with `parametersOf`.
 */
package com.galdelia.bot.di

import com.galdelia.bot.bot.BoTViewModel
import com.galdelia.bot.bot.DeviceModeViewModel
import com.galdelia.bot.bot.DeviceProfileViewModel
import com.galdelia.bot.debug.DebugViewModel
import com.galdelia.bot.login.LoginViewModel
import com.galdelia.bot.message.MessageViewModel
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.owner.ChooseImageViewModel
import com.galdelia.bot.pairing.DevicePairingRequestViewModel
import com.galdelia.bot.pairing.DevicePlanSelectionViewModel
import com.galdelia.bot.pairing.VisionCameraViewModel
import com.galdelia.bot.profile.ProfileViewModel
import com.galdelia.bot.support.SupportCenterViewModel
import com.galdelia.bot.user.UserInfoSettingsViewModel
import com.galdelia.bot.user.UserPasswordSettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // Koin takes runtime parameters by position, so callers must pass userId, nickName and
    // isPersonal in this order with these types, or resolution fails.
    viewModel { (userId: Long, nickName: String, isPersonal: Boolean) ->
        MessageViewModel(
            get(),
            get(),
            get(),
            get(),
            userId,
            nickName,
            isPersonal
        )
    }
    // Positional parameters again: sessionId, from, then isPersonal; the two strings can be
    // swapped without a type error.
    viewModel { (sessionId: String, from: String, isPersonal: Boolean) ->
        VoiceRecordBottomSheetViewModel(
            get(),
            get(),
            sessionId,
            from,
            isPersonal
        )
    }
    viewModel { ProfileViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    // The caller must supply searchKeyword before countryCode.
    viewModel { (searchKeyword: String, countryCode: CountryCode) ->
        DeviceModeViewModel(
            get(),
            get(),
            searchKeyword,
            countryCode
        )
    }
    viewModel { DevicePlanSelectionViewModel(get()) }
    viewModel { SupportCenterViewModel(get()) }
    viewModel {
        DeviceProfileViewModel(
            get()
        )
    }
    viewModel {
        BoTViewModel(
            get(),
            get(),
            get()
        )
    }
    // Takes no injected dependencies, so nothing must be registered for it.
    viewModel { DebugViewModel() }
    viewModel { ChooseImageViewModel(get()) }
    viewModel { VisionCameraViewModel(get()) }
    viewModel {
        DevicePairingRequestViewModel(
            get(),
            get()
        )
    }
    viewModel { UserPasswordSettingsViewModel() }
    viewModel {
        UserInfoSettingsViewModel(
            get()
        )
    }
}

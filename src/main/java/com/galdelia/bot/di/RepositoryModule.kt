/*
 * Registers the app's repositories with Koin so other code can get them by type. Each single block
 * builds one shared instance on first request and reuses it; the factory block builds a new one
 * per request. Constructor arguments come from get(), which looks up each parameter's type in the
 * container, so those types must be registered in a loaded module.
 */
package com.galdelia.bot.di

import com.galdelia.bot.api.repository.AdminNotificationRepository
import com.galdelia.bot.api.repository.DeviceModeRepository
import com.galdelia.bot.api.repository.DevicePairingRepository
import com.galdelia.bot.api.repository.DevicePlanRepository
import com.galdelia.bot.api.repository.DeviceProfileRepository
import com.galdelia.bot.api.repository.DeviceRepository
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.api.repository.ShareRepository
import com.galdelia.bot.api.repository.SupportBotRepository
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.api.repository.VisionCameraRepository
import com.galdelia.bot.appsync.AppSyncRepository
import org.koin.dsl.module

/**
 * Nothing here is created until the module is loaded and a type is requested.
 */
var repositoryModule = module {
    // Message Repository
    single {
        MessageRepository(
            get(),
            get()
        )
    }

    // User Data Repository
    single {
        // Each get() fills one constructor parameter in order, so adding a parameter needs another
        // get() here.
        UserDataRepository(
            get(),
            get(),
            get()
        )
    }

    // Device Mode Repository
    single {
        DeviceModeRepository(
            get()
        )
    }

    // Device Plan Repository
    single {
        DevicePlanRepository(
            get()
        )
    }

    // Support Bot Repository
    single {
        SupportBotRepository(
            get(),
            get()
        )
    }

    // Device Profile Repository
    single {
        DeviceProfileRepository(
            get()
        )
    }

    // AppSync Repository
    single {
        AppSyncRepository(
            get()
        )
    }

    // Share Repository
    single {
        ShareRepository(
            get()
        )
    }

    // Device Repository
    single {
        DeviceRepository(
            get(),
            get()
        )
    }

    // Vision Camera Repository
    single {
        // Takes no arguments, so it depends on nothing else registered.
        VisionCameraRepository()
    }

    // Device Pairing Repository
    single {
        DevicePairingRepository(
            get(),
            get()
        )
    }

    // Admin Notification Repository, a new instance per request
    factory {
        // Callers never share an instance, but any singles among its four dependencies are still
        // shared.
        AdminNotificationRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
}

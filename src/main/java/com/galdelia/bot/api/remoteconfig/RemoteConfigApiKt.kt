@file:JvmName("RemoteConfigApiKt")

package com.galdelia.bot.api.remoteconfig

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/**
 * Throws and fails the flow if a value cannot be read as a boolean.
 */
fun Flow<FirebaseRemoteConfigValue>.asBoolean(): Flow<Boolean> {
    return map { it.asBoolean() }
}

fun Flow<FirebaseRemoteConfigValue>.asSting(): Flow<String> {
    return map { it.asString() }
}

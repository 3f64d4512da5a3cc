/*
 * Realm-backed bot store: looks up one bot by did or all bots, and writes entries from
 * DeviceModel.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.DeviceModel
import io.realm.RealmResults

interface BoTDao {
    fun find(did: String): RealmResults<BoT>
    fun findAll(): RealmResults<BoT>
    fun put(device: DeviceModel)
    fun putAll(list: List<DeviceModel>)
}

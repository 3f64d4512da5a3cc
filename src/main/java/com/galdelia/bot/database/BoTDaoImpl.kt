/*
 * Reads and writes BoT records through the Realm it is given: queries run asynchronously, while
 * writes of API device models are handed to BoTDataHelper.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.DeviceModel
import io.realm.Realm
import io.realm.RealmResults

class BoTDaoImpl(val realm: Realm) : BoTDao {
    /**
     * Filters on the primary key, so the results hold at most one record.
     */
    override fun find(did: String): RealmResults<BoT> {
        return realm
                .where(BoT::class.java)
                .equalTo(BoT.PRIMARY_KEY, did)
                .findAllAsync()
    }

    override fun findAll(): RealmResults<BoT> {
        return realm.where(BoT::class.java).findAllAsync()
    }

    override fun put(device: DeviceModel) {
        BoTDataHelper.putData(realm, device)
    }

    override fun putAll(list: List<DeviceModel>) {
        BoTDataHelper.putAllData(realm, list)
    }
}

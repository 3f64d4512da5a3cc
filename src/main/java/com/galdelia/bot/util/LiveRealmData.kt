/*
 * Bridges Realm change notifications into LiveData, listening only while an observer is active.
 * The listener sets value directly, so the results must belong to a Realm on the main thread,
 * where both the notification and setValue run.
 */
package com.galdelia.bot.util

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

/**
 * LiveData of Realm results: holds the results while observed and emits them again after every
 * committed write.
 */
class LiveRealmData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { value = it }

    override fun onActive() {
        value = results
        results.addChangeListener(listener)
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}

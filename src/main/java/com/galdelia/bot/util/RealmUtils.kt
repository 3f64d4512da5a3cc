/*
 * Adapts Realm query results and Realm instances to the app's reactive and data-access types.
 * Results can become a Kotlin Flow or a LiveRealmData, and a Realm can be wrapped in the BoTDao or
 * MessageDao implementation. The RealmUtils object repeats these extensions as static methods for
 * Java callers.
 */
package com.galdelia.bot.util

import com.galdelia.bot.database.BoTDao
import com.galdelia.bot.database.BoTDaoImpl
import com.galdelia.bot.database.MessageDao
import com.galdelia.bot.database.MessageDaoImpl
import io.realm.RealmModel
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T : RealmModel> RealmResults<T>.asFlow(): Flow<RealmResults<T>> = callbackFlow {
    // Each change notification sends the whole updated result set into the flow; trySend never
    // suspends, so the Realm callback is not blocked.
    val listener = RealmChangeListener<RealmResults<T>> { this@callbackFlow.trySend(it) }

    addChangeListener(listener)

    // Runs when the collector cancels or the flow closes, detaching the listener from these
    // results.
    awaitClose {
        this@asFlow.removeChangeListener(listener)
    }
}


//region LiveData
fun <T : RealmModel> RealmResults<T>.asLiveData(): LiveRealmData<T> = LiveRealmData(this)
//endregion


//region Realm
fun Realm.botModel(): BoTDao = BoTDaoImpl(this)
fun Realm.message(): MessageDao = MessageDaoImpl(this)
//endregion

// Called as RealmUtils.botModel(realm) and so on.
object RealmUtils {
    @JvmStatic fun botModel(realm: Realm): BoTDao = realm.botModel()
    @JvmStatic fun message(realm: Realm): MessageDao = realm.message()
    @JvmStatic fun <T : RealmModel> asLiveData(results: RealmResults<T>): LiveRealmData<T> = results.asLiveData()
}

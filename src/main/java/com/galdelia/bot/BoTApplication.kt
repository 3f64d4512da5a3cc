/*
 * Boots the app process. It plants a debug log tree, configures the default Realm with its schema
 * version and Migration, then starts Koin with the API, repository and view-model modules. The
 * companion lets code that runs before or without this onCreate, such as a test, reach the same
 * Realm by configuring it on first use.
 */
package com.galdelia.bot

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.galdelia.bot.database.Migration
import com.galdelia.bot.di.apiModule
import com.galdelia.bot.di.repositoryModule
import com.galdelia.bot.di.viewModelModule
import io.realm.Realm
import io.realm.RealmConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

class BoTApplication : Application(), Configuration.Provider {

    /**
     * WorkManager starts on demand with this configuration (VoicePlayerReceiver's first broadcast).
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())

        // Runs before startKoin so the default Realm configuration already exists when the modules
        // are loaded.
        initRealm(this)

        startKoin {
            androidContext(this@BoTApplication)
            modules(apiModule, repositoryModule, viewModelModule)
        }
    }

    /**
     * Only an emulated process (Robolectric) ends this way: the next Application starts afresh.
     */
    override fun onTerminate() {
        stopKoin()
        Timber.uprootAll()
        super.onTerminate()
    }

    companion object {

        /**
         * Sets up the default Realm once: the schema version and Migration bring an older
         * database up to date.
         */
        @Synchronized
        private fun initRealm(context: Context) {
            Realm.init(context.applicationContext)
            val config = RealmConfiguration.Builder()
                .schemaVersion(Migration.SCHEMA_VERSION.toLong())
                .migration(Migration())
                .build()
            Realm.setDefaultConfiguration(config)
        }

        /**
         * The default Realm, for callers that may run before the Application did (a receiver or a
         * test, for example); the caller closes it. Null when no context is given.
         */
        @JvmStatic
        fun getRealmDefaultInstance(context: Context?): Realm? {
            if (context == null) return null
            // A null default configuration means initRealm has not run in this process yet.
            // Because initRealm is synchronized, concurrent first callers run it one after another
            // rather than at the same time.
            if (Realm.getDefaultConfiguration() == null) {
                initRealm(context)
            }
            // Realm counts each opened instance per thread, so one close is owed for every call
            // that returns an instance.
            return Realm.getDefaultInstance()
        }
    }
}

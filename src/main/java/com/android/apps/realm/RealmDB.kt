package com.android.apps.realm

import android.content.Context
import com.android.apps.model.RealmDownload
import com.android.apps.model.RealmListStory
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule

/**
 * Sets up the app's Realms: the default one (stories, favourites, history) and the downloads one.
 */
object RealmDB {
    private lateinit var downloadConfiguration: RealmConfiguration

    /** A new instance on each access: callers close it when done. */
    val realmDownloadInstance: Realm
        get() = Realm.getInstance(downloadConfiguration)

    fun init(context: Context) {
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().modules(RealmAppModule()).build())
        Realm.getDefaultInstance().use { realm ->
            if (realm.where(RealmListStory::class.java).findFirst() == null) {
                realm.executeTransaction { it.copyToRealm(listOf(RealmListStory())) }
            }
        }
    }

    fun initRealmDownload(context: Context) {
        Realm.init(context)
        downloadConfiguration = RealmConfiguration.Builder()
            .name("download.realm")
            .modules(RealmDownloadModule())
            .build()
    }
}

@RealmModule(classes = [RealmDownload::class])
class RealmDownloadModule

package com.android.apps.model

import io.realm.RealmList
import io.realm.RealmObject

/**
 * The one Realm row that holds the favourites and the reading history.
 */
open class RealmListStory(
    var realmListFavorite: RealmList<Story> = RealmList(),
    var realmListHistory: RealmList<Story> = RealmList()
) : RealmObject()

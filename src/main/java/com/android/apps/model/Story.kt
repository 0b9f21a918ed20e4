package com.android.apps.model

import io.realm.RealmList
import io.realm.RealmObject
import java.io.Serializable
import java.util.Date

/**
 * One manga of a source, kept in Realm (favourites and history) and handed on between screens.
 */
open class Story(
    var name: String = "",
    var url: String = "",
    var thumbnail: String = "",
    var lastedChapter: String? = null,
    var view: String = "",
    var chapterCount: Int = 0,
    var lastUpdate: String = "",
    var chapters: RealmList<Chapter> = RealmList(),
    var currentChapter: Int = 0,
    var countTime: Int = 0,
    var newChapterAt: Long = 0,
    var recentlyRead: Date = Date()
) : RealmObject(), Serializable

package com.android.apps.model

import io.realm.RealmObject

/**
 * One queued chapter download; its uuid names the unique work that downloads it.
 */
open class RealmDownload(
    var uuid: String = "",
    var idStory: String = "",
    var urlChapter: String = "",
    var chapterIndex: Int = 0,
    var progress: Int = 0
) : RealmObject()

package com.android.apps.model

import io.realm.RealmObject
import java.io.Serializable

/**
 * One chapter of a story: its index in the story, name, page link and upload date.
 */
open class Chapter(
    var index: Int = 0,
    var chapterName: String? = null,
    var chapterLink: String? = null,
    var date: String = "",
    var isRead: Boolean = false
) : RealmObject(), Serializable

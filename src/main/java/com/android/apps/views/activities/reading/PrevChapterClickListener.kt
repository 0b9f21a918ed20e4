package com.android.apps.views.activities.reading

import android.view.View

/** Opens the chapter before the current one through [openChapter]. */
class PrevChapterClickListener(private val activity: ReadingActivity) : View.OnClickListener {
    override fun onClick(v: View) = openChapter(activity, activity.currentChapter - 1)
}

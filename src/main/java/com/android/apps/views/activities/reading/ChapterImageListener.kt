/*
 * Reacts to an image-list callback by asking the story view model to load images from the chapter
 * folder, ignoring both arguments.
 */
package com.android.apps.views.activities.reading

import java.io.File

internal class ChapterImageListener(
    private val folderChapter: File,
    private val activity: MangaViewerActivity
) : (List<String>, Boolean) -> Unit {

  override fun invoke(list: List<String>, isShow: Boolean): Unit {
    activity.storyViewModel.getListImage(folderChapter = folderChapter)
  }
}

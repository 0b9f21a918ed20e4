package com.android.apps.views.activities.reading

import java.io.File

/**
 * Orders a downloaded chapter's image files, named "<index><4 chars of the link>" by
 * DownloadChapterWorker, by the number at the start of the name.
 */
class LoadLocalImageUrlComparator : Comparator<File> {
    override fun compare(a: File, b: File) = index(a).compareTo(index(b))

    private fun index(file: File) = file.name.takeWhile { it.isDigit() }.toInt()
}

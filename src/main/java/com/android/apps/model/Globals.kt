package com.android.apps.model

import android.os.Environment

/** The folder on the device's storage that holds downloaded chapters: `$ROOT_PATH/<md5 of story url>/chapter_<index>`. */
val ROOT_PATH: String
    get() = "${Environment.getExternalStorageDirectory().path}/MangaReader"

/** How many times the reader changed chapter, for the interstitial cadence. */
var changeChapter = 0

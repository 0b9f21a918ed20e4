package com.android.apps.model

import java.io.Serializable

/**
 * A titled block of stories on the home list; [url] is the source's listing the block comes from.
 */
class BlockStory(
    var title: String = "",
    var listStory: List<Story> = arrayListOf(),
    var url: String = ""
) : Item, Serializable

package com.android.library.force.action.models

/**
 * One entry of the config's `forceActions` (Gson): [type] is "install", "rate" or "subscribe"; [id] is the package
 * to install or rate (none: the app itself) or the YouTube channel; [title] names it in the row.
 */
class ForceActionModel(val id: String? = null, val title: String = "", val type: String = "")

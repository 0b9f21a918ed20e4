/*
 * Stand-in for the maker's missions library (com.apps.library.missions), which no registry serves: it keeps
 * the app context, the Gson the app parses its config with, and the mission data of the user's country.
 */
package com.apps.library.missions

import android.content.Context
import com.apps.library.missions.model.MissionInfo
import com.google.gson.Gson

object MissionManager {
    val gson = Gson()
    private lateinit var context: Context
    var data = MissionInfo()

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

/* Stand-in for the maker's missions library (see MissionManager): one country's missions, from the app config. */
package com.apps.library.missions.model

data class MissionInfo(
    val title: String = "",
    val reward: Int = 0
)

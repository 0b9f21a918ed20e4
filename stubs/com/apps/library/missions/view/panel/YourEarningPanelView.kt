/* Stand-in for the maker's missions library (see MissionManager): the home panel showing the user's mission. */
package com.apps.library.missions.view.panel

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.apps.library.missions.MissionManager

/**
 * A panel with one line: the title and reward of [MissionManager.data].
 */
class YourEarningPanelView(context: Context) : LinearLayout(context) {
    private val earning = TextView(context)

    init {
        addView(earning)
    }

    fun updateEarningState() {
        earning.text = "${MissionManager.data.title}: ${MissionManager.data.reward}"
    }
}

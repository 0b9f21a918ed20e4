package com.android.library.force.action

import android.content.Context
import android.content.SharedPreferences
import com.android.library.force.action.models.ForceActionModel

/** One force action: the title and button of its row, what the button does, and whether it is done. */
abstract class BaseAction(val context: Context, val action: ForceActionModel) {
    /** Where the actions remember what is done. */
    val prefs: SharedPreferences = context.getSharedPreferences("force_actions", Context.MODE_PRIVATE)

    /** True once the action is done. */
    abstract fun check(): Boolean

    /** Runs the action; [done] is called once it counts as done. */
    abstract fun doAction(done: () -> Unit)

    abstract fun getButtonText(): String

    abstract fun getTitle(): String

    /** Remembers the action as done. */
    abstract fun save()
}

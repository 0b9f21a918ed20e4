package com.android.library.force.action

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.android.library.force.action.install.InstallAction
import com.android.library.force.action.models.ForceActionModel
import com.android.library.force.action.rate.RateAction
import com.android.library.force.action.subsribe.SubscribeAction

/** The force-actions dialog: a row per action not done yet, which stays until every action is done. */
class ForceActions {
    companion object {
        /** The app's own package id: a rate action without id rates it. */
        var packageId = ""

        /** Shows the config's [actions] that are not done yet; nothing when all are done. */
        fun show(activity: Activity, actions: List<ForceActionModel>) {
            packageId = activity.packageName
            val inflater = LayoutInflater.from(activity)
            val rows = inflater.inflate(R.layout.dialog_force_actions, null) as LinearLayout
            val dialog = AlertDialog.Builder(activity).setTitle(R.string.force_actions_title).setView(rows)
                .setCancelable(false).create()
            actions.mapNotNull { action(activity, it) }.filterNot { it.check() }.forEach { action ->
                val row = inflater.inflate(R.layout.item_force_action, rows, false)
                row.findViewById<TextView>(R.id.force_action_title).text = action.getTitle()
                row.findViewById<Button>(R.id.force_action_button).apply {
                    text = action.getButtonText()
                    setOnClickListener {
                        action.doAction {
                            if (action.check()) rows.removeView(row)
                            if (rows.childCount == 0) dialog.dismiss()
                        }
                    }
                }
                rows.addView(row)
            }
            if (rows.childCount > 0) dialog.show()
        }

        private fun action(context: Context, model: ForceActionModel) = when (model.type) {
            "install" -> InstallAction(context, model)
            "rate" -> RateAction(context, model)
            "subscribe" -> SubscribeAction(context, model)
            else -> null
        }
    }
}

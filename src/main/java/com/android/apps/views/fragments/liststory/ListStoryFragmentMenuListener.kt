/*
 * Routes toolbar menu clicks for the list-story fragment. The delete-history item opens a yes/no
 * confirmation whose yes button clears history, and the sort item shows a sorting dialog whose
 * choice reorders the favorites. Both listeners receive this object to reach the fragment.
 */
package com.android.apps.views.fragments.liststory

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.android.apps.R
import com.android.apps.views.fragments.dialogfragment.DialogSortStories

internal class ListStoryFragmentMenuListener(val fragment: ListStoryFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete_history -> {
                AlertDialog.Builder(fragment.requireContext())
                    .setMessage(fragment.getString(R.string.title_delete))
                    .setNegativeButton(fragment.getString(R.string.no), ListStoryFragmentNoClickListener)
                    .setPositiveButton(fragment.getString(R.string.yes), ListStoryFragmentDeleteListener(this))
                    .create()
                    .show()
            }
            R.id.sort_favorites -> {
                // Tagged with the dialog class name under the child fragment manager.
                DialogSortStories(ListStoryFragmentSortListener(this)).show(
                    fragment.childFragmentManager,
                    DialogSortStories::class.java.name
                )
            }
        }
        // Every item, including unrecognized ones, is reported as handled.
        return true
    }
}

package com.android.apps.views.fragments.dialogfragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.apps.R
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put

/**
 * Lets the reader choose how favourites are sorted (by name, by recently read, by newest chapter);
 * the choice is kept in the preferences and reported to [listener].
 */
class DialogSortStories(private val listener: OnApplySorting) : DialogFragment() {
    interface OnApplySorting {
        fun onApplySorting(sorted: String)
    }

    companion object {
        private const val SORT_FAVORITES = "SORT_FAVORITES"
        const val BY_NAME = "BY_NAME"
        const val BY_RECENTLY_READ = "BY_RECENTLY_READ"
        const val BY_NEWEST_CHAPTER = "BY_NEWEST_CHAPTER"

        /** The sort keys, in the order of the labels in R.array.sort_stories. */
        val SORTS = listOf(BY_NAME, BY_RECENTLY_READ, BY_NEWEST_CHAPTER)

        /** The kept sort key; by name until one is chosen. */
        val sorted: String
            get() = Preferences.default[SORT_FAVORITES, BY_NAME]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sort_favorites)
            .setSingleChoiceItems(R.array.sort_stories, SORTS.indexOf(sorted)) { _, which ->
                Preferences.default.put(SORT_FAVORITES, SORTS[which])
                listener.onApplySorting(SORTS[which])
                dismiss()
            }
            .create()
}

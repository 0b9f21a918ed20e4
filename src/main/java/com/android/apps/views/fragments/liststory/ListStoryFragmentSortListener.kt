/*
 * Applies a chosen sort: refreshes the sort-by label, then reorders the fragment's favorites list
 * by the selected key and pushes the result into the adapter.
 */
package com.android.apps.views.fragments.liststory

import com.android.apps.views.fragments.dialogfragment.DialogSortStories

class ListStoryFragmentSortListener internal constructor(private val owner: ListStoryFragmentMenuListener) : DialogSortStories.OnApplySorting {
    override fun onApplySorting(sorted: String) {
        owner.fragment.setTextSortBy()
        owner.fragment.listStoryAdapter.updateListStory(
            owner.fragment.sortingListStory(
                sorted,
                owner.fragment.realmListStory.realmListFavorite
            )
        )
    }
}

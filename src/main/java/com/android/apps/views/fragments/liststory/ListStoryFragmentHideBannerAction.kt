/*
 * Hides the list-story banner; a missing banner view is skipped, but the fragment's view must be
 * non-null.
 */
package com.android.apps.views.fragments.liststory

import android.view.View
import com.android.apps.R

internal class ListStoryFragmentHideBannerAction(private val owner: ListStoryFragmentStoryObserver) : () -> Unit {
    override fun invoke() {
        owner.fragment.view!!.findViewById<View>(R.id.line_banner_list_story)?.visibility = View.GONE
    }
}

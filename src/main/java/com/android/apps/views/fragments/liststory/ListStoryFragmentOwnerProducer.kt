/*
 * Returns the wrapped fragment on every call, serving as an owner producer.
 */
package com.android.apps.views.fragments.liststory

import androidx.fragment.app.Fragment

class ListStoryFragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

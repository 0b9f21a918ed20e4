package com.android.apps.utils.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows [fragment] in the container [containerId] in place of what it held; back returns to that when
 * [addToBackStack].
 */
fun FragmentManager.push(fragment: Fragment, containerId: Int, addToBackStack: Boolean = true) {
    beginTransaction().replace(containerId, fragment).apply {
        if (addToBackStack) addToBackStack(null)
    }.commit()
}

/*
 * Handles the yes button of the delete-history confirmation: clears stored history in the
 * fragment's Realm, then empties the displayed list.
 */
package com.android.apps.views.fragments.liststory

import android.content.DialogInterface
import com.android.apps.realm.RealmDBKt

internal class ListStoryFragmentDeleteListener(private val owner: ListStoryFragmentMenuListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        RealmDBKt.deleteHistory(owner.fragment.realm)
        owner.fragment.listStoryAdapter.updateListStory(emptyList())
    }
}

package com.android.apps.views.fragments.liststory

import androidx.lifecycle.Observer
import com.android.apps.model.Story

/**
 * Gets the story fetched for a history entry without chapters: its chapters are kept in the history
 * story, which is then opened in the detail.
 */
internal class ListStoryFragmentStoryObserver(val fragment: ListStoryFragment) : Observer<Story> {
    override fun onChanged(data: Story) {
        fragment.story?.let { history ->
            fragment.realm.executeTransaction { history.chapters.addAll(data.chapters) }
            fragment.gotoStoryDetail(history)
        }
    }
}

/*
 * Builds a new StoryViewModel factory on each call, wired to the repository returned by
 * StoryRepository.getInstance().
 */
package com.android.apps.views.fragments.liststory

import com.android.apps.repository.story.StoryRepository
import com.android.apps.views.StoryViewModel

internal object ListStoryFragmentStoryViewModelFactory : () -> StoryViewModel.Factory {
    override fun invoke(): StoryViewModel.Factory {
        return StoryViewModel.Factory(StoryRepository.getInstance())
    }
}

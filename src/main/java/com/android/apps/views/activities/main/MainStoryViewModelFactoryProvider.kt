/*
 * Supplies a StoryViewModel.Factory built on StoryRepository.getInstance(), constructing a new
 * factory object on every call.
 */
package com.android.apps.views.activities.main

import com.android.apps.repository.story.StoryRepository
import com.android.apps.views.StoryViewModel

internal object MainStoryViewModelFactoryProvider : () -> StoryViewModel.Factory {

  override fun invoke(): StoryViewModel.Factory =
      StoryViewModel.Factory(StoryRepository.getInstance())
}

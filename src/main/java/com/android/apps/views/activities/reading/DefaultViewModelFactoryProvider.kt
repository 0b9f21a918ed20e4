/*
 * Provides the AndroidViewModelFactory for the activity's Application, so view models built
 * through it can take that Application in their constructor.
 */
package com.android.apps.views.activities.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

  override fun invoke(): ViewModelProvider.Factory =
      ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
}

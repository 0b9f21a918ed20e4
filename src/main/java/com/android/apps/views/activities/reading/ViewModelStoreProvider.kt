/*
 * Supplies the activity's ViewModelStore on demand, reading the property on each call rather than
 * once.
 */
package com.android.apps.views.activities.reading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

  override fun invoke() = activity.viewModelStore
}

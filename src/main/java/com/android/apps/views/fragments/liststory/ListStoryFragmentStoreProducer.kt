/*
 * Returns the ViewModelStore of whatever the owner producer yields; that object must implement
 * ViewModelStoreOwner or the cast throws.
 */
package com.android.apps.views.fragments.liststory

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ListStoryFragmentStoreProducer(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}

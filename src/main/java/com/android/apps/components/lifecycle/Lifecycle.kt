/*
 * Ends an Rx subscription when its lifecycle owner is destroyed.
 */
package com.android.apps.components.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Disposes [disposable] when this owner is destroyed.
 */
fun LifecycleOwner.ownRx(disposable: Disposable) {
    // Each call adds one observer that is never removed. A lifecycle that is already destroyed
    // sends it no ON_DESTROY.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
    })
}

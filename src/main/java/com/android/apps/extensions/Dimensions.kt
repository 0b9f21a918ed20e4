package com.android.apps.extensions

/** This many dp in pixels, at the system density (as [getPx]). */
val Int.px: Float
    get() = getPx(this)

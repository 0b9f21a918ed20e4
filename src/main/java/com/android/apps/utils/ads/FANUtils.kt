package com.android.apps.utils.ads

/**
 * Rx wrappers over Audience Network loads.
 */
object FANUtils {
    class AdFANLoadFailedException(message: String) : Exception(message)
}

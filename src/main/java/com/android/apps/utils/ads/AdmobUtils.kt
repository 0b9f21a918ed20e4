package com.android.apps.utils.ads

/**
 * Rx wrappers over AdMob loads.
 */
object AdmobUtils {
    class AdmobAdLoadFailedException(message: String) : Exception(message)
}

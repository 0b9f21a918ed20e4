package com.android.apps.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission check in the chain the app calls:
 * `Permissions.Builder(context).permission(p).ensure().requestIfFailed().onGranted { }.onDenied { }.check()`.
 */
object Permissions {
    private const val REQUEST_CODE = 1

    /** One check of one permission; the callbacks get the context and the permission. */
    class Builder(private val context: Context) {
        private lateinit var permission: String
        private var held = false
        private var granted: (Context, String) -> Unit = { _, _ -> }
        private var denied: (Context, String) -> Unit = { _, _ -> }

        fun permission(permission: String) = apply { this.permission = permission }

        /** Looks whether the app holds the permission now. */
        fun ensure() = apply { held = isHeld() }

        /**
         * Asks for the permission when it is not held and the context is an Activity. The answer goes to
         * that Activity, so only a grant made at once (e.g. one given before) counts here.
         */
        fun requestIfFailed() = apply {
            if (!held && context is Activity) {
                ActivityCompat.requestPermissions(context, arrayOf(permission), REQUEST_CODE)
                held = isHeld()
            }
        }

        fun onGranted(callback: (Context, String) -> Unit) = apply { granted = callback }

        fun onDenied(callback: (Context, String) -> Unit) = apply { denied = callback }

        /** Runs onGranted when the permission is held, onDenied otherwise. */
        fun check() = if (held) granted(context, permission) else denied(context, permission)

        private fun isHeld() =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

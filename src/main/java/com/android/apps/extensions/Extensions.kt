/*
 * Small standalone helpers with no shared state: iteration over org.json arrays, toast and Play
 * Store shortcuts, chainable yes/no buttons for AlertDialog, permission checks, resource lookups
 * that swallow exceptions, and pixel/dp conversion.
 */
package com.android.apps.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import org.json.JSONArray

/**
 * Maps each index from 0 to length-1 in order; for an empty array the range 0..-1 is empty, so the
 * result is an empty list.
 */
fun <R> JSONArray.map(transform: (Any) -> R): List<R> {
    val seq = IntRange(0, this.length() - 1).asSequence()
    return seq.map { transform(get(it)) }.toList()
}

/**
 * Elements reach body lazily in index order as raw Any values, without casting.
 */
fun JSONArray.forEach(body: (Any) -> Unit) {
    return IntRange(0, this.length() - 1).asSequence().map { get(it) }.forEach(body)
}

/**
 * A non-blank message wins over messageId; -1 means the id is unset, so passing neither throws
 * instead of showing an empty toast.
 */
fun Context.toast(message: String = "", messageId: Int = -1) =
    if (message.isNotBlank()) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    } else if (messageId != -1) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    } else {
        throw IllegalArgumentException("You have not set any message.")
    }

fun Context.goStore(packageId: String) {
    // NEW_TASK allows starting this from a non-Activity context.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Returns the same dialog so it can be chained with onDenied.
 */
fun AlertDialog.onConfirmed(action: () -> Unit): AlertDialog {
    setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.yes), DialogInterface.OnClickListener({ _, _ -> action() }))
    return this
}

fun AlertDialog.onDenied(action: () -> Unit): AlertDialog {
    setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.no), DialogInterface.OnClickListener({ _, _ -> action() }))
    return this
}

fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Any failure, such as an unknown id, yields null instead of throwing.
 */
fun getDrawable(id: Int, context: Context): Drawable? {
    return try {
        ContextCompat.getDrawable(context, id)
    } catch (e: Exception) {
        null
    }
}

/**
 * On failure this returns an empty string, which callers cannot tell apart from an empty resource.
 */
fun getString(id: Int, context: Context, vararg args: Any): String {
    return try {
        context.getString(id, *args)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Uses the system display density; with density 2.0, getDp(48) gives 24.0 and getPx(24) gives
 * 48.0.
 */
fun getDp(pixel: Float) = pixel / Resources.getSystem().displayMetrics.density
fun getDp(pixel: Int) = pixel / Resources.getSystem().displayMetrics.density
fun getPx(pixel: Float) = pixel * Resources.getSystem().displayMetrics.density
fun getPx(pixel: Int) = pixel * Resources.getSystem().displayMetrics.density

/*
 * Exposes a bound reference to mangaViewReading so callers can read it later.
 */
package com.android.apps.views.activities.reading

internal fun MangaViewerActivity.mangaViewReadingRef() = this::mangaViewReading

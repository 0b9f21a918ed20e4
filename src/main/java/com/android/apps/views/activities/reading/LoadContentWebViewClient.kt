package com.android.apps.views.activities.reading

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Sends every request of the chapter page through [ReadingActivity.filterResource], runs the
 * site's clean-up script when a page of a known site finishes, and marks a failed page load in
 * [ReadingActivity.failLoading].
 */
class LoadContentWebViewClient(private val activity: ReadingActivity) : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        activity.filterResource(request.url)

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        val script = when {
            url == null -> null
            url.contains("manganelo") -> activity.scriptsRemoveInNelo
            url.contains("mangakakalot") -> activity.scriptsRemoveInKaKaLot
            url.contains("loveheaven") -> activity.scriptRemoveInLoveHeaven
            url.contains("nettruyen") -> activity.scriptRemoveInNettruyen
            else -> null
        }
        script?.let { view.evaluateJavascript(it, null) }
    }

    /** Called for errors of the page itself (not of its resources) on every API level. */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        activity.failLoading = true
    }
}

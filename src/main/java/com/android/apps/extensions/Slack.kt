/*
 * Builds a plain-text purchase summary, wraps it as JSON and posts it to a Slack webhook URL taken
 * from ConfigRepository.
 */
package com.android.apps.extensions

import android.util.Log

import com.android.apps.repository.config.ConfigRepository
import com.android.billingclient.api.SkuDetails
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson

object Slack {
    /**
     * Read once, when the object is first used, so later config changes are not picked up.
     */
    private val URL = ConfigRepository.getInstance().slackWebHook

    // Posts a purchase notification to the configured webhook, if one is set.
    fun sendMessage(skuDetails: SkuDetails? = null, pricePaypal: Float? = null, iapTitle: String? = null, appName: String, location: String) {
        // A non-null skuDetails marks a Google Play purchase with its own formatted price;
        // otherwise the PayPal amount is shown.
        val priceString = if (skuDetails != null) skuDetails.price else "$pricePaypal$"
        val method = if (skuDetails != null) "Google" else "Paypal"

        val msg = "App: $appName (no1.net.manga)" + "\nIAP: $iapTitle (${ConfigRepository.getInstance().iapProVersion})" +
                "\nPrice: $priceString ($method - $location)"
        val msgObj = Gson().toJson(MessageSlack(msg))
        Log.d("data", msgObj)

        // If no webhook is configured, nothing is sent.
        URL?.apply {
            this.httpPost()
                .header("Content-type", "application/json")
                .body(msgObj)
                .response()
        }
    }
}

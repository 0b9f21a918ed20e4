package com.android.apps.views.activities.main

import android.app.Activity
import android.widget.Toast
import com.android.apps.R
import com.android.apps.components.adapter.recyclerview.BlockStoryAdapter
import com.android.apps.extensions.Slack
import com.android.apps.repository.config.ConfigRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.put
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The pro purchase of the home: finds the config's pro product with billing, buys it when the pro
 * block is tapped, and once a purchase completes makes the user pro (PRO_VERSION, no pro block, no
 * native ad row) and posts the purchase to the Slack webhook.
 */
class ProVersionPurchase(private val activity: Activity, private val adapter: BlockStoryAdapter) :
    BlockStoryAdapter.UpgradeProVersion, PurchasesUpdatedListener {
    private val product = ConfigRepository.getInstance().iapProVersion
    private var skuDetails: SkuDetails? = null
    val billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    /** Connects to billing and hands [onResult] the product's SkuDetails, or null when billing can't give them. */
    fun querySkuDetails(onResult: (SkuDetails?) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingResponseCode.OK) return onResult(null)
                val params = SkuDetailsParams.newBuilder().setSkusList(listOf(product)).setType(BillingClient.SkuType.INAPP).build()
                billingClient.querySkuDetailsAsync(params) { _, list ->
                    skuDetails = list?.firstOrNull()
                    onResult(skuDetails)
                }
            }

            override fun onBillingServiceDisconnected() = Unit
        })
    }

    override fun onClick(type: Int) {
        val result = skuDetails?.let { billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build()) }
        if (result?.responseCode != BillingResponseCode.OK) {
            Toast.makeText(activity, R.string.text_purchase_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val purchase = purchases?.find { product in it.skus && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (result.responseCode != BillingResponseCode.OK || purchase == null) return
        // Unacknowledged purchases are refunded by Google Play after three days.
        if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
        Preferences.default.put("PRO_VERSION", 1)
        adapter.removeBlockUpgradeProVersion()
        adapter.removeNativeAd()
        val details = skuDetails
        val appName = activity.getString(R.string.app_name)
        val location = LocationRepository.getInstance(activity).location
        Schedulers.io().scheduleDirect { Slack.sendMessage(details, null, details?.title, appName, location) }
    }
}

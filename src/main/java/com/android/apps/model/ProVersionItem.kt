package com.android.apps.model

import com.android.billingclient.api.SkuDetails

/**
 * The home row that offers the pro version, with its price when billing knows the product.
 */
class ProVersionItem(val skuDetails: SkuDetails?) : Item

package com.talvirio.sdk.iap.proxy

import android.app.Activity
import android.content.Context

import com.talvirio.sdk.iap.proxy.entity.ProductDetail
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesUpdateListener

/**
 * Stand-in for the app store's billing service, whose library is not served here. It answers
 * unpaid: nothing is ever bought, and its catalogue holds only the products that a test's or the
 * example's own call adds.
 */
class IAPManager private constructor() {
    var isIAPAvailable = false
        private set
    private var purchasesUpdateListener: OnIAPPurchasesUpdateListener? = null
    private val catalogue = LinkedHashMap<String, ProductDetail>()
    /** Set by a test's own call: a store without subscriptions fails their queries. */
    var subscriptionsSupported = true

    fun addProduct(product: ProductDetail) {
        catalogue[product.productId] = product
    }

    /**
     * Succeeds at once, whatever the context and public key, and never calls onInitFailed, so
     * isIAPAvailable is false only before this call.
     */
    fun init(context: Context, publicKey: String, initListener: OnIAPInitListener) {
        isIAPAvailable = true
        initListener.onInitSuccess()
    }

    fun registerPurchasesUpdateListener(purchasesUpdateListener: OnIAPPurchasesUpdateListener) {
        this.purchasesUpdateListener = purchasesUpdateListener
    }

    fun queryPurchaseProductDetails(productList: List<String>, queryListener: OnIAPProductDetailsQueryListener) {
        queryListener.onQueryDetailsSuccess(find(productList, ProductDetail.TYPE_INAPP))
    }

    fun querySubscriptionProductDetails(productList: List<String>, queryListener: OnIAPProductDetailsQueryListener) {
        if (!subscriptionsSupported) {
            queryListener.onQueryDetailsFailed(FEATURE_NOT_SUPPORTED, "subscriptions are not supported")
            return
        }
        queryListener.onQueryDetailsSuccess(find(productList, ProductDetail.TYPE_SUBS))
    }

    private fun find(productList: List<String>, type: String): List<ProductDetail> =
        productList.mapNotNull { catalogue[it] }.filter { it.type == type }

    fun queryPurchases(purchasesQueryListener: OnIAPPurchasesQueryListener) {
        purchasesQueryListener.onPurchasesQuerySuccess(emptyList())
    }

    fun consume(activity: Activity, productId: String) {
        purchasesUpdateListener?.onUpdated(ITEM_NOT_OWNED, "item not owned: $productId", emptyList())
    }

    fun isSupportSubscription(): Boolean = isIAPAvailable && subscriptionsSupported

    companion object {
        const val ITEM_NOT_OWNED = 8
        const val FEATURE_NOT_SUPPORTED = -2

        @JvmStatic
        val instance = IAPManager()
    }
}

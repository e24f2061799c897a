/*
 * Implements the IAP operations on top of IAPManager.instance, guarding each with isIAPAvailable
 * and reporting code 4 when it is false. A product details query is split into a purchase query
 * and a subscription query. Both of their callbacks feed the shared fields queryFinished,
 * querySucceeded and queryProductList. The caller's listener is called once, after the second of
 * the two returns, and those fields are reset at the start of every query.
 */
package com.talvirio.sdk.iap

import android.app.Activity
import android.content.Context

import com.talvirio.sdk.iap.proxy.IAPManager
import com.talvirio.sdk.iap.proxy.entity.ProductDetail
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesUpdateListener

class TelnoNoIAPImpl : TelnoNoIAPInterface {
    lateinit var purchasesUpdateListener: OnIAPPurchasesUpdateListener
    private var queryFinished = false
    private var querySucceeded = false
    private val queryProductList: MutableList<ProductDetail> = ArrayList()
    override fun init(context: Context, initListener: OnIAPInitListener) {
        val publicKey = TelnoNoIAP.instance.getIAPOptions().publicKey
        // Without a key, IAPManager is not initialized at all and code 5 goes to the listener.
        if (publicKey != null) {
            IAPManager.instance.init(context, publicKey, initListener)
        } else {
            initListener.onInitFailed(5, "publicKey must not be null")
        }
    }

    override fun registerPurchasesUpdateListener(purchasesUpdateListener: OnIAPPurchasesUpdateListener) {
        // Kept here too so startConsume can report code 4 when IAP is unavailable.
        this.purchasesUpdateListener = purchasesUpdateListener
        IAPManager.instance.registerPurchasesUpdateListener(purchasesUpdateListener)
    }

    override fun queryProductDetails(
        productList: List<String>,
        queryListener: OnIAPProductDetailsQueryListener
    ) {
        //检查是否初始化完成
        if (!IAPManager.instance.isIAPAvailable) {
            queryListener.onQueryDetailsFailed(4, "iap is not available")
            return
        }
        // Reset the merge state that both SingleQueryListener callbacks read and write for this
        // query.
        queryProductList.clear()
        queryFinished = false
        querySucceeded = false
        IAPManager.instance.queryPurchaseProductDetails(
            productList,
            SingleQueryListener(queryListener)
        )
        IAPManager.instance.querySubscriptionProductDetails(
            productList,
            SingleQueryListener(queryListener)
        )
    }

    /**
     * Inner class, so each of the two per-query instances reaches the outer merge state and
     * methods while wrapping the same caller listener.
     */
    inner class SingleQueryListener(private val queryListener: OnIAPProductDetailsQueryListener) :
        OnIAPProductDetailsQueryListener {
        override fun onQueryDetailsSuccess(productDetails: List<ProductDetail>) {
            deliveryQueryProductsSuccess(productDetails, queryListener)
        }

        override fun onQueryDetailsFailed(code: Int, message: String) {
            deliveryQueryProductsFailed(code, message, queryListener)
        }

    }

    // 购买与订阅两次查询都返回后才回调结果
    fun deliveryQueryProductsSuccess(
        productDetails: List<ProductDetail>,
        queryListener: OnIAPProductDetailsQueryListener
    ) {
        // Example: purchases return 2 items, then subscriptions return 3; the first call adds 2
        // and sets queryFinished, and the second adds 3 and reports a list of 5.
        queryProductList.addAll(productDetails)
        querySucceeded = true
        if (queryFinished) {
            // A copy, so the next queryProductDetails call does not clear the caller's list.
            queryListener.onQueryDetailsSuccess(ArrayList(queryProductList))
        } else {
            queryFinished = true
        }
    }
    fun deliveryQueryProductsFailed(
        code: Int,
        message: String,
        queryListener: OnIAPProductDetailsQueryListener
    ) {
        // In either order, one successful query reports success with its items; failure is
        // reported only when both queries fail.
        if (queryFinished) {
            // If both queries fail, only the second failure's code and message reach the caller;
            // the first one is dropped.
            if (querySucceeded) {
                queryListener.onQueryDetailsSuccess(ArrayList(queryProductList))
            } else {
                queryListener.onQueryDetailsFailed(code, message)
            }
        } else {
            queryFinished = true
        }
    }

    override fun queryPurchases(purchasesQueryListener: OnIAPPurchasesQueryListener) {
        if (!IAPManager.instance.isIAPAvailable) {
            purchasesQueryListener.onPurchasesQueryFailed(4, "iap is not available")
            return
        }
        IAPManager.instance.queryPurchases(purchasesQueryListener)
    }

    override fun startConsume(activity: Activity, productId: String) {
        if (!IAPManager.instance.isIAPAvailable) {
            // purchasesUpdateListener is lateinit; if it was never registered, this case returns
            // without any report.
            if (::purchasesUpdateListener.isInitialized) {
                purchasesUpdateListener.onUpdated(4, "iap is not available", emptyList())
            }
            return
        }
        IAPManager.instance.consume(activity, productId)
    }

    override fun isSupportSubscription(): Boolean {
        // Reports false instead of asking IAPManager while IAP is unavailable.
        return if (IAPManager.instance.isIAPAvailable) {
            IAPManager.instance.isSupportSubscription()
        } else {
            false
        }
    }

}

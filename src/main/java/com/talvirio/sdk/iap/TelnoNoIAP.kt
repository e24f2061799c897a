/*
 * Exposes the purchase API as a process-wide singleton that forwards each call to a TelnoNoIAPImpl
 * created in init. init must come first: until it runs, sdk is unset, and every forwarding method
 * catches the resulting exception, logs it, and either reports code 1 through the given listener
 * or returns false. Purchase results flow from the impl into a relay listener registered during
 * init, which passes them on to whatever listener the app registers here.
 */
package com.talvirio.sdk.iap

import android.app.Activity
import android.content.Context
import android.util.Log

import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesUpdateListener

class TelnoNoIAP {
    private lateinit var sdk: TelnoNoIAPInterface

    private lateinit var purchasesUpdateListener: OnIAPPurchasesUpdateListener

    private lateinit var options: IAPOptions

    fun init(context: Context, options: IAPOptions, initListener: OnIAPInitListener) {
        sdk = TelnoNoIAPImpl()
        // Must be set before sdk.init, because TelnoNoIAPImpl.init reads the public key back
        // through TelnoNoIAP.instance.getIAPOptions().
        this.options = options
        sdk.init(context, initListener)

        // The relay reads purchasesUpdateListener at each update, so the app may register its
        // listener before or after init; updates that arrive while none is registered are only
        // logged.
        sdk.registerPurchasesUpdateListener(object :OnIAPPurchasesUpdateListener{
            override fun onUpdated(
                code: Int,
                message: String,
                purchasesDetails: List<PurchasesDetail>
            ) {
                try {
                    purchasesUpdateListener.onUpdated(code, message, purchasesDetails)
                }catch (e: UninitializedPropertyAccessException) {
                    Log.e("TelnoNoIAP", "You can't receive purchase result,you must register purchasesUpdateListener.")
                }
            }

        })

    }

    /**
     * [注册订阅结果更新 IPLister]
     */
    fun registerPurchasesUpdateListener(purchasesUpdateListener: OnIAPPurchasesUpdateListener) {
        // Replaces any earlier listener; the relay set up in init picks up the new one on the next
        // update.
        this.purchasesUpdateListener = purchasesUpdateListener
    }

    /**
     * [请求和获取产品信息]
     *
     * @param productIdList 产品id列表(包含消耗产品和订阅产品)
     * @param queryListener 异步请求产品信息结果监听
     */
    fun queryProductDetails(
        productIdList: List<String>,
        queryListener: OnIAPProductDetailsQueryListener
    ) {
        // sdk is lateinit, so a call before init throws here and becomes failure code 1 on the
        // caller's listener.
        try {
            sdk.queryProductDetails(productIdList, queryListener)
        }catch (e: UninitializedPropertyAccessException) {
            Log.e("TelnoNoIAP", "sdk has not been initialized!Please call init method first!")
            queryListener.onQueryDetailsFailed(1, "sdk has not been initialized.")
        }
    }

    /**
     * [查询订阅结果]
     */
    fun queryPurchase(purchasesQueryListener: OnIAPPurchasesQueryListener) {
        try {
            sdk.queryPurchases(purchasesQueryListener)
        }catch (e: UninitializedPropertyAccessException) {
            Log.e("TelnoNoIAP", "sdk has not been initialized!Please call init method first!")
            purchasesQueryListener.onPurchasesQueryFailed(1, "sdk has not been initialized.")
        }
    }

    /**
     * [拉起并执行订阅、消耗]
     *
     * @param productId 产品Id
     */
    fun startConsume(activity: Activity, productId: String) {
        try {
            sdk.startConsume(activity, productId)
        } catch (e: UninitializedPropertyAccessException) {
            Log.e("TelnoNoIAP", "sdk has not been initialized!Please call init method first!")
            // Without a registered update listener, the failure is only logged.
            if (::purchasesUpdateListener.isInitialized) {
                purchasesUpdateListener.onUpdated(1, "sdk has not been initialized.", emptyList())
            }
        }
    }

    /**
     * [检查是否支持订阅]
     */
    fun isSupportSubscription(): Boolean {
        // Stays false when init has not run, so callers get no subscription support instead of an
        // exception.
        var supportSubscription = false
        try {
            supportSubscription = sdk.isSupportSubscription()
        } catch (e: UninitializedPropertyAccessException) {
            Log.e("TelnoNoIAP", "sdk has not been initialized!Please call init method first!")
        }
        return supportSubscription
    }

    fun priceChange() {}
    fun getIAPOptions(): IAPOptions {
        // Throws UninitializedPropertyAccessException if init has not yet stored options.
        return options
    }

    companion object {
        @Volatile
        private var INSTANCE: TelnoNoIAP? = null
        @JvmStatic
        val instance: TelnoNoIAP get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and @Volatile makes the new instance visible to other threads.
                if (null == INSTANCE) {
                    synchronized(this) {
                        if (null == INSTANCE) {
                            INSTANCE = TelnoNoIAP()
                        }
                    }
                }
                return INSTANCE!!
            }
    }

}

package com.talvirio.sdk.iap

import android.app.Activity
import android.content.Context

import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesUpdateListener

/**
 * TelnoNoIAPImpl reports problems through the given listeners with codes, such as 4 when IAP is
 * unavailable, rather than by throwing.
 */
interface TelnoNoIAPInterface {
    /**
     * The outcome arrives on initListener; the other methods assume init has already been called.
     */
    fun init(context: Context, initListener: OnIAPInitListener)

    /**
     * [注册订阅结果更新 IPLister]
     */
    fun registerPurchasesUpdateListener(purchasesUpdateListener: OnIAPPurchasesUpdateListener)

    /**
     * [请求和获取产品信息]
     */
    fun queryProductDetails(productList: List<String>, queryListener: OnIAPProductDetailsQueryListener)

    /**
     * [查询订阅结果]
     */
    fun queryPurchases(purchasesQueryListener: OnIAPPurchasesQueryListener)

    /**
     * [拉起并执行订阅、消耗]
     */
    fun startConsume(activity: Activity, productId: String)

    /**
     * [检查是否支持订阅]
     */
    fun isSupportSubscription(): Boolean
}

package com.talvirio.sdk.iap.proxy.entity;

/**
 * Stand-in for the billing service's purchase of one product.
 */
public class PurchasesDetail {

    private final String productId;

    public PurchasesDetail(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}

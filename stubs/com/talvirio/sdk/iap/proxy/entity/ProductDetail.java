package com.talvirio.sdk.iap.proxy.entity;

/**
 * Stand-in for the billing service's product: its id and its type, in-app or subscription.
 */
public class ProductDetail {

    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBS = "subs";

    private final String productId;
    private final String type;

    public ProductDetail(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }
}

package com.telnono.noxmobiunityplugin;

/**
 * Holds the product ids given to initIAP, which queryProductDetails asks for.
 */
public class IAPHandler {

    public String[] productIds;
}

/*
 * Stand-in for the SDK's product info module: the product's name and versions, given at
 * construction. Java, so that Kotlin callers reach its getters both as getters and as properties.
 */
package com.zendevia.common.productinfo;

public class ProductInfoProvider {

    private final String productName;
    private final String productVersion;
    private final String productTrackVersion;

    public ProductInfoProvider(String productName, String productVersion, String productTrackVersion) {
        this.productName = productName;
        this.productVersion = productVersion;
        this.productTrackVersion = productTrackVersion;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getProductTrackVersion() {
        return productTrackVersion;
    }
}

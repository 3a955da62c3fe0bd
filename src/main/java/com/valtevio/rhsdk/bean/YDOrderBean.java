package com.valtevio.rhsdk.bean;

/**
 * An order from the SDK server: the pay content (URL), the product and the server's trade number.
 */
public class YDOrderBean {
    private final String url;
    private final String productId;
    private final String outTradeNo;

    public YDOrderBean(String url, String productId, String outTradeNo) {
        this.url = url;
        this.productId = productId;
        this.outTradeNo = outTradeNo;
    }

    /** The server's order number. */
    public String getOrder() {
        return outTradeNo;
    }

    /** The pay content the channel opens. */
    public String getContent() {
        return url;
    }

    public String getProductId() {
        return productId;
    }
}

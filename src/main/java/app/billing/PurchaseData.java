/*
 * Immutable holder for one purchase as the listener sees it: the first SKU, the signed JSON, its
 * signature and the purchase token, taken from a client Purchase so callers need no billing
 * library types.
 */
package app.billing;

public class PurchaseData {
    private final String sku;
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;

    public PurchaseData(String sku, String originalJson, String signature, String purchaseToken) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }
}

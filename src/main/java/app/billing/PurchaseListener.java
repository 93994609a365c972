/*
 * Callbacks through which BillingManager reports purchases, SKU detail loads, setup or query
 * failures, purchase errors and acknowledgements.
 */
package app.billing;

import java.util.List;

public interface PurchaseListener {
    void onPurchases(List<PurchaseData> purchases);
    void onSkuDetailsLoaded();
    void onSetupFailed(int responseCode);
    void onPurchaseError(int responseCode, boolean notifyError);
    void onPurchaseAcknowledged();
}

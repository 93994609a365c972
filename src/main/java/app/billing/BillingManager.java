/*
 * Wraps a Play Billing BillingClient for one activity: it connects on demand, loads SKU details,
 * launches purchase flows, acknowledges purchases and checks purchase signatures. Every outcome
 * goes to the single PurchaseListener given at construction. Public calls that need the service
 * check isConnected first. If the service is not ready, they start a connection through
 * whenConnected and rerun themselves from the setup callback. Purchase updates arrive on the
 * client's listener and are converted to PurchaseData before being passed on. The connected flag
 * and the cached SKU detail lists are shared mutable state written from billing callbacks.
 */
package app.billing;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import util.Obfuscator;

public class BillingManager {
    /**
     * Receives all results; every callback below, including the lambda registered with the client,
     * reports only here.
     */
    private final PurchaseListener listener;

    private final BillingClient billingClient;
    /**
     * Set true only by a successful setup callback and false on service disconnect; isConnected
     * also requires the client to report ready.
     */
    private boolean connected = false;

    /**
     * Replaced wholesale by the result of the in-app detail query and stays null until that query
     * succeeds, which getInAppSkuDetails covers with an empty list.
     */
    private List<SkuDetails> inAppSkuDetails;
    private List<SkuDetails> subsSkuDetails;
    /**
     * SKU ids sent in the detail queries; an empty list makes querySkuDetails skip that query
     * entirely.
     */
    private List<String> inAppSkus;
    private List<String> subsSkus;

    public BillingManager(Activity activity, final PurchaseListener listener) {
        this.listener = listener;
        inAppSkus = new ArrayList<>();
        subsSkus = new ArrayList<>();

        // Called by the client with the results of launched flows and other purchase updates.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingResponseCode.OK) {
                // An OK result with a null list is dropped silently, so the listener gets neither
                // purchases nor an error.
                if (purchases != null) {
                    List<PurchaseData> purchaseDatas = new ArrayList<>();
                    for (Purchase purchase : purchases) {
                        purchaseDatas.add(new PurchaseData(extractSku(purchase), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken()));
                    }
                    this.listener.onPurchases(purchaseDatas);
                }
            } else {
                // Any non-OK code, including a user cancel, goes out as a purchase error with
                // notifyError true.
                this.listener.onPurchaseError(responseCode, true);
            }
        };

        // Pending purchases are enabled on the builder; PurchaseData keeps no purchase state, so
        // pending and completed purchases reach onPurchases alike.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Starts a connection and runs action once setup reports OK; on failure the action is dropped
     * and only onSetupFailed is called. Each call registers a new state listener, so the action
     * runs at most once per call and is not rerun after a later disconnect.
     */
    private void whenConnected(final Runnable action) {
        BillingClientStateListener billingListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    connected = true;
                    action.run();
                } else {
                    listener.onSetupFailed(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        };

        billingClient.startConnection(billingListener);
    }

    /**
     * Uses only the first SKU of the purchase, so any further SKUs on the same purchase are
     * ignored.
     */
    private String extractSku(Purchase purchase) {
        return purchase.getSkus().get(0);
    }

    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // The result of launchBillingFlow is not checked here; the purchase outcome comes back
        // through the purchases-updated lambda.
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Does nothing when not connected, without connecting or reporting, so callers get no callback
     * in that case. notifyError is passed through to onPurchaseError unchanged.
     */
    public void acknowledgePurchase(String purchaseToken, boolean notifyError) {
        if (isConnected()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            AcknowledgePurchaseResponseListener ackPurchaseListener = billingResult -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    this.listener.onPurchaseAcknowledged();
                } else {
                    this.listener.onPurchaseError(responseCode, notifyError);
                }
            };

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseListener);
        }
    }

    /**
     * Looks up purchases of itemType whose first SKU equals sku and acknowledges those in
     * PURCHASED state, with notifyError false. If not connected, it connects first and calls
     * itself again from the setup callback.
     */
    public void acknowledgeOwnedPurchases(final String itemType, final String sku) {
        if (isConnected()) {
            // queryPurchases returns its result directly here, so the loop runs on the calling
            // thread.
            List<Purchase> purchases = billingClient.queryPurchases(itemType).getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    if (extractSku(purchase).equals(sku)) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (itemType.equals(BillingClient.SkuType.INAPP)) {
                                // Unacknowledged in-app purchases get acknowledged; already
                                // acknowledged ones are skipped.
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase.getPurchaseToken(), false);
                                }
                            } else if (itemType.equals(BillingClient.SkuType.SUBS)) {
                                if (purchase.isAutoRenewing() && purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase.getPurchaseToken(), false);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // After a successful setup connected is true, so the re-entered call takes the query
            // branch; a failed setup ends with onSetupFailed instead of a loop.
            whenConnected(new Runnable() {
                @Override
                public void run() {
                    acknowledgeOwnedPurchases(itemType, sku);
                }
            });
        }
    }

    /**
     * Always opens a new connection, even if one is already ready.
     */
    public void connectAndQuerySkus() {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                querySkuDetails();
            }
        });
    }

    public void disconnect() {
        if (isConnected()) {
            billingClient.endConnection();
        }
    }

    /**
     * Lazily replaces null with an empty list, so callers never get null; once the query succeeds,
     * the list from the client is returned instead.
     */
    public List<SkuDetails> getInAppSkuDetails() {
        if (inAppSkuDetails == null) {
            inAppSkuDetails = new ArrayList<>();
        }

        return inAppSkuDetails;
    }

    /**
     * All three checks must hold: the client exists, it reports ready, and setup has succeeded
     * without a later disconnect.
     */
    public boolean isConnected() {
        return (billingClient != null) && billingClient.isReady() && connected;
    }

    /**
     * Returns false when not connected, whatever the feature check reports.
     */
    public boolean isSubscriptionsSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();

        return isConnected() && (responseCode == BillingResponseCode.OK);
    }

    /**
     * Returns false when not connected or when anything throws during key decoding or
     * verification, for example an IllegalArgumentException from a malformed key. It returns true
     * only when the RSA signature over the original JSON checks out.
     */
    public boolean isPurchaseValid(PurchaseData purchase) {
        if (isConnected()) {
            try {
                // verify signature
                String dk = Obfuscator.decrypt("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFvYWRCdWdrWGlTdGkwTktTOVg2bXZHQk9ySDVlOUJQMjBzM0pRYThRSmFMVVdLQlNxYm5DcTVHeVhyMWxCNC9ZVCtTOG5ZMmlrdkxTSVpJK3lWem53ZEgvZ3JmbnhwZXEzb0pvdDVvckNTRkNzMlJDZDhlalBCcDZwUzNnNEptbWdPdkNYVm9vb1kzUGtzTFdFcjc0azM3bUNFeUZUWnQxZTJITE55SElocUp1TU5ZY2NPWmpxUnNZV0tLUG53d3ZjamQyb1BGdDJxditLSHdmcVp1MWNGUktpVStEcmQrV1RiOWM1VHkya1VhNS83NFBQc3hXUzJwRkJhUjhUQ1hFOW1icVdQZTFwRGRaMUIwTkdIOXhLTzR0emhPcE1QaWFDTmY2YjhNaTMrMUZCaGhkRzd6ZEFJdFYvZVc0aGFEdW9mZjhvVnVDTVQreW5qNERQZk1Za3dJREFRQUI=");
                return SignatureVerifier.verifyPurchase(purchase.getSku(), dk, purchase.getOriginalJson(), purchase.getSignature());
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * If not ready, the flow is launched from the setup callback after connecting; if setup fails,
     * the purchase is not launched and onSetupFailed is reported.
     */
    public void launchPurchase(final Activity activity, final SkuDetails skuDetails) {
        if (isConnected()) {
            launchPurchaseFlow(activity, skuDetails);
        } else {
            whenConnected(new Runnable() {
                @Override
                public void run() {
                    launchPurchaseFlow(activity, skuDetails);
                }
            });
        }
    }

    /**
     * Runs two independent async queries, one per SKU type. Each success stores its list and calls
     * onSkuDetailsLoaded, so with both lists non-empty the listener can be told twice, in either
     * order. Failures reuse onSetupFailed.
     */
    public void querySkuDetails() {
        if (!inAppSkus.isEmpty()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(inAppSkus).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingResponseCode.OK) {
                        // Stores the client's own list instance, replacing any earlier result.
                        inAppSkuDetails = skuDetailsList;
                        listener.onSkuDetailsLoaded();
                    } else {
                        listener.onSetupFailed(responseCode);
                    }
                }
            });
        }

        // Subscription details are requested only when the service reports subscription support.
        if (!subsSkus.isEmpty() && isSubscriptionsSupported()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(subsSkus).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingResponseCode.OK) {
                        subsSkuDetails = skuDetailsList;
                        listener.onSkuDetailsLoaded();
                    } else {
                        listener.onSetupFailed(responseCode);
                    }
                }
            });
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it affect the next
     * query; passing null makes querySkuDetails throw on isEmpty.
     */
    public void setInAppSkus(List<String> skuList) {
        this.inAppSkus = skuList;
    }

    /**
     * Maps a billing response code to its constant name for display or logging; any code not
     * listed in the cases becomes "N/A".
     */
    public static String responseCodeToString(int responseCode) {
        String result;

        switch (responseCode) {
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                result = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingResponseCode.SERVICE_DISCONNECTED:
                result = "SERVICE_DISCONNECTED";
                break;
            case BillingResponseCode.OK:
                result = "OK";
                break;
            case BillingResponseCode.USER_CANCELED:
                result = "USER_CANCELED";
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                result = "SERVICE_UNAVAILABLE";
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                result = "BILLING_UNAVAILABLE";
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                result = "ITEM_UNAVAILABLE";
                break;
            case BillingResponseCode.DEVELOPER_ERROR:
                result = "DEVELOPER_ERROR";
                break;
            case BillingResponseCode.ERROR:
                result = "ERROR";
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                result = "ITEM_ALREADY_OWNED";
                break;
            case BillingResponseCode.ITEM_NOT_OWNED:
                result = "ITEM_NOT_OWNED";
                break;
            default:
                result = "N/A";
                break;
        }

        return result;
    }
}

/*
 * Stand-in for the Play Billing client (the int-response API). It connects at once and answers
 * unpaid: a purchase flow ends with USER_CANCELED and no purchase, unless a test's own call has
 * marked that sku as bought with markBought.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final Set<String> bought = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the store reports this sku as paid for from now on. */
    public static void markBought(String sku) {
        bought.add(sku);
    }

    /** For tests: the store forgets every sku that markBought marked. */
    public static void clearBought() {
        bought.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This calls back at once on the caller's thread, while the real client reports setup
        // later, once its service connects.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!bought.contains(params.getSku())) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.USER_CANCELED;
        }
        List<Purchase> purchases = Collections.singletonList(new Purchase(params.getSku()));
        listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

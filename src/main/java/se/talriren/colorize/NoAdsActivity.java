/*
 * Starts the purchase of the in-app product "no_ads_purchase" as soon as the activity is created,
 * without setting any layout. The billing client connects first, and the purchase flow is launched
 * only when setup reports OK; a failed setup or a disconnection leaves the activity open with
 * nothing launched. This activity is registered as the client's purchase listener, and its
 * onPurchasesUpdated is empty.
 */
package se.talriren.colorize;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class NoAdsActivity extends Activity implements PurchasesUpdatedListener {

    private BillingClient mBillingClient;

    public NoAdsActivity(BillingClient mBillingClient) {
        this.mBillingClient = mBillingClient;
    }

    public NoAdsActivity(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here on every creation, so this client replaces any client passed to the other
        // constructor.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();

        // Captured because inside the anonymous listener, this refers to the listener, and
        // launchBillingFlow needs the activity.
        final NoAdsActivity activity = this;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready, start the purchase flow
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSku("no_ads_purchase")
                            .setType(BillingClient.SkuType.INAPP)
                            .build();
                    mBillingClient.launchBillingFlow(activity, flowParams);

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }



    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}

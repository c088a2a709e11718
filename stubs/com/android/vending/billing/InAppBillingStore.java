/*
 * Stand-in for the Play store app's side of in-app billing: the service that an app binds with the action
 * "com.android.vending.billing.InAppBillingService.BIND" in package com.android.vending. It answers unpaid: the user
 * owns no item, and a buy intent opens the store's purchase screen, which no one completes here. The device (the
 * start command) binds it for the app.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingStore extends IInAppBillingService.Stub {
    public static final String PACKAGE = "com.android.vending";
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final int RESULT_OK = 0;

    private final Context context;

    public InAppBillingStore(Context context) {
        this.context = context;
    }

    /** The items the user owns: none. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", RESULT_OK);
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    /** An intent to the store's purchase screen for the item. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent(PURCHASE).setPackage(PACKAGE)
                .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("type", type)
                .putExtra("developerPayload", developerPayload);
        Bundle buy = new Bundle();
        buy.putInt("RESPONSE_CODE", RESULT_OK);
        buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return buy;
    }
}

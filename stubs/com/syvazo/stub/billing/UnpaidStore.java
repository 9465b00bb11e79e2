// Stand-in for the app store's billing service (no billing SDK is in the app): every purchase
// answers "not paid" (no purchase token), so no plan is ever bought through it.
package com.syvazo.stub.billing;

import android.app.Activity;

import com.syvazo.module.iap.IapManager;

public class UnpaidStore implements IapManager.Store {
    @Override
    public void purchase(Activity activity, String productId, IapManager.ResultCallback<String> callback) {
        callback.onSuccess(null);
    }
}

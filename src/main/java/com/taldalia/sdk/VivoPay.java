/*
 * Forwards each payment to the VivoSDK singleton; ignores the Activity and reports every method
 * name as supported.
 */
package com.taldalia.sdk;

import android.app.Activity;

public class VivoPay implements IPay{

    public VivoPay(Activity activity) {

    }

    @Override
    public void pay(PayParams payParams) {
        VivoSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

}

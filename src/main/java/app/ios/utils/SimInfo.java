package app.ios.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads SIM details through the telephony service.
 */
public class SimInfo {

    // get SIM card operator /  provider
    @SuppressLint("WrongConstant")
    public String getSimOperator(Context context){
        // "phone" is the value of Context.TELEPHONY_SERVICE. Passing the literal string is why the
        // lint warning is suppressed.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        return telephonyManager.getSimOperatorName();
    }
}

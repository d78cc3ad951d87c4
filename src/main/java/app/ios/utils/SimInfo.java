/*
 * Reads the SIM operator name through the platform TelephonyManager.
 */
package app.ios.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {

    // get SIM card operator /  provider
    @SuppressLint("WrongConstant")
    public String getSimOperator(Context context){
        // The cast relies on TELEPHONY_SERVICE returning a TelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }
}

/* Stand-in for the Umeng feedback SDK (a vendor feedback service): only logs. */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {
    public static void openUmengFeedbackSDK(Context context) {
        Log.d("UMFeedbackService", "openUmengFeedbackSDK");
    }
}

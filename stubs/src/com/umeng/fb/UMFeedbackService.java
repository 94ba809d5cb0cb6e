/*
 * Stand-in for the Umeng feedback SDK (a vendor feedback service): hands the feedback to the device,
 * a chooser around an ACTION_SENDTO mailto: intent, so the user writes to the app's makers by mail.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UMFeedbackService {
    public static void openUmengFeedbackSDK(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        context.startActivity(Intent.createChooser(intent, null));
    }
}

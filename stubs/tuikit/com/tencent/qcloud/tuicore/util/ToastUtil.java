// Stand-in for TUIKit's ToastUtil: a short Toast on the main looper with TUILogin's application context.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import com.tencent.qcloud.tuicore.TUILogin;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TUILogin.getAppContext() == null) Log.i("ToastUtil", message);
            else Toast.makeText(TUILogin.getAppContext(), message, Toast.LENGTH_SHORT).show();
        });
    }
}

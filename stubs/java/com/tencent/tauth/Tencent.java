// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (no version of the QQ SDK is served here).
// The real SDK signs the user in through the QQ app or QQ's web login; neither exists here, so login()
// reports an error to the listener at once, no session is ever valid, and no sign-in result comes back
// to onActivityResultData().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static final int ERROR_NO_SIGN_IN = -1;

    private Tencent() {
    }

    /** The user's consent to the SDK's data collection; this stand-in collects nothing. */
    public static void setIsPermissionGranted(boolean granted, String deviceModel) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    /** The signed-in user's QQ openid; no session is ever valid here, so there is none. */
    public String getOpenId() {
        return null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_SIGN_IN, "QQ登录不可用", "no QQ app or QQ sign-in service here"));
        return ERROR_NO_SIGN_IN;
    }

    /** Hands a QQ sign-in result to the listener; no QQ screen is ever opened here, so there is none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}

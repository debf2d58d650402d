/*
 * Creates WeChat SDK handles registered under the app id held in APP_ID, and uses such a handle to
 * check whether the WeChat app is installed.
 */
package cn.pritetia.taohua.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtils {
    public static String APP_ID = "YOUR_WX_APP_ID";

    //注册到微信
    public static IWXAPI reg(Context context) {
        if (context != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
            api.registerApp(APP_ID);
            return api;
        } else {
            return null;
        }
    }

    //判断安装
    public static boolean success(Context context) {
        // This expects a non-null context, because reg returns null for a null context and the
        // next line calls a method on its result.
        IWXAPI iwxApi = reg(context);
        if (iwxApi.isWXAppInstalled()) {
            return true;
        }
        return false;
    }

}

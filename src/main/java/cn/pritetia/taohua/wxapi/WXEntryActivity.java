/*
 * Receives the WeChat SDK's callbacks for login and payment requests this app started. onCreate
 * hands the launching intent to the SDK, which calls onResp. A successful login yields a one-time
 * code, and wxLogin sends it to the server with device details. On a 200 reply it saves the
 * returned account and token and opens Index; every other login outcome just finishes the
 * activity.
 */
package cn.pritetia.taohua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.customer.Register;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.WXUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";
    private IWXAPI iwxapi;

    private String openid, unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("WXEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        //初始化微信api
        iwxapi = WXAPIFactory.createWXAPI(this, WXUtils.APP_ID, false);
        //接受请求与结果的方法
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        System.out.println("onReq回调");
    }

    //授权登录以后回调 sendReq 本应用唤起 第三方应用   会在此方法返回请求结果
    @Override
    public void onResp(BaseResp resp) {
        System.out.println("onResp回调");
        // Only login and payment responses are handled; any other response type is ignored and the
        // activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //登录回调
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    Log.e(TAG, "授权成功");
                    // The cast holds because the type check above ensures a COMMAND_SENDAUTH
                    // response, which the SDK delivers as SendAuth.Resp.
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    //这里拿到获取 ACCESS_TOKEN 的Code
                    String code = sendAuthResp.code;
                    //调用方法
                    wxLogin(code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    Log.e(TAG, "用户取消");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝
                    Log.e(TAG, "用户拒绝");
                    finish();
                    break;
                // Any other error code also closes the activity without a message, the same as
                // cancel and deny.
                default:
                    //返回
                    finish();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //支付回调
            Log.d(TAG, "onPayFinish, errCode=" + resp.errCode);
            // Payment results are only logged here and the activity is not finished; codes other
            // than the three listed log nothing more.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    Log.v(TAG, "支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM://支付失败
                    Log.v(TAG, "支付失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Log.v(TAG, "用户取消");
                    break;
            }
        }
    }

    /**
     * Appends the code, the fixed os value, and the device model, brand, Android version and
     * Android ID as query parameters, then lets HttpUtils request the URL and call back with a
     * JSONObject.
     */
    private void wxLogin(String code) {
        String model = Register.getDeviceModel();
        String brand = Register.getDeviceBrand();
        String system = Register.getDeviceAndroidVersion();
        String idfa = getAndroidID();
        String os = "Android";

        HttpUtils.requestUrl(WXEntryActivity.this, "https://app.example/weixinlogin.html?code=" + code + "&os=" + os + "&system=" + system + "&brand=" + brand + "&model=" + model + "&idfa=" + idfa, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject object) {
                // Only code 200 stores the credentials and opens the home screen; any other code
                // finishes this activity.
                if (object.getInteger("code") == 200) {
                    //跳转到首页
                    Log.e(TAG, "微信登录成功");
                    JSONObject data = object.getJSONObject("data");
                    String account = data.getString("account");
                    String token = data.getString("token");
                    // apply writes asynchronously, so saving the credentials does not block the
                    // callback.
                    getSharedPreferences("SETTING_Infos", Activity.MODE_PRIVATE).edit().putString("account", account).putString("token", token).apply();
                    Intent intent = new Intent(WXEntryActivity.this, Index.class);
                    // If Index is already in the task, the activities above it are cleared, so the
                    // user lands back on it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // This activity finishes after starting Index, so this callback screen is not
                    // left in the back stack.
                    finish();
                } else {
                    finish();
                }
            }
        });

    }

    //获取下载设备idfa
    public String getAndroidID() {
        // Reads the ANDROID_ID setting through the content resolver and returns it unchanged.
        String str = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        return str;
    }
}

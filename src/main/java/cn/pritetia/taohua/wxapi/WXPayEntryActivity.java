/*
 * Receives the WeChat SDK's payment result callbacks: onCreate passes the launching intent to the
 * SDK, which calls onResp. For success, failure or user cancel it shows a short toast and leaves
 * through onBackPressed; other response types and error codes get no toast.
 */
package cn.pritetia.taohua.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.utils.WXUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("WXPayEntryActivity onCreate");
        //初始化微信api
        iwxapi = WXAPIFactory.createWXAPI(this, WXUtils.APP_ID, false);
        //接受请求与结果的方法
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start from WeChat are only printed.
        System.out.println("onReq回调");
    }


    //支付完成以后回调 sendReq 本应用唤起 第三方应用   会在此方法返回请求结果
    @Override
    public void onResp(BaseResp resp) {
        System.out.println("onResp回调");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //支付回调
            Log.d(TAG, "onPayFinish, errCode=" + resp.errCode);
            // Each case shows its toast first and then calls onBackPressed, which finishes this
            // activity. An error code outside these three logs only the debug line above, and the
            // activity stays open.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    Log.v(TAG, "支付成功");
                    Toast.makeText(WXPayEntryActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                    WXPayEntryActivity.this.onBackPressed();
                    break;
                case BaseResp.ErrCode.ERR_COMM://支付失败
                    Log.v(TAG, "用户微信支付失败");
                    Toast.makeText(WXPayEntryActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    WXPayEntryActivity.this.onBackPressed();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Log.v(TAG, "用户微信支付取消");
                    Toast.makeText(WXPayEntryActivity.this,"取消支付",Toast.LENGTH_SHORT).show();
                    WXPayEntryActivity.this.onBackPressed();
                    break;
            }
        }
    }


}

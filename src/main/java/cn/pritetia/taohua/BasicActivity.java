package cn.pritetia.taohua;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.data.CustomerDetail;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of the screens that work for the logged-in user. token and account come from the
 * "SETTING_Infos" preferences; they are "" when logged out, never null.
 */
public class BasicActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();

    protected String token = "";
    protected String account = "";
    /**
     * Stays null until loadUserInfo has succeeded.
     */
    protected CustomerDetail customerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSetting();
    }

    /**
     * Read again so a token saved by Login while this screen was hidden is used.
     */
    @Override
    protected void onStart() {
        super.onStart();
        readSetting();
    }

    private void readSetting() {
        SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
        token = settings.getString("token", "");
        account = settings.getString("account", "");
    }

    /**
     * Loads the user's details into customerDetail, then runs callback. The callback runs on the
     * request thread and only when the details were loaded.
     */
    protected void loadUserInfo(Runnable callback) {
        String url = "https://app.example/customerdetail.html?token=" + token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        customerDetail = data.toJavaObject(CustomerDetail.class);
                        callback.run();
                    }
                } else if (code == 301) {
                    String msg = jsonObject.getString("msg");
                    AlertUtils.alertAutoClose(BasicActivity.this, msg, 1000);
                } else {
                    AlertUtils.alertAutoClose(BasicActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                }
            }
        });
    }
}

/*
 * Lets a customer sign in with an account and password posted to the server, with WeChat
 * authorization, or with QQ, and every one of these paths first requires the agreement checkbox to
 * be ticked. Successful password and QQ logins both store the returned account and token in the
 * "SETTING_Infos" preferences and then open Index with FLAG_ACTIVITY_CLEAR_TOP before finishing.
 * QQ login depends on ordering: qqLogin stores a listener in tencentListener before starting the
 * SDK login, and onActivityResult hands later results to that same listener. The agreement
 * sentence is turned into two clickable links by setUserArgString, which onCreate calls once.
 */
package cn.pritetia.taohua.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.settings.Xieyi;
import cn.pritetia.taohua.settings.Yinsi;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.WXUtils;
import cn.pritetia.taohua.views.NavBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class Login extends AppCompatActivity {
    private static final String TAG = "Login";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Replaced by every qqLogin call; onActivityResult passes whichever instance is current to the
     * Tencent SDK.
     */
    private IUiListener tencentListener;



    /**
     * Its checked state is read by login, wxLogin and qqLogin; each path refuses to proceed while
     * it is unchecked.
     */
    private CheckBox isAgreeBtn;
    private TextView userArgTv;
    /**
     * Created once in onCreate and reused, so a still-valid QQ session lets qqLogin skip the
     * interactive login.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs before createInstance, so the SDK has already been given the permission flag and
        // device model when the instance is built.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());


        Button loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(v->{
            login();
        });

        LinearLayout wxLoginBtn = findViewById(R.id.wx_login_btn);
        wxLoginBtn.setOnClickListener(v->{
            wxLogin();
        });

        LinearLayout qqLoginBtn = findViewById(R.id.qq_login_btn);
        qqLoginBtn.setOnClickListener(v->{
            qqLogin();
        });



        // Opens Register on top of this screen without finishing it, so Back returns here.
        TextView registerBtn = findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(v->{
            Intent intent = new Intent(Login.this, Register.class);
            startActivity(intent);
        });

        NavBar navBar = findViewById(R.id.navbar);
        // The navbar's right text leaves without logging in and returns to Index.
        navBar.getRightTextView().setOnClickListener(v->{
            Intent intent = new Intent(Login.this, cn.pritetia.taohua.Index.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

         isAgreeBtn = findViewById(R.id.isAgreeBtn);
        // Only logs the state; the login methods read isChecked themselves at click time.
        isAgreeBtn.setOnClickListener(v->{
            if(isAgreeBtn.isChecked()){
                System.out.println("选中");
            }else{
                System.out.println("未选中");
            }
        });

        userArgTv = findViewById(R.id.userArgTv);

        // Both bracketed titles must appear in this sentence, because setUserArgString finds them
        // by indexOf.
        setUserArgString("我已阅读并同意《用户协议》和《隐私政策》");

    }

    /**
     * Forwards every result to the Tencent SDK so the outcome of mTencent.login reaches
     * tencentListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; the first denied entry shows one alert and returns, so
        // several denials still produce a single message.
        if (requestCode == 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 提示用户授权失败
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(this,"为了能够正常使用第三方登录，你需允许读取应用列表权限，可在手机设置的应用权限管理中重新打开");
                    return;
                }
            }
        }
    }

    /**
     * Checks the account, then the password, then the agreement; each failure shows a dialog that
     * closes itself after 1000 ms and returns before any network call is made.
     */
    private void login(){
        TextView accountTV = findViewById(R.id.accountET);
        TextView passwordTV = findViewById(R.id.passwordET);

        String account = accountTV.getText().toString();
        String password = passwordTV.getText().toString();
        AlertDialog.Builder builder;
        if(account.equals("")){
             builder= new AlertDialog.Builder(this);
            builder.setMessage("请输入账号");
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The task cancels its own Timer so the timer thread stops after this single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    dialog.dismiss();
                }
            }, 1000);
            return;
        }

        if(password.equals("")){
             builder= new AlertDialog.Builder(this);
            builder.setMessage("请输入密码");
            final AlertDialog dialog = builder.create();
            dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    dialog.dismiss();
                }
            }, 1000);
            return;
        }


        if(!isAgreeBtn.isChecked()){
            AlertDialog.Builder builder1= new AlertDialog.Builder(this);
        builder1.setMessage("请阅读并同意用户协议和隐私政策");
            final AlertDialog dialog = builder1.create();
        dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
        @Override
        public void run() {
            timer.cancel();
            dialog.dismiss();
        }
    }, 1000);
            return;
        }
        System.out.println("登录");
        String url = "https://api.example/customerlogin.html";

        // A new client is built for each attempt; the credentials go as form fields in the POST
        // body.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("account", account).add("password", password).build())
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // UI work below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The HTTP status is checked first and the JSON "code" after it; for example, HTTP
                // 200 with code 200 logs the user in, while HTTP 200 with code 500 shows the
                // server's msg.
                if (response.code() == 200) {
                    JSONObject backObj = JSON.parseObject(response.body().string());
                    Integer code = backObj.getInteger("code");

                    // Read before the code check but used only on the success branch.
                    JSONObject data = backObj.getJSONObject("data");
                    if (code == 200) {
                        System.out.println("登录成功");
                        // The stored account is the one the server returns, not the text that was
                        // typed in.
                        String account = data.getString("account");
                        String token = data.getString("token");
                        // 保存账户到 localData
                        getSharedPreferences("SETTING_Infos", Activity.MODE_PRIVATE)
                                .edit()
                                .putString("account", account)
                                .putString("token", token)
                                .apply();

                        runOnUiThread(()->{
                            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                            builder.setMessage("登录成功");
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            Timer timer = new Timer();
                            // After one second the timer dismisses the dialog, opens Index and
                            // finishes this activity, so Back does not return to the login form.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    dialog.dismiss();
                                    Intent intent = new Intent(Login.this, cn.pritetia.taohua.Index.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1000);
                        });
                    }else{
                        // Any business code other than 200 shows the server's msg for one second
                        // and keeps the form open.
                        String msg = backObj.getString("msg");
                        runOnUiThread(()->{
                            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                            builder.setMessage(msg);
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    dialog.dismiss();
                                }
                            }, 1000);
                        });
                    }
                }else{
                    // The body is closed without being read when the HTTP status is not 200.
                    response.close();
                    AlertUtils.alertError(Login.this);
                }
            }
        });

    }

    /**
     * Uses the same agreement gate as login; the authorization reply is not handled in this class,
     * and the result of sendReq is only logged.
     */
    private void wxLogin(){
        if(!isAgreeBtn.isChecked()){
            AlertDialog.Builder builder1= new AlertDialog.Builder(this);
            builder1.setMessage("请阅读并同意用户协议和隐私政策");
            final AlertDialog dialog = builder1.create();
            dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    dialog.dismiss();
                }
            }, 1000);
            return;
        }
        IWXAPI api =WXUtils.reg(this);
        // A SendAuth request goes out only when WXUtils.success returns true; otherwise the user
        // is asked to install WeChat.
        boolean isSuccess = WXUtils.success(this);
        if (isSuccess) {
            // 微信登录
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; state is a fixed string that the WeChat response
            // echoes back.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            boolean isSendReq = api.sendReq(req);
            System.out.println("sendReq: " + isSendReq);
        } else {
            AlertUtils.alertError(this,"您没有安装微信，请先下载并安装微信");
        }
    }


    /**
     * Applies the agreement gate, builds a new listener, and then either runs the SDK login or
     * reuses the current session.
     */
    private void qqLogin(){
        if(!isAgreeBtn.isChecked()){
            AlertDialog.Builder builder1= new AlertDialog.Builder(this);
            builder1.setMessage("请阅读并同意用户协议和隐私政策");
            final AlertDialog dialog = builder1.create();
            dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    dialog.dismiss();
                }
            }, 1000);
            return;
        }

        //qq登陆
        tencentListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                //登陆后返回的信息
                org.json.JSONObject json = (org.json.JSONObject)response;
                String openid;
                try {
                    // A response without openid throws JSONException here, which is rethrown
                    // unchecked and ends the callback.
                    openid = json.getString("openid");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Device model, brand, Android version and Android ID are added as query
                // parameters next to the QQ openid, concatenated as they are.
                String model = Register.getDeviceModel();
                String brand = Register.getDeviceBrand();
                String system = Register.getDeviceAndroidVersion();
                String id = getAndroidID();

                if(openid!=null){
                    String url = "https://api.example/qqlogin.html?qqid="+openid+"&os=Android&system="+system+"&brand="+brand+"&model="+model+"&idfa="+id;
                    // Only a JSON code of 200 is acted on; it stores the account and token the
                    // same way as password login and opens Index at once, with no confirmation
                    // dialog.
                    HttpUtils.requestUrl(Login.this, url,json1 -> {
                        if(json1.getInteger("code") == 200){
                            Log.e(TAG, "qq登录成功");
                            JSONObject data = json1.getJSONObject("data");
                            String account = data.getString("account");
                            String token = data.getString("token");
                            // 保存账户到 localData
                            getSharedPreferences("SETTING_Infos", Activity.MODE_PRIVATE)
                                    .edit()
                                    .putString("account", account)
                                    .putString("token", token)
                                    .apply();
                            Intent intent = new Intent(Login.this, cn.pritetia.taohua.Index.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }
            @Override
            public void onError(com.tencent.tauth.UiError e) {
                Log.e(TAG, "qq登录失败" + e.toString());
                // Shows the SDK error text in a dialog that closes itself after 1000 ms.
                AlertUtils.alertAutoClose(Login.this,"登录失败："+e.toString(),1000);
            }
            @Override
            public void onCancel() {
                Log.e(TAG, "qq登录取消");
                AlertUtils.alertAutoClose(Login.this,"取消登录",1000);

            }
            // Warnings are ignored.
            @Override
            public void onWarning(int code) {
            }
        };

        // With a valid session the interactive login is skipped: a JSON object holding only openid
        // is built and passed to onComplete, so both branches reach the same server request.
        if (!mTencent.isSessionValid()) {
            //qq登陆，如果未登录，登陆获取权限
            mTencent.login(this, "all", tencentListener);
        } else {
            Log.e(TAG, "mTencent.isSessionValid()");
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("openid", mTencent.getOpenId());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            tencentListener.onComplete(json);
        }
    }
    /**
     * Reads the ANDROID_ID setting through the content resolver; qqLogin sends it as idfa.
     */
    public String getAndroidID() {
        return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Worked example with the sentence from onCreate: "《用户协议》" starts at index 7 and ends at 13,
     * and "《隐私政策》" runs from 14 to 20; if either title is missing, indexOf returns -1 and setSpan
     * throws because of the negative start.
     */
    public void setUserArgString(String userArg){

        int indexxieyi = userArg.indexOf("《用户协议》");
        int indexxieyiEnd = indexxieyi + "《用户协议》".length();
        
        int indexyinsi = userArg.indexOf("《隐私政策》");
        int indexyinsiEnd = indexyinsi + "《隐私政策》".length();
        Log.d("测试起",""+indexxieyi);
        Log.d("测试后",""+indexxieyiEnd);

        SpannableString spannableString = new SpannableString(userArg);
        // Two separate colour and underline objects are needed because one span object can be
        // attached to only one range.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        UnderlineSpan foregroundColorSpan = new UnderlineSpan();
        UnderlineSpan foregroundColorSpan2 = new UnderlineSpan();
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Login.this, Xieyi.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link underline is turned off so only the UnderlineSpan draws one,
                // and that span leaves the brackets without an underline.
                ds.setUnderlineText(false);// 去除超链接的下划线
                ds.setColor(getResources().getColor(R.color.red));
                ds.clearShadowLayer();
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Login.this, Yinsi.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        spannableString.setSpan(colorSpan, indexxieyi, indexxieyiEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Offsets of 1 trim the brackets; in the example the underline covers 8 to 12, so only the
        // four title characters are underlined.
        spannableString.setSpan(foregroundColorSpan, indexxieyi + 1, indexxieyiEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The clickable range covers the brackets as well, so a tap anywhere from 7 to 13 opens
        // Xieyi.
        spannableString.setSpan(span1,indexxieyi,indexxieyiEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, indexyinsi, indexyinsiEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Same trimming for the privacy title, from 15 to 19; span2 covers 14 to 20 and opens
        // Yinsi.
        spannableString.setSpan(foregroundColorSpan2, indexyinsi + 1, indexyinsiEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span2,indexyinsi,indexyinsiEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userArgTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview可以有超链接的方法。否则超链接不会起作用
        userArgTv.setHighlightColor(getResources().getColor(android.R.color.transparent)); //去除点击spannablestring时的背景色。

        userArgTv.setText(spannableString);
    }


}

/*
 * Creates a customer account. The user enters an account, enters a password twice and ticks an
 * agreement box whose two bracketed titles open Xieyi and Yinsi. register checks the inputs in a
 * fixed order and shows the first failing rule in a dialog that closes itself after one second. It
 * then posts the credentials, with device details taken from the Build helpers, to the server. On
 * success the returned account and token are saved under SETTING_Infos, and the app returns to
 * Index.
 */
package cn.pritetia.taohua.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.settings.Xieyi;
import cn.pritetia.taohua.settings.Yinsi;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.LimitInputTextWatcher;
import cn.pritetia.taohua.views.NavBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Register extends AppCompatActivity {
    EditText accountET = null;
    private CheckBox isAgreeBtn;
    private TextView userArgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        NavBar navbar = this.findViewById(R.id.navbar);
        // The nav bar's right text returns to Index; FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing Index instance.
        navbar.getRightTextView().setOnClickListener(v -> {
            Intent it = new Intent(this, Index.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        });

        Button registerBtn = this.findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this::register);

        accountET = this.findViewById(R.id.accountET);
        // LimitInputTextWatcher is attached to the account field only; the password fields have no
        // watcher.
        accountET.addTextChangedListener(new LimitInputTextWatcher(accountET,this));


        isAgreeBtn = findViewById(R.id.isAgreeBtn);
        // This only logs the state; register reads isChecked itself when the user submits.
        isAgreeBtn.setOnClickListener(v -> {
           if(isAgreeBtn.isChecked()){
               System.out.println("选中");
           }else{
               System.out.println("未选中");
           }
        });


        userArgTv = findViewById(R.id.userArgTv);

         String myArgStr = "我已阅读并同意《用户协议》和《隐私政策》";

        // The string must contain both bracketed titles, because setUserArgString locates them
        // with indexOf.
        setUserArgString(myArgStr);

    }
    //获取ANDROID_ID
    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        // Returns the device's ANDROID_ID, which register sends as the idfa query parameter.
        String ANDROID_ID = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    //获取手机的安卓系统版本号
    public static String getDeviceAndroidVersion() {
        // Android release string, sent as the system query parameter.
        String ANDROID_VERSION = Build.VERSION.RELEASE;
        return ANDROID_VERSION;
    }


    // 点击注册
    private void register(View view){
        // The checks run in order and only the first failing one is reported: empty account, empty
        // password, password shorter than 4 characters, empty confirmation, mismatch, unticked
        // agreement. For example, a 3-character password is rejected before the confirmation is
        // looked at, while exactly 4 characters pass.
        EditText passwordET = this.findViewById(R.id.passwordET);
        EditText passwordCheckET = this.findViewById(R.id.passwordCheckET);

        String account = accountET.getText().toString();
        String password = passwordET.getText().toString();
        String passwordCheck = passwordCheckET.getText().toString();

        if (account.equals("")){
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
        }else if (password.equals("")){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else if (password.length()<4 ){
            // Each error dialog dismisses itself after 1000 ms; the Timer cancels itself inside
            // its task so its background thread ends.
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("密码长度要大于4");
            AlertDialog dialog = builder.create();
            dialog.show();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() { t.cancel(); dialog.dismiss();}}, 1000);
        }else if (passwordCheck.equals("")){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);

            builder.setMessage("请再次输入密码");
            AlertDialog dialog = builder.create();
            dialog.show();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                    dialog.dismiss();}}, 1000);

        }else if (!passwordCheck.equals(password)){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("两次密码输入不一致");
            AlertDialog dialog = builder.create();
            dialog.show();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() { t.cancel(); dialog.dismiss();}}, 1000);
        }else if (!isAgreeBtn.isChecked()){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);

            builder.setMessage("请阅读并同意用户协议和隐私政策");
            AlertDialog dialog = builder.create();
            dialog.show();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() { t.cancel(); dialog.dismiss();}}, 1000);

        }else{

            // Brand and model come from Build and, like the version and ANDROID_ID, are placed in
            // the query string.
            String model = getDeviceModel();
            String brand = getDeviceBrand();

            // 账号和密码放在表单里提交，不进入网址和日志
            String url = "https://api.example/customerreg.html?os=Android&system="+getDeviceAndroidVersion()+"&brand="+brand+"&model="+model+
                    "&idfa="+getAndroidID();

            OkHttpClient client = new OkHttpClient();
            // The credentials travel in the form body of a POST. enqueue runs the callbacks on an
            // OkHttp worker thread, which is why every view change below is posted with
            // runOnUiThread.
            Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    runOnUiThread(() -> Toast.makeText(Register.this, "注册失败", Toast.LENGTH_SHORT).show());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Only an HTTP 200 response is parsed; the JSON code field then decides
                    // between success and showing the server message.
                    if(response.code() == 200){

                        String body = response.body().string();
                        System.out.println("==============response.code(): " + response.code());
                        JSONObject bodyOBJ = JSON.parseObject(body);
                        System.out.println( bodyOBJ );
                        Integer code = bodyOBJ.getInteger("code");
                        JSONObject dataOBJ = bodyOBJ.getJSONObject("data");

                        if(code == 200){
                            String account = dataOBJ.getString("account");
                            String token = dataOBJ.getString("token");

                            // Mode 0 is MODE_PRIVATE; apply writes the server-returned account and
                            // token asynchronously, before the success dialog is shown.
                            SharedPreferences sp = getSharedPreferences("SETTING_Infos", 0);
                            sp.edit().putString("account", account).putString("token", token).apply();

                            runOnUiThread(()->{
                                AlertDialog.Builder builder=new AlertDialog.Builder(Register.this);
                                builder.setMessage("注册成功");
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Timer t = new Timer();
                                // After one second the dialog closes, Index is started with
                                // CLEAR_TOP, and finish removes the registration screen from the
                                // stack.
                                t.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        t.cancel();
                                        dialog.dismiss();
                                        Intent it = new Intent(Register.this, Index.class);
                                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(it);
                                        finish();
                                    }}, 1000);
                            });
                        }else{
                            // For any JSON code other than 200, the server's msg text is shown as
                            // it is for one second.
                            String msg = bodyOBJ.getString("msg");
                            runOnUiThread(()->{
                                AlertDialog.Builder builder=new AlertDialog.Builder(Register.this);
                                builder.setMessage(msg);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        t.cancel();
                                        dialog.dismiss();
                                    }}, 1000);
                            });
                        }
                    }else{
                        // The body is not read on this path, so the response is closed explicitly
                        // before the generic error alert.
                        response.close();
                        AlertUtils.alertError(Register.this);
                    }
                }
            });

        }

    }


//============================android中获取和Build相关各种手机属性

//获取手机制造商
public static String getDeviceManufacturer(){
    // Static readers of Build fields; within this class, register uses only the brand, model and
    // Android version readers.
    String MANUFACTURER = Build.MANUFACTURER;
    return MANUFACTURER;
}
//    获取手机的产品名
    public static String getDeviceProduct(){
        String PRODUCT = Build.PRODUCT;
        return PRODUCT;
}

    //获取手机的品牌
    public static String getDeviceBrand(){
        String BRAND = Build.BRAND;
        return BRAND;
    }

    //获取手机的型号
    public static String getDeviceModel(){
        String MODEL = Build.MODEL;
        return MODEL;
    }

    //获取手机主板名称
    public static String getDeviceBoard(){
        String BOARD = Build.BOARD;
        return BOARD;
    }
    //获取手机设备名称
    public static String getDeviceDevice(){
        String DEVICE = Build.DEVICE;
        return DEVICE;
    }
    //获取手机指纹信息
    public static String getDeviceFubgerprint(){
        String FINGERPRINT = Build.FINGERPRINT;
        return FINGERPRINT;
    }
//============================android中获取和Build相关各种手机属性

    public void setUserArgString(String userArgStr) {
        // 开始截取
        int start_1 = userArgStr.indexOf("《用户协议》");
        // 结束截取
        int end_1 = start_1 + 6;
        // 开始截取
        int start_2 = userArgStr.indexOf("《隐私政策》");
        // 结束截取
        int end_2 = start_2 + 6;
        // Index example for the default text: 《用户协议》 starts at 7 and 《隐私政策》 at 14. Each title is 6
        // characters including its brackets, so the colour and click spans cover 7–13 and 14–20,
        // and the underline spans cover 8–12 and 15–19, leaving out the brackets.
        Log.d("测试起", start_1+"");
        Log.d("测试后", end_1+"");

        // If either title were absent, indexOf would return -1 and setSpan would receive a
        // negative start and throw, so the text passed in must keep both titles.
        SpannableString spanStr = new SpannableString(userArgStr);
        //设置前景色
        ForegroundColorSpan fcs_1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ForegroundColorSpan fcs_2 = new ForegroundColorSpan(getResources().getColor(R.color.red));

        UnderlineSpan us_1 = new UnderlineSpan();
        UnderlineSpan us_2 = new UnderlineSpan();

        // Clicking the first title starts Xieyi and clicking the second starts Yinsi; each
        // updateDrawState turns off the span's own underline, forces red and clears any shadow.
        ClickableSpan cs_1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Register.this, Xieyi.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
                ds.setColor(getResources().getColor(R.color.red));
                ds.clearShadowLayer();
            }
        };

        ClickableSpan cs_2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Register.this, Yinsi.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.red));
                ds.setUnderlineText(false); // 去掉下划线
                ds.clearShadowLayer();
            }
        };

        spanStr.setSpan(fcs_1, start_1, end_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(us_1,start_1+1,end_1-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(cs_1, start_1, end_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(fcs_2, start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(us_2,start_2+1,end_2-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(cs_2, start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod routes touches to the ClickableSpans; without it the titles would
        // only be coloured and would not respond to taps.
        userArgTv.setMovementMethod(LinkMovementMethod.getInstance());
        userArgTv.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮状态
        userArgTv.setText(spanStr);
    }

}

/*
 * Runs a membership purchase screen: it fetches the plan list, an HTML description and the user's
 * current membership status from the server, then lets the user pick a plan and a payment method
 * and starts an Alipay or WeChat payment. onCreate builds the views, onStart reloads plans and
 * description and reads account and token from SharedPreferences, and onResume, which always
 * follows onStart, uses that token to fetch membership status. The fields selectedType and
 * selectedPay are shared state: the plan loader and grid clicks set the first, the radio group
 * sets the second, and pay reads both. Alipay results return from a worker thread through
 * mHandler.
 */
package cn.pritetia.taohua.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Adapter.BerryTypeAdapter;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BerryType;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.WXUtils;
import cn.pritetia.taohua.views.MyGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Berry extends AppCompatActivity {

    /**
     * Log tag used when the Alipay result is logged in mHandler.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Message code the Alipay worker thread sends and mHandler matches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Replaced by loadBerryType with the first three server plans; the grid adapter and the click
     * handler both index into it.
     */
    private List<BerryType> berryTypeList = new ArrayList<>();
    private MyGridView berryTypeGV = null;
    private BerryTypeAdapter berryTypeAdapter = null;
    private RadioGroup berryPayRG = null;
    private Button payBtn = null;

    private TextView accountTV = null;
    private TextView berryTV = null;
    private TextView desTV = null;

    /**
     * Stays null until plans arrive, and pay returns early while it is null.
     */
    private BerryType selectedType = null;
    /**
     * Holds the checked radio id, which setupUI makes equal to the button index: 0 is Alipay, 1 is
     * WeChat.
     */
    private int selectedPay = 0;

    /**
     * Filled in onStart; an absent key yields an empty string, not null.
     */
    SharedPreferences settings = null;
    String account = null;
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berry);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both loads run on every onStart, so returning to the screen fetches fresh plans and
        // description.
        loadBerryType();
        loadBerryDes();

        settings = getSharedPreferences("SETTING_Infos", Activity.MODE_PRIVATE);
        account = settings.getString("account", "");
        token = settings.getString("token", "");
        // With no stored account the label keeps its layout text.
        if (account != null && !account.equals("")) {
            accountTV.setText("账号：" + account);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty token skips the status request entirely, leaving the status label unchanged.
        if (token != null && !token.equals("")) {
            loadBerryInfo(false);
        }
    }

    /**
     * Fetches membership status for the stored token; toast is true only from the refresh button,
     * so the server message is shown only on a manual refresh. Code 200 updates the status label,
     * 301 sends the user to Login, and any other code shows the server message as an error.
     */
    private void loadBerryInfo(Boolean toast) {
        String url = "https://shop.example/berrycustomer.html?token=" + token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    if (toast) {
                        AlertUtils.alertAutoClose(Berry.this, message, 1500);
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    String berryEnd = data.getString("berryEnd");
                    Integer berry = data.getInteger("berry");
                    // Posting through runOnUiThread keeps the view changes on the main thread
                    // whatever thread the callback arrives on.
                    runOnUiThread(() -> {
                        // berry 1 shows the plain info string in black, 2 shows the expiry date in
                        // orange; any other value leaves the label as it was.
                        if (berry == 1) {
                            berryTV.setText(R.string.berryinfo1);
                            berryTV.setTextColor(getResources().getColor(R.color.black));
                        } else if (berry == 2) {
                            berryTV.setText("会员将于 " + berryEnd + "到期");
                            berryTV.setTextColor(getResources().getColor(R.color.orange));
                        }
                    });
                } else if (code == 301) {
                    runOnUiThread(() -> {
                        AlertUtils.alertAutoClose(Berry.this, "用户不存在或登录失效, 正在前往登录", 1500);
                        // The 1600 ms delay is 100 ms longer than the 1500 ms alert, so the alert
                        // closes before Login opens; the task cancels its own timer so the timer
                        // thread ends.
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Intent intent = new Intent(Berry.this, Login.class);
                                startActivity(intent);
                            }
                        };
                        timer.schedule(timerTask, 1600L);
                    });
                } else {
                    AlertUtils.alertError(Berry.this, message);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(Berry.this);
            }
        });
    }

    /**
     * Fetches the HTML description for bid 24 with OkHttp and renders it into desTV; a non-200
     * HTTP status shows an error, and a non-200 body code is only printed.
     */
    private void loadBerryDes() {
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            String url = "https://shop.example/basicone.html?bid=24";
            Request.Builder builder = new Request.Builder().url(url).get();
            Call call = client.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Berry.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200) {
                        // The body is closed before returning because it is never read on this
                        // path.
                        response.close();
                        AlertUtils.alertError(Berry.this);
                        return;
                    }
                    JSONObject result = JSON.parseObject(response.body().string());
                    Integer code = result.getInteger("code");
                    if (code == 200) {
                        String content = result.getJSONObject("data").getString("content");
                        Spanned spanned = null;
                        // API 24 and later take an explicit mode; older versions only have the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            spanned = Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY);
                        }else {
                            spanned = Html.fromHtml(content);
                        }
                        if (spanned != null) {
                            // Copied into a local that is never reassigned so the lambda can
                            // capture it.
                            Spanned finalSpanned = spanned;
                            runOnUiThread(() -> {
                                desTV.setText(finalSpanned);
                            });
                        }
                    } else {
                        System.out.println("出错啦，请联系客服");
                    }
                }
            });
        }).start();
    }

    @SuppressLint("ResourceType")
    private void setupUI() {
        berryTypeGV = (MyGridView) findViewById(R.id.berryTypeGV);
        // The adapter starts on the empty list; loadBerryType swaps in a new adapter once plans
        // arrive.
        berryTypeAdapter = new BerryTypeAdapter(Berry.this, berryTypeList, R.layout.berry_type_item);
        berryTypeGV.setAdapter(berryTypeAdapter);
        berryTypeGV.setOnItemClickListener(this::selectedType);
        payBtn = (Button) findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this::pay);
        accountTV = (TextView) findViewById(R.id.accountTV);
        berryTV = (TextView) findViewById(R.id.berryTV);
        desTV = (TextView) findViewById(R.id.desTV);

        Button refreshBtn = (Button) findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(view -> loadBerryInfo(true));

        Button kefuBtn = (Button) findViewById(R.id.kefuBtn);
        kefuBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, Kefu.class);
            startActivity(intent);
        });

        Button historyBtn = (Button) findViewById(R.id.historyBtn);
        historyBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, HistoryBerryList.class);
            startActivity(intent);
        });

        berryPayRG = findViewById(R.id.berryPayRG);

//      添加监听事件
        berryPayRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                selectedPay = checkedId;
            }
        });

        // 自动生成按钮
        int count = 2;
        // The screen width is split equally between the two buttons, and each takes the group's
        // own height.
        int radioWidth = Constants.getScreenWidth(this) / count;
        int radioHeight = berryPayRG.getLayoutParams().height;
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(this);
            if (i == 0) {
                rb.setText("支付宝支付");
            } else {
                rb.setText("微信支付");
            }
            ViewGroup.LayoutParams rprms = new ViewGroup.LayoutParams(radioWidth, radioHeight);
            rb.setLayoutParams(rprms);
            // The id is the loop index, which is what selectedPay stores and pay switches on.
            rb.setId(i);
            berryPayRG.addView(rb);
        }
        // 支付宝默认选中
        berryPayRG.check(0);
    }

    /**
     * Moves the selected flag to the tapped plan by btid and redraws the grid. Example: btids [a,
     * b, c] with b selected and position 2 tapped: b is cleared and c is set on the same pass.
     * Plans sharing a btid are flagged together.
     */
    private void selectedType(AdapterView<?> parent, View view, int position, long id) {
        runOnUiThread(() -> {
                    for (int i = 0; i < berryTypeList.size(); i++) {
                        if (Objects.equals(selectedType.getBtid(), berryTypeList.get(i).getBtid())) {
                            berryTypeList.get(i).setSelected(false);
                        }
                        if (Objects.equals(berryTypeList.get(position).getBtid(), berryTypeList.get(i).getBtid())) {
                            berryTypeList.get(i).setSelected(true);
                        }
                    }
                    selectedType = berryTypeList.get(position);
                    // A new adapter is built on the same list and set again so the grid redraws
                    // with the changed flags.
                    berryTypeAdapter = new BerryTypeAdapter(this, berryTypeList, R.layout.berry_type_item);
                    berryTypeGV.invalidateViews();
                    berryTypeGV.setAdapter(berryTypeAdapter);
                }
        );
    }

    /**
     * Nothing happens until a plan is chosen; radio id 0 starts Alipay, 1 starts WeChat, and any
     * other id is ignored.
     */
    private void pay(View view) {
        if (selectedType == null) {
            return;
        }
        switch (selectedPay) {
            case 0:
                reqLocalAliPay();
                break;
            case 1:
                reqLocalWechatPay();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // Status 9000 shows success; any other status shows the memo text from the
                    // result.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.v(TAG, payResult.toString());
                        Toast.makeText(Berry.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.v(TAG, payResult.toString());
                        Toast.makeText(Berry.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Requests a WeChat web-pay URL for the chosen plan and opens the server's wrapper page with
     * that URL in an external viewer; a non-200 body code shows a payment-failed error.
     */
    private void requestWechatPay() {
        new Thread(() -> {
            String url = "https://shop.example/berrywxwapadd.html?" +
                    "token=" + token +
                    "&btid=" + selectedType.getBtid();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Berry.this);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() != 200) {
                        response.close();
                        AlertUtils.alertError(Berry.this);
                        return;
                    }
                    String res = response.body().string();
                    JSONObject jsonObject = JSON.parseObject(res);
                    System.out.println(jsonObject);
                    Integer code = jsonObject.getInteger("code");
                    // data is read before the code check and used only on the 200 branch.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (code == 200) {
                        Uri uri = Uri.parse("https://shop.example/wxwapWeb.html?payurl=" + data.getString("payurl"));
                        runOnUiThread(() -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        });
                    } else {
                        System.out.println("支付失败");
                        AlertUtils.alertError(Berry.this, "支付失败");
                    }
                }
            });
        }).start();
    }

    /**
     * Registers with WeChat, stops with a prompt if WXUtils.success reports no usable WeChat, then
     * asks the server for a signed order and hands its fields to WeChat via sendReq.
     */
    private void reqLocalWechatPay() {
        IWXAPI api = WXUtils.reg(this);

        if (!WXUtils.success(this)) {
            AlertUtils.alertError(this, "请先安装微信");
            return;
        }
        String url = "https://shop.example/berrywxpayadd.html?" +
                "btid=" + selectedType.getBtid() +
                "&token=" + token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject orderData = data.getJSONObject("order");
                    // Each PayReq field is copied from the key of the same meaning in the server's
                    // order object.
                    PayReq request = new PayReq();
                    request.appId = orderData.getString("appid");
                    request.partnerId = orderData.getString("partnerid");
                    request.prepayId = orderData.getString("prepayid");
                    request.packageValue = orderData.getString("package");
                    request.nonceStr = orderData.getString("noncestr");
                    request.timeStamp = orderData.getString("timestamp");
                    request.sign = orderData.getString("sign");
                    api.sendReq(request);
                } else {
                    AlertUtils.alertAutoClose(Berry.this, message, 1500);
                }
            }
        });
    }

    /**
     * Opens the server's Alipay web-pay page for the chosen plan in an external viewer instead of
     * using the SDK.
     */
    private void requestAliPay() {
        Uri uri;
        String url = "https://shop.example/berryaliwapadd.html?" +
                "btid=" + selectedType.getBtid() +
                "&token=" + token;
        uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Asks the server for a signed Alipay order string, runs the SDK payment on a new thread, and
     * posts the result map to mHandler under SDK_PAY_FLAG; a non-200 code shows the server
     * message.
     */
    private void reqLocalAliPay() {
        String url = "https://shop.example/berryalipayadd.html?" +
                "btid=" + selectedType.getBtid() +
                "&token=" + token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    final String orderInfo = data.getString("order");   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(Berry.this);
                            // payV2 blocks until the payment UI finishes, which is why this runs
                            // on its own thread rather than the main thread.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    AlertUtils.alertError(Berry.this, message);
                }
            }
        });
    }

    /**
     * Loads all plans, keeps only the first three, and preselects the middle one so selectedType
     * is set before the user taps anything.
     */
    private void loadBerryType() {
        String url = "https://shop.example/berrytype.html";
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject jsonResponse) {
                Integer code = jsonResponse.getInteger("code");
                JSONArray data = jsonResponse.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取会员类型数据成功");
                    List<BerryType> all = data.toJavaList(BerryType.class);
                    // subList(0, 3) needs at least three plans; fewer throws
                    // IndexOutOfBoundsException inside the callback.
                    berryTypeList = all.subList(0, 3);
                    runOnUiThread(() -> {
                        // Index 1 becomes the default selection, both as a flag for the adapter
                        // and as selectedType for pay.
                        berryTypeList.get(1).setSelected(true);
                        selectedType = berryTypeList.get(1);
                        berryTypeAdapter = new BerryTypeAdapter(Berry.this, berryTypeList, R.layout.berry_type_item);
                        berryTypeGV.invalidateViews();
                        berryTypeGV.setAdapter(berryTypeAdapter);
                    });
                } else {
                    System.out.println("获取会员类型数据失败");
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }
}

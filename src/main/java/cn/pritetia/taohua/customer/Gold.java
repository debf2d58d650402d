/*
 * Loads the gold packages, the payment methods, a descriptive HTML text and the user's current
 * gold balance from the server, and lets the user buy a chosen package through the Alipay or
 * WeChat SDK. Each load is an OkHttp asynchronous call whose callback parses a JSON envelope where
 * a code of 200 means success, then posts view changes back to the UI thread. The account and
 * token are read from the SETTING_Infos preferences in onStart and sent as query parameters. The
 * selectedType and selectedPay fields hold the current choices, set first by the loaders and then
 * by taps. pay reads selectedPay to pick the method, and both SDK order requests read
 * selectedType.
 */
package cn.pritetia.taohua.customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Adapter.GoldTypeAdapter;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldPay;
import cn.pritetia.taohua.data.GoldType;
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

public class Gold extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();

    /**
     * Replaced as a whole by loadGoldType, so every time it changes the adapter is rebuilt over
     * the new list rather than notified.
     */
    private List<GoldType> goldTypeList = new ArrayList<>();
    /**
     * Holds only the two entries that loadGoldPay picks from the server list, and each radio
     * button id equals its index here.
     */
    private List<GoldPay> goldPayList = new ArrayList<>();

    private MyGridView goldTypeGV = null;
    private GoldTypeAdapter goldTypeAdapter = null;

    private RadioGroup goldPayRG = null;
    private Button payBtn = null;

    private TextView accountTV = null;
    private TextView goldTV = null;
    private TextView desTV = null;

    /**
     * Set to the second package when the package list loads, and to the tapped package after that;
     * reqLocalAliPay and reqLocalWechatPay read its gtid.
     */
    private GoldType selectedType = null;
    /**
     * Set to the first method when the list loads, then changed by the radio group; pay returns
     * without doing anything while it is null.
     */
    private GoldPay selectedPay = null;

    SharedPreferences settings = null;
    /**
     * Empty strings, not null, when the preferences hold no value, because getString is given ""
     * as the default.
     */
    String account = null, token = null;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);

        // Only binds views and listeners here; the server data is fetched in onStart, so it is
        // loaded again each time the activity becomes visible.
        setupUI();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // These three requests send no token, so it is fine that they start before the preferences
        // are read below.
        loadGoldType();
        loadGoldPay();
        loadGoldDes();

        settings = getSharedPreferences("SETTING_Infos", 0);
        account = settings.getString("account", "");
        token = settings.getString("token", "");

        if (account != null && !account.equals("")) {
            accountTV.setText("账号：" + account);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume always runs after onStart, so the token has already been read; with an empty
        // token the balance is not requested.
        if (token != null && !token.equals("")) {
            loadGoldInfo(false);
        }

    }

    //加载金币描述信息
    private void loadGoldDes() {

        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            // The description is fixed to the basic-content record bid=22 and shows in desTV as
            // HTML.
            Request request = new Request.Builder().url("https://api.example/basicone.html?bid=22").get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Gold.this);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() == 200) {
                        JSONObject jsonObject = JSON.parseObject(Objects.requireNonNull(response.body()).string());
                        int code = jsonObject.getInteger("code");
                        if (code == 200) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            String content = dataObj.getString("content");
                            CharSequence charSequence;
                            // The flag form of fromHtml exists only from API 24 (N); older devices
                            // fall back to the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                charSequence = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                charSequence = Html.fromHtml(content);
                            }
                            if (charSequence != null) {
                                // The OkHttp callback runs on a worker thread, so the TextView is
                                // updated on the UI thread.
                                runOnUiThread(() -> {
                                    desTV.setText(charSequence);
                                });
                            }
                        } else {
                            System.out.println("出错啦，请联系客服");
                        }

                    } else {
                        // The 200 path consumes the body with string(), which closes it; this
                        // branch reads nothing, so it closes the response itself.
                        response.close();
                        AlertUtils.alertError(Gold.this);
                    }

                }
            });
        }).start();

    }


    private void setupUI() {
        goldTypeGV = findViewById(R.id.goldTypeGV);
        // Starts with the empty list; loadGoldType swaps in a new adapter once the packages
        // arrive.
        goldTypeAdapter = new GoldTypeAdapter(this, goldTypeList, R.layout.gold_type_item);
        goldTypeGV.setAdapter(goldTypeAdapter);
        goldTypeGV.setOnItemClickListener(this::selectedType);

        goldPayRG = findViewById(R.id.goldPayRG);
        // viewId can be used as a list index only because loadGoldPay gives button k the id k; for
        // example, checking id 1 selects goldPayList.get(1).
        goldPayRG.setOnCheckedChangeListener((radioGroup, viewId) -> selectedPay = goldPayList.get(viewId));

        payBtn = findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this::pay);

        accountTV = findViewById(R.id.accountTV);
        goldTV = findViewById(R.id.goldTV);
        desTV = findViewById(R.id.desTV);

        Button refreshBtn = findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(view -> {
            // Passing true makes the balance refresh also show the server's msg for 1.5 seconds.
            loadGoldInfo(true);
        });

        Button kefuBtn = findViewById(R.id.kefuBtn);
        kefuBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Gold.this, Kefu.class);
            startActivity(intent);
        });

        Button historyBtn = findViewById(R.id.historyBtn);
        historyBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Gold.this, HistoryGoldList.class);
            startActivity(intent);
        });


        Button useBtn = findViewById(R.id.useBtn);
        useBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Gold.this, GoldUseList.class);
            // Opens the same gold-use list, with the same URL, that GoldUse opens for its single
            // entry.
            intent.putExtra("url", "https://api.example/effectGoldList.html");
            startActivity(intent);
        });
    }


    //微信以及支付宝本地支付
    private void pay(View view) {

        if (selectedPay == null) {
            return;
        }
        // Only these two method ids lead to a payment; for any other gpid the tap does nothing.
        switch (selectedPay.getGpid()) {
            case 4: //支付宝
                reqLocalAliPay();
                break;
            case 5: //微信
                reqLocalWechatPay();
                break;
            default:

        }
    }

    //请求微信wap支付
    private void requestWechatPay() {
        new Thread(() -> {

            // The server answers with a payurl, which is wrapped in the wxwapWeb page below and
            // opened through ACTION_VIEW.
            String reqUrl = "https://api.example/goldWxwapAdd.html?token=" + token + "&gtid=" + selectedType.getGtid();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(reqUrl).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Gold.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        JSONObject respObj = JSON.parseObject(Objects.requireNonNull(response.body()).string());
                        System.out.println(respObj);
                        int code = respObj.getInteger("code");
                        JSONObject dataObj = respObj.getJSONObject("data");
                        if (code == 200) {
                            String payurl = dataObj.getString("payurl");
                            Uri uri = Uri.parse("https://api.example/wxwapWeb.html?payurl=" + payurl);
                            runOnUiThread(() -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            });
                        } else {
                            System.out.println("支付失败");
                        }

                    } else {
                        response.close();
                        AlertUtils.alertError(Gold.this);
                    }

                }
            });
        }).start();

    }

    //请求本地微信支付
    private void reqLocalWechatPay() {

        // The app is registered with the WeChat API before checking whether WeChat is installed;
        // the same iwxapi is used later in the callback to send the request.
        IWXAPI iwxapi = WXUtils.reg(this);

        if (!WXUtils.success(this)) {
            AlertUtils.alertError(this, "请先安装微信");
        } else {
            String url = "https://api.example/goldwxpayadd.html?gtid=" + selectedType.getGtid() + "&token=" + token;
            HttpUtils.requestUrl(Gold.this, url, new HttpUtils.RequestSuccessListener() {
                @Override
                public void requestSuccess(JSONObject jsonObject) {
                    Integer code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("msg");

                    // On 200, each field of the server-signed order is copied as it is into the
                    // PayReq; any other code shows the server msg for 1.5 seconds.
                    if (code == 200) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONObject order = dataObj.getJSONObject("order");

                        PayReq req = new PayReq();
                        req.appId = order.getString("appid");
                        req.partnerId = order.getString("partnerid");
                        req.prepayId = order.getString("prepayid");
                        req.packageValue = order.getString("package");
                        req.nonceStr = order.getString("noncestr");
                        req.timeStamp = order.getString("timestamp");
                        req.sign = order.getString("sign");

                        iwxapi.sendReq(req);




                    } else {
                        AlertUtils.alertAutoClose(Gold.this, msg, 1500);
                    }


                }
            });

        }


    }


    //阿里wap支付
    private void requestAliPay() {
        // Does not call the server itself: the browser opens the URL with the token and the
        // package id, and the server returns the wap payment page.
        String reqUrl = "https://api.example/goldAliwapAdd.html?token=" + token + "&gtid=" + selectedType.getGtid();
        Uri uri = Uri.parse(reqUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    //阿里sdk支付
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can show Toasts; the Alipay thread posts its result to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Gold.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any status other than "9000", such as a cancel or a failure, shows the
                        // memo text from the result.
                        Toast.makeText(Gold.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void reqLocalAliPay() {
        String reUrl = "https://api.example/goldalipayadd.html?gtid=" + selectedType.getGtid() + "&token=" + token;

        // 日志中不输出token
        Log.e(TAG, "支付链接: " + reUrl.substring(0, reUrl.indexOf("&token=")));

        HttpUtils.requestUrl(this, reUrl, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String orderInfo = dataObj.getString("order");
                    // payV2 blocks until the user leaves the Alipay screen, so it runs on its own
                    // thread; the true argument lets the SDK show its loading view.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(Gold.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            // The result map goes through mHandler to the main thread, where it is
                            // read as a PayResult.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else {
                    AlertUtils.alertError(Gold.this, msg);
                }
            }
        });
    }


    //点击选择金额
    private void selectedType(AdapterView<?> adapterView, View view, int i, long l) {
        runOnUiThread(() -> {
            // A single pass clears the flag on the old selection and sets it on the tapped one;
            // for example, with index 1 selected and index 3 tapped, k=1 is cleared and k=3 is
            // set.
            for (int k = 0; k < goldTypeList.size(); k++) {
                if (Objects.equals(selectedType.getGtid(), goldTypeList.get(k).getGtid())) {
                    goldTypeList.get(k).setSelected(false);
                }

                if (Objects.equals(goldTypeList.get(i).getGtid(), goldTypeList.get(k).getGtid())) {
                    goldTypeList.get(k).setSelected(true);
                }
            }
            selectedType = goldTypeList.get(i);
            // A new adapter is built over the same list so the grid redraws every item with its
            // updated selected flag.
            goldTypeAdapter = new GoldTypeAdapter(Gold.this, goldTypeList, R.layout.gold_type_item);
            goldTypeGV.invalidateViews();
            goldTypeGV.setAdapter(goldTypeAdapter);
        });
    }

    //加载金币类型
    private void loadGoldType() {
        new Thread(() -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://api.example/goldType.html").get().build();
            Call call = okHttpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Gold.this);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() == 200) {
                        JSONObject respObj = JSON.parseObject(Objects.requireNonNull(response.body()).string());
                        Integer code = respObj.getInteger("code");
                        JSONArray dataArr = respObj.getJSONArray("data");
                        if (code == 200) {
                            System.out.println("获取金币类型数据成功");
                            // The field now points to a new list, so the adapter made in setupUI
                            // no longer sees it and is replaced below.
                            goldTypeList = dataArr.toJavaList(GoldType.class);
                            runOnUiThread(() -> {
                                // The second package (index 1) is chosen by default, so this path
                                // needs at least two packages from the server.
                                goldTypeList.get(1).setSelected(true);
                                selectedType = goldTypeList.get(1);
                                goldTypeAdapter = new GoldTypeAdapter(Gold.this, goldTypeList, R.layout.gold_type_item);
                                goldTypeGV.invalidateViews();
                                goldTypeGV.setAdapter(goldTypeAdapter);
                            });

                        } else {
                            System.out.println("获取金币类型数据失败");
                        }

                    } else {
                        response.close();
                        AlertUtils.alertError(Gold.this);
                    }

                }
            });


        }).start();
    }

    //加载支付方式
    private void loadGoldPay() {
        new Thread(() -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://api.example/goldPay.html").get().build();
            Call call = okHttpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Gold.this);
                }


                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() == 200) {

                        JSONObject rootObj = JSON.parseObject(Objects.requireNonNull(response.body()).string());

                        int code = rootObj.getInteger("code");
                        JSONArray dataArr = rootObj.getJSONArray("data");


                        if (code == 200) {
                            System.out.println("获取支付类型成功");
                            List<GoldPay> list = dataArr.toJavaList(GoldPay.class);

                            // Only the server entries at index 3 and 4 are kept, in that order, so
                            // the server list must have at least five items.
                            goldPayList.clear();
                            goldPayList.add(list.get(3));
                            goldPayList.add(list.get(4));

                            runOnUiThread(() -> {

                                goldPayRG.removeAllViews();
                                int size = goldPayList.size();
                                // The row is split evenly between the buttons; for example, a
                                // 1080-pixel-wide screen with two methods gives 540 pixels each.
                                int itemWidth = Constants.getScreenWidth(Gold.this) / size;
                                int height = goldPayRG.getLayoutParams().height;

                                for (int k = 0; k < goldPayList.size(); k++) {
                                    GoldPay goldPay = goldPayList.get(k);

                                    RadioButton radioButton = new RadioButton(Gold.this);
                                    radioButton.setText(goldPay.getName());
                                    radioButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, height));
                                    // The id is the list index, which the listener set in setupUI
                                    // uses to look up selectedPay.
                                    radioButton.setId(k);
                                    radioButton.setChecked(k == 0);
                                    goldPayRG.addView(radioButton);
                                }

                                // Checking id 0 also fires the change listener; selectedPay is set
                                // here directly as well, so the first method is selected either
                                // way.
                                goldPayRG.check(0);
                                selectedPay = goldPayList.get(0);


                            });

                        } else {
                            System.out.println("获取支付类型失败");
                        }
                    } else {
                        response.close();
                        AlertUtils.alertError(Gold.this);
                    }


                }
            });


        }).start();
    }

    //加载当前金币信息
    private void loadGoldInfo(Boolean needAlert) {
        new Thread(() -> {
            String reqUrl = "https://api.example/goldCustomer.html?token=" + token;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(reqUrl).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Gold.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        JSONObject jsonObject = JSON.parseObject(Objects.requireNonNull(response.body()).string());
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 200) {
                            System.out.println("金币余额获取成功");
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            // The balance is read as a Float and shown as it is, for example
                            // "账户余额：12.5".
                            Float gold = dataObj.getFloat("gold");
                            runOnUiThread(() -> {
                                goldTV.setText("账户余额：" + gold);
                                if (needAlert) {
                                    AlertUtils.alertAutoClose(Gold.this, msg, 1500);
                                }
                            });

                        } else if (code == 301) {
                            runOnUiThread(() -> {
                                AlertUtils.alertAutoClose(Gold.this, "用户不存在或登录失效, 正在前往登录", 1500);
                                Timer timer = new Timer();
                                // The 1600 ms delay starts Login just after the 1500 ms notice has
                                // closed.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Gold.this, Login.class);
                                        startActivity(intent);
                                        // Cancelling after the single run stops the Timer's
                                        // background thread.
                                        timer.cancel();
                                    }
                                }, 1600);

                            });



                        } else {
                            // Any other code shows only a generic notice, and the balance text
                            // stays the same.
                            runOnUiThread(() -> {
                                AlertUtils.alertAutoClose(Gold.this, "出错啦，请联系客服", 1500);
                            });

                        }

                    } else {
                        response.close();
                        AlertUtils.alertError(Gold.this);
                    }
                }
            });
        }).start();
    }
}

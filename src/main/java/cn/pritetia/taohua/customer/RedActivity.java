/*
 * Lets a logged-in customer buy a watermark membership. It loads up to three membership types from
 * the server into a grid, shows the current membership status and a description, and lets the user
 * pick a type and a payment channel. onCreate builds the views once, onStart reloads the types and
 * the description, and onResume refreshes the status when a token exists. Pressing pay asks the
 * server for an order for the selected type's rtid and hands it to the Alipay SDK on a worker
 * thread or to the WeChat SDK. The Alipay result comes back to mHandler as a SDK_PAY_FLAG message,
 * and token, account and customerDetail are inherited from BasicActivity.
 */
package cn.pritetia.taohua.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.pritetia.taohua.Adapter.RedTypeAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.RedType;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RedActivity extends BasicActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Backing list for the grid; loadRedType replaces it with a sublist of at most three entries,
     * so the adapter is rebuilt each time instead of being reused.
     */
    private List<RedType> redTypeList = new ArrayList<>();
    private MyGridView redTypeGV = null;
    private RedTypeAdapter redTypeAdapter = null;
    private RadioGroup redPayRG = null;
    private Button payBtn = null;
    private TextView accountTV = null;
    private TextView redTV = null;
    private TextView desTV = null;

    /**
     * Type the pay button charges for; it stays null until loadRedType picks a default or the user
     * taps a grid item, and pay does nothing while it is null.
     */
    private RedType selectedType = null;
    private int selectedPay = 0;    // 1=微信，0=支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen reloads the types and resets the default
        // selection.
        loadRedType();
        loadRedDes();

        accountTV.setText("账号: " + account);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The membership status needs the login token; without one the status text is left
        // unchanged.
        if(token != null && !token.equals("")){
            loadRedInfo(false);
        }
    }

    /**
     * showResult is true only from the refresh button, which adds a 1.5-second confirmation alert;
     * the reload from onResume is silent.
     */
    private void loadRedInfo(Boolean showResult) {
        this.loadUserInfo(()->{
            if(showResult){
                AlertUtils.alertAutoClose(this, "获取水印会员信息成功", 1500);
            }

            // The loadUserInfo callback may not run on the main thread, so the view update is
            // posted. Red 1 shows the redinfo1 text in black, red 2 shows the getRedEnd date in
            // orange, and any other value leaves the text as it was.
            runOnUiThread(()->{
              if(customerDetail.getRed() == 1){
                  redTV.setText(R.string.redinfo1);
                  redTV.setTextColor(getResources().getColor(R.color.black));
              }else if(customerDetail.getRed() == 2){
                  redTV.setText("您已是水印会员。会员将于 " + customerDetail.getRedEnd() +"到期");
                  redTV.setTextColor(getResources().getColor(R.color.orange));
              }
            });

        });
    }

    @SuppressLint("SetTextI18n")
    private void loadRedDes(){
        HttpUtils.loadContentWithMid(RedActivity.this,12, desTV);
    }

    private void setupUI() {
        redTypeGV = findViewById(R.id.berryTypeGV);
        // The adapter is first built over the empty list; loadRedType swaps in a new adapter once
        // the types arrive.
        redTypeAdapter = new RedTypeAdapter(RedActivity.this, redTypeList, R.layout.berry_type_item);
        redTypeGV.setAdapter(redTypeAdapter);
        redTypeGV.setOnItemClickListener(this::selectedType);

        payBtn = this.findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this::pay);

        accountTV = this.findViewById(R.id.accountTV);
        redTV = this.findViewById(R.id.berryTV);
        desTV = findViewById(R.id.desTV);

        Button refreshBtn = findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(v -> {
            loadRedInfo(true);
        });


        Button kefuBtn = findViewById(R.id.kefuBtn);
        kefuBtn.setOnClickListener(v -> {
            Intent it = new Intent(this, Kefu.class);
            startActivity(it);
        });

        Button historyBtn = findViewById(R.id.historyBtn);
        historyBtn.setOnClickListener(v -> {
            Intent it = new Intent(this, HistoryRedActivity.class);
            startActivity(it);
        });

        redPayRG = findViewById(R.id.berryPayRG);

        // Registered before the buttons are added, so check(0) below already fires it and sets
        // selectedPay.
        redPayRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                selectedPay = i;
            }
        });

        // Each payment button gets half the screen width and the group's layout height, so the two
        // buttons sit side by side.
        int rbsr = Constants.getScreenWidth(this)/2;
        int rh = redPayRG.getLayoutParams().height;
        for(int i=0; i<2; i++){
           RadioButton btn = new RadioButton(this);
           if(i == 0){
               btn.setText("支付宝支付");
           }else{
               btn.setText("微信支付");
           }
           btn.setLayoutParams(new ViewGroup.LayoutParams(rbsr, rh));
           // The id is the loop index, 0 for Alipay and 1 for WeChat, which is exactly what
           // onCheckedChanged stores in selectedPay and what pay compares against.
           btn.setId(i);
           redPayRG.addView(btn);
        }
        // Alipay is the default channel.
        redPayRG.check(0);
    }

    // 选择会员类型
    @SuppressLint("NotifyDataSetChanged")
    private void selectedType(AdapterView<?> parent, View itemView, int position, long id) {

        // Clears the flag on the entry whose rtid matches the current selection and sets it on the
        // tapped entry, comparing by rtid. For example, with index 1 selected and index 2 tapped,
        // the loop unsets 1 and sets 2. Tapping the already selected item leaves it set, because
        // the set check runs after the clear on the same index.
        this.runOnUiThread(() -> {
            for(int i=0; i<redTypeList.size(); i++){
                if(Objects.equals(selectedType.getRtid(), redTypeList.get(i).getRtid())){
                    redTypeList.get(i).setSelected(false);
                }
                if(Objects.equals(redTypeList.get(position).getRtid(), redTypeList.get(i).getRtid())){
                    redTypeList.get(i).setSelected(true);
                }
            }
            selectedType = redTypeList.get(position);

            // A fresh adapter together with invalidateViews makes the grid redraw every item with
            // its new flag.
            redTypeAdapter = new RedTypeAdapter(RedActivity.this, redTypeList, R.layout.berry_type_item);
            redTypeGV.invalidateViews();
            redTypeGV.setAdapter(redTypeAdapter);

        });
    }

    // 点击支付
    private void pay(View view) {
        // Nothing happens until a type is chosen; selectedPay then picks the channel, and any
        // value other than 0 or 1 is ignored.
        if(selectedType == null){
            return;
        }
        if(selectedPay == 0){
            reqLocalAliPay();
        }else if(selectedPay == 1){
            reqLocalWechatPay();
        }
    }

    // request payment wechat
    private void requestWechatPay(){
        new Thread(()->{
            String url = "https://api.example/berrywxwapadd.html?token="+ token + "&rtid=" + selectedType.getRtid();

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(RedActivity.this);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if(response.code() == 200){
                        String body = response.body().string();

                        JSONObject bodyOBJ = JSON.parseObject(body);
                        System.out.println( bodyOBJ );
                        Integer code = bodyOBJ.getInteger("code");
                        JSONObject dataOBJ = bodyOBJ.getJSONObject("data");

                        if(code == 200){
                            String payurl = dataOBJ.getString("payurl");
                            @SuppressLint("SdCardPath") String wechaturl = "https://api.example/wxwapWeb.html?payurl=" + payurl;
                            Uri uri = Uri.parse(wechaturl);

                            runOnUiThread(()->{
                                // go wx pay now
                                Intent wx = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(wx);
                            });

                        }else{
                            System.out.println("支付失败");
                            AlertUtils.alertError(RedActivity.this, "支付失败");
                        }

                    }else{
                        response.close();
                        AlertUtils.alertError(RedActivity.this);
                    }
                }
            });

        }).start();
    }

    // pay local wechat
    private void reqLocalWechatPay(){
        // WXUtils registers the app with WeChat and reports whether the client can be used; only
        // then is the server asked for an order for the selected rtid with the login token.
        IWXAPI api = WXUtils.reg(this);
        if(WXUtils.success(this)){
            String url = "https://api.example/redwxpayadd.html?rtid="+ selectedType.getRtid() + "&token=" + token;

            HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
                @Override
                public void requestSuccess(JSONObject body) {
                    Integer code = body.getInteger("code");
                    String msg = body.getString("msg");
                    if(code == 200){
                        JSONObject dataOBJ = body.getJSONObject("data");
                        JSONObject orderOBJ = dataOBJ.getJSONObject("order");

                        // Each field is copied from the server's order object into WeChat's PayReq
                        // under its parameter name; the payment result is not handled in this
                        // class.
                        PayReq request = new PayReq();
                        request.appId = orderOBJ.getString("appid");
                        request.partnerId = orderOBJ.getString("partnerid");
                        request.prepayId = orderOBJ.getString("prepayid");
                        request.packageValue = orderOBJ.getString("package");
                        request.nonceStr = orderOBJ.getString("noncestr");
                        request.timeStamp = orderOBJ.getString("timestamp");
                        request.sign = orderOBJ.getString("sign");
                        api.sendReq(request);

                    }else{
                        AlertUtils.alertAutoClose(RedActivity.this, msg, 1500);
                    }

                }
            });

        }else{
            AlertUtils.alertError(this, "请先安装微信");
        }

    }

    // request payment ali
    private void requestAliPay(){
        String aliurl = "https://api.example/redaliwapadd.html?rtid="+ selectedType.getRtid() + "&token=" + token;
        Uri uri = Uri.parse(aliurl);
        Intent ali = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(ali);
    }

    // ali pay
    @SuppressLint("HandlerLeak")
    private void reqLocalAliPay(){
        // The server returns a signed Alipay order string under data.order, which is passed
        // unchanged to the SDK.
        String url = "https://api.example/redalipayadd.html?rtid="+ selectedType.getRtid() + "&token=" + token;

        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject body) {
                Integer code = body.getInteger("code");
                String msg = body.getString("msg");
                if(code == 200){
                    JSONObject dataOBJ = body.getJSONObject("data");
                    String orderInfo  = dataOBJ.getString("order");

                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread and
                    // reports back through mHandler instead of touching views.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask(RedActivity.this);
                            Map<String, String> result = aliPay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else{
                    AlertUtils.alertError(RedActivity.this, msg);
                }
            }
        });
    }

    /**
     * Message tag by which handleMessage recognises the Alipay result posted by reqLocalAliPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built on the main thread without a looper argument, so handleMessage runs on the main thread
     * and can show Toasts. It wraps the result map in PayResult and shows a success toast for
     * status 9000, or the memo otherwise.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.v(TAG, payResult.toString());
                        Toast.makeText(RedActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.v(TAG, payResult.toString());
                        Toast.makeText(RedActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    // load red types
    @SuppressLint("NotifyDataSetChanged")
    private void loadRedType() {
        // Fetches the membership types, keeps the first three and selects a default entry on the
        // main thread.
        String url = "https://api.example/redtype.html";
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject responseBody) {
                Integer code = responseBody.getInteger("code");
                JSONArray ra = responseBody.getJSONArray("data");

                if(code == 200){
                    // success
                    System.out.println("获取会员类型数据成功");
                    List<RedType> blt = ra.toJavaList(RedType.class);

                    // Keeps at most three types: 5 returned become 3, and 2 stay 2.
                    redTypeList = blt.subList(0, Math.min(3, blt.size()));

                    runOnUiThread(() -> {
                        if(!redTypeList.isEmpty()){
                            // The default is the second entry when there are two or more,
                            // otherwise the first: size 3 gives index 1, and size 1 gives index 0.
                            int def = Math.min(1, redTypeList.size() - 1);
                            redTypeList.get(def).setSelected(true);
                            selectedType = redTypeList.get(def);
                        }

                        // A new adapter is built because redTypeList now refers to a different
                        // list from the one the old adapter was given.
                        redTypeAdapter = new RedTypeAdapter(RedActivity.this, redTypeList, R.layout.berry_type_item);
                        redTypeGV.invalidateViews();
                        redTypeGV.setAdapter(redTypeAdapter);


                    });

                }else{
                    // failed
                    System.out.println("获取会员类型数据失败");
                }
            }

            // A failed request leaves the previous list and selection in place.
            @Override
            public void requestFailed() {

            }
        });
    }
}

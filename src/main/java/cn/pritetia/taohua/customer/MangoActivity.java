/*
 * Screen for buying a filter membership: it shows the account, the membership status, a
 * description and a grid of membership types loaded from the server, and lets the user pick one
 * type and one of two payment methods before paying. onCreate builds the views once, onStart
 * reloads the types and description each time the screen becomes visible, and onResume refreshes
 * the membership status when a token is present. The grid click listener and the radio group write
 * selectedType and selectedPay, which pay() and the two request methods read to build the server
 * order URL. The Alipay path runs the blocking SDK call on a worker thread and hands the result to
 * mHandler on the main thread, while the WeChat path sends the returned order fields straight to
 * the WeChat API.
 */
package cn.pritetia.taohua.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.QuickAdapter;
import cn.pritetia.taohua.Adapter.QuickViewHolder;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.MangoType;
import cn.pritetia.taohua.decoration.SingleLineDecoration;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.DensityUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.WXUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MangoActivity extends BasicActivity {
    /**
     * Log tag taken from the runtime class name; mHandler uses it when logging payment results.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Backing list for the grid; loadMangoType replaces this reference with the fetched list, so
     * later clicks and adapter refreshes use the new list.
     */
    private List<MangoType> mangoTypeList = new ArrayList<>();
    private RecyclerView mangoTypeRV = null;
    private QuickAdapter<MangoType> mangoTypeAdapter = null;

    private RadioGroup mangoPayRG = null;
    private Button payBtn = null;
    private TextView accountTV = null;
    private TextView mangoTV = null;
    private TextView desTV = null;

    /**
     * Type whose mtid goes into both payment URLs; set when loadMangoType finishes and changed by
     * tapping a grid item, with only that item flagged selected.
     */
    private MangoType selectedType = null;
    /**
     * Holds the checked RadioButton id, which is its loop index from setupUI: 0 for Alipay, 1 for
     * WeChat.
     */
    private int selectedPay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mango);

        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs when returning from the support or history screens, so the types are
        // refetched and the selection resets to the middle item.
        loadMangoType();

        loadMangoDes();

        accountTV.setText("账号: " + account);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null or empty token skips the status request entirely, leaving mangoTV as it was.
        if(token!=null && !token.equals("")) {
            loadMangoInfo(false);
        }
    }

    /**
     * alert is true only for the refresh button, so the quiet load in onResume shows no popup. A
     * mango value other than 1 or 2 leaves mangoTV unchanged.
     */
    private void loadMangoInfo(Boolean alert) {
        // The view changes are posted with runOnUiThread so they run on the main thread whichever
        // thread invokes this callback.
        loadUserInfo(()->{
            if(alert) {
                AlertUtils.alertAutoClose(this, "获取滤镜会员信息成功", 1500);
            }

            runOnUiThread(()->{
                if(customerDetail.getMango()==1) {
                    mangoTV.setText(R.string.mangoinfo1);
                    mangoTV.setTextColor(getResources().getColor(R.color.black));
                } else if(customerDetail.getMango()==2) {
                    mangoTV.setText("您已是滤镜会员。会员将于 "+customerDetail.getMangoEnd()+"到期");
                    mangoTV.setTextColor(getResources().getColor(R.color.orange));
                }
            });
        });
    }

    private void loadMangoDes() {
        // HttpUtils fills desTV directly; this class keeps no copy of the text.
        HttpUtils.loadContentWithMid(this, 11, desTV);
    }

    private void setupUI() {
        mangoTypeRV = findViewById(R.id.rv_type);

        // Three columns, one row for the three types that loadMangoType keeps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // 5dp is converted to pixels so the gaps scale with screen density, and the same value is
        // used for all three spacing arguments.
        int space = DensityUtils.dpToPx(this, 5.0f);
        SingleLineDecoration myItemDecoration = new SingleLineDecoration(space, space, space);
        mangoTypeRV.addItemDecoration(myItemDecoration);
        mangoTypeRV.setLayoutManager(gridLayoutManager);

        MangoType mangoType = new MangoType();
        // The grid starts with one default MangoType until loadMangoType swaps in the fetched
        // list.
        mangoTypeList.add(mangoType);
        mangoTypeAdapter = new QuickAdapter<MangoType>(this, mangoTypeList, R.layout.berry_type_item) {
            @Override
            protected void convert(Context context, QuickViewHolder viewHolder, MangoType item, int position) {
                viewHolder.setText(R.id.snameTV, item.getSname());
                viewHolder.setText(R.id.priceTV, "¥ "+item.getPrice());
                viewHolder.setText(R.id.desTV, item.getRemark());

                if(item.getSelected()) {
                    viewHolder.setBackgroundRes(R.id.cl_parent, R.drawable.gold_type_selected);
                } else {
                    viewHolder.setBackgroundRes(R.id.cl_parent, R.drawable.gold_type_unselected);
                }

                viewHolder.setOnClickListener(v -> {
                    // Items are compared by mtid, so tapping the already selected type does
                    // nothing; tapping mtid 3 while mtid 2 is selected clears 2, marks 3 and
                    // redraws so the backgrounds swap.
                    if (item.getMtid() != selectedType.getMtid()) {
                        selectedType.setSelected(false);

                        selectedType = item;
                        item.setSelected(true);

                        // Passing the same list back makes the adapter rebind every item and
                        // redraw the selected and unselected backgrounds.
                        mangoTypeAdapter.replaceAll(mangoTypeList);
                        mangoTypeRV.invalidate();
                    }
                });
            }
        };
        mangoTypeRV.setAdapter(mangoTypeAdapter);

        payBtn = findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this::pay);

        accountTV = findViewById(R.id.accountTV);
        mangoTV = findViewById(R.id.berryTV);
        desTV = findViewById(R.id.desTV);

        // Only this manual refresh passes true, so only it shows the success popup.
        findViewById(R.id.refreshBtn).setOnClickListener(v->{
            loadMangoInfo(true);
        });

        findViewById(R.id.kefuBtn).setOnClickListener(v-> {
            startActivity(new Intent(this, Kefu.class));
        });

        findViewById(R.id.historyBtn).setOnClickListener(v-> {
            startActivity(new Intent(this, HistoryMangoActivity.class));
        });

        mangoPayRG = findViewById(R.id.berryPayRG);
        mangoPayRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedPay = checkedId;
            }
        });

        // Each button takes half the screen width so the two fill one row, e.g. a 1080px screen
        // gives 540px buttons; the height comes from the group's layout params.
        int ww = Constants.getScreenWidth(this)/2;
        int hh = mangoPayRG.getLayoutParams().height;
        for(int i=0; i<2; i++) {
            RadioButton button = new RadioButton(this);
            if(i==0) {
                button.setText("支付宝支付");
            } else if(i==1) {
                button.setText("微信支付");
            }
            button.setLayoutParams(new ViewGroup.LayoutParams(ww, hh));
            // The id equals the loop index, which is what pay() compares against 0 and 1.
            button.setId(i);
            mangoPayRG.addView(button);
        }
        // Preselecting Alipay keeps selectedPay in step with the visible state before the user
        // touches the group.
        mangoPayRG.check(0);
    }

    private void pay(View v){
        // Any other value starts no payment.
        if(selectedPay==0) {
            reqLocalAliPay();
        } else if(selectedPay==1) {
            reqLocalWechatPay();
        }
    }

    private void reqLocalWechatPay() {
        IWXAPI wxapi = WXUtils.reg(this);

        // Registration comes first; the payment stops with an error when WXUtils reports failure.
        Boolean success = WXUtils.success(this);
        if(!success) {
            AlertUtils.alertError(this, "请先安装微信");
            return;
        }

        // The server creates the order from the chosen type id and the session token, so
        // selectedType must be set before this runs.
        String url = "https://shop.example/mangowxpayadd.html?mtid="+selectedType.getMtid()+"&token="+token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject json) {
                Integer code = json.getInteger("code");
                String msg = json.getString("msg");

                // The order fields are copied one to one from the response keys into PayReq and
                // passed to the registered API.
                if(code==200) {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject order = data.getJSONObject("order");

                    PayReq req = new PayReq();
                    req.appId = order.getString("appid");
                    req.partnerId = order.getString("partnerid");
                    req.prepayId = order.getString("prepayid");
                    req.packageValue = order.getString("package");
                    req.nonceStr = order.getString("noncestr");
                    req.timeStamp = order.getString("timestamp");
                    req.sign = order.getString("sign");
                    wxapi.sendReq(req);
                } else {
                    AlertUtils.alertAutoClose(MangoActivity.this, msg, 1500);
                }
            }
        });
    }

    private void reqLocalAliPay() {
        String url = "https://shop.example/mangoalipayadd.html?mtid="+selectedType.getMtid()+"&token="+token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject json) {
                Integer code = json.getInteger("code");
                String msg = json.getString("msg");

                if(code==200) {
                    JSONObject data = json.getJSONObject("data");

                    String orderInfo = data.getString("order");
                    // payV2 blocks until the payment flow ends, so it runs on a new thread and its
                    // result reaches the main thread through a Message to mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MangoActivity.this);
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
                    AlertUtils.alertError(MangoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Tags the payment-result Message so handleMessage can recognise it; other what values are
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the no-argument constructor, this handler binds to the looper of the thread
     * that builds the activity, so its Toast calls run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The value returned by getResult is not used; only the status and memo decide
                    // the toast.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.v(TAG, payResult.toString());
                        Toast.makeText(MangoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.v(TAG, payResult.toString());
                        // On any other status the memo text from the result is shown to the user.
                        Toast.makeText(MangoActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Fetches the membership types, keeps the first three for the three-column grid and selects
     * the middle one by default; a failed request leaves the grid as it was.
     */
    private void loadMangoType(){
        String url = "https://catalog.example/mangotype.html";
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject json) {
                Integer code = json.getInteger("code");
                JSONArray data = json.getJSONArray("data");
                if(code==200) {
                    System.out.println("获取会员类型数据成功");
                    mangoTypeList = data.toJavaList(MangoType.class);
                    // subList(0,3) keeps items 0, 1 and 2, so five returned types would show only
                    // the first three.
                    mangoTypeList = mangoTypeList.subList(0,3);

                    runOnUiThread(()->{
                        // Index 1 of the three kept types becomes both the flagged item and
                        // selectedType, so the middle card starts highlighted.
                        mangoTypeList.get(1).setSelected(true);
                        selectedType = mangoTypeList.get(1);
                        mangoTypeAdapter.replaceAll(mangoTypeList);
                        mangoTypeRV.invalidate();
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

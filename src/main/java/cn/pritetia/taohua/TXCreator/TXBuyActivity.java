/*
 * Shows one CreatorTX item passed in through the launching Intent and lets the user buy it with
 * gold. onCreate reads the serializable "texiao" extra before setupUI fills the name, author,
 * price and icon views from it. onStart refreshes the user's gold balance and the description text
 * each time the screen is shown. The buy button compares the inherited customerDetail balance with
 * the price locally and sends a purchase request for the item's nid only when there is enough
 * gold.
 */
package cn.pritetia.taohua.TXCreator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Gold;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

public class TXBuyActivity extends BasicActivity {

    ImageView iconIV;
    TextView nameTV, authorTV, priceTV, desTV, goldTV;
    Button buyBtn;

    CreatorTX texiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txbuy);
        Bundle extras = getIntent().getExtras();
        // The extra must be present and hold a CreatorTX. setupUI dereferences texiao right after,
        // so it has to be read first.
        texiao = (CreatorTX) extras.getSerializable("texiao");
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The balance label is set in the loadUserInfo callback and posted to the UI thread, so it
        // updates each time the screen returns, for example after gold is topped up.
        loadUserInfo(()-> {
            runOnUiThread(()-> {
                goldTV.setText("我的金币: " + customerDetail.getGold());
            });
        });
        HttpUtils.loadContentWithMid(this, 8, desTV);
    }

    void setupUI() {
        nameTV = findViewById(R.id.tv_name);
        authorTV = findViewById(R.id.tv_author);
        priceTV = findViewById(R.id.tv_price);
        goldTV = findViewById(R.id.tv_gold);
        desTV = findViewById(R.id.tv_des);
        iconIV = findViewById(R.id.iv_icon);
        buyBtn = findViewById(R.id.btn_buy);

        nameTV.setText("特效名: " + texiao.getName());
        authorTV.setText("创作者: " + texiao.getAuthorName());
        priceTV.setText("价格: " + texiao.getPrice() + "金币");
        Glide.with(this).load(texiao.getIcon()).into(iconIV);

        buyBtn.setOnClickListener(view -> {
            noteGoldAdd();
        });
    }

    void noteGoldAdd() {
        // Example: with 50 gold and a price of 80, the request is skipped and a confirm dialog
        // offers to open the Gold screen instead.
        if (customerDetail.getGold() < texiao.getPrice()) {
            AlertUtils.alertWithConfirm(this, "金币余额不足, 是否前往金币充值界面？", (dialogInterface, i) -> {
                Intent intent = new Intent(TXBuyActivity.this, Gold.class);
                startActivity(intent);
            });
            return;
        }
        String url = "https://api.example/notegoldadd.html?token=" + token + "&nid=" + texiao.getNid();
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                // On success the server's msg text is shown for 1000 ms; the balance label is not
                // refreshed here.
                if (code == 200) {
                    AlertUtils.alertAutoClose(TXBuyActivity.this, msg, 1000);
                } else {
                    AlertUtils.alertError(TXBuyActivity.this);
                }
            }
        });

    }
}

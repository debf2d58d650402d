/*
 * Lets an author request a cash-out of their withdrawal balance. On start it shows the balance
 * through the inherited loadUserInfo and loads a rich-text description from the server. The apply
 * button checks the typed amount locally and only then sends it with the inherited token, showing
 * the server's msg in an auto-closing alert. Views are bound once in setupUI, which onCreate calls
 * before onStart uses them.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.ClipboardUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

public class AuthorCashActivity extends BasicActivity {

    TextView accountTV;
    TextView cashTV;
    TextView copyTV;
    TextView kefuTV;
    TextView historyTV;
    EditText cashET;
    Button applyBtn;
    TextView desTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_cash);

        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loadUserInfo callback switches to the UI thread before touching cashTV, and
        // customerDetail is read only inside that callback.
        loadUserInfo(() -> {
            runOnUiThread(() -> {
                cashTV.setText("提现币余额: " + customerDetail.getCash());
            });
        });
        loadDes();
    }

    void setupUI() {
        accountTV = findViewById(R.id.tv_account);
        // account comes from BasicActivity and is written here only once, so later user-info loads
        // do not update this label.
        accountTV.setText("账号: " + account);
        cashTV = findViewById(R.id.tv_cash);
        copyTV = findViewById(R.id.tv_copy);
        copyTV.setOnClickListener((v) -> {
            ClipboardUtils.copyToClipboard(this, "account", account);
        });
        kefuTV = findViewById(R.id.tv_kefu);
        kefuTV.setOnClickListener((v) -> {
            Intent intent = new Intent(this, Kefu.class);
            startActivity(intent);
        });
        historyTV = findViewById(R.id.tv_history);
        historyTV.setOnClickListener((v) -> {
            Intent intent = new Intent(AuthorCashActivity.this, AuthorCashHisActivity.class);
            startActivity(intent);
        });
        cashET = findViewById(R.id.et_cash);
        applyBtn = findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener((v) -> {
            cashApply();
        });
        desTV = findViewById(R.id.tv_des);
    }

    void loadDes() {
        // Only a response with code 200 is used. Its data.content HTML is converted with the
        // legacy mode on API 24+ and with the single-argument fromHtml below that, then set on
        // desTV on the UI thread with 10px of extra line spacing.
        HttpUtils.requestUrl(this, "https://api.server.example/markone.html?mid=2", new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String content = data.getString("content");
                    Spanned spanned;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                    else spanned = Html.fromHtml(content);
                    if (null != spanned){
                        runOnUiThread(() -> {
                            desTV.setText(spanned);
                            desTV.setLineSpacing(10.0f, 1.0f);
                        });
                    }
                }
            }
        });
    }

    /**
     * For example, "abc" or an empty field throws NumberFormatException and shows the
     * invalid-number alert, and "99.5" fails the 100 minimum. "100" passes and is sent as
     * num=100.0, because the float is appended to the URL as text.
     */
    void cashApply() {
        String s = cashET.getText().toString();
        float cash;
        try {
            cash = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AlertUtils.alertAutoClose(this, "请输入有效数字", 1000);
            return;
        }
        if (cash < 100.0f) {
            AlertUtils.alertAutoClose(this, "满100才能提现", 1000);
            return;
        }
        HttpUtils.requestUrl(this, "https://api.server.example/cashadd.html?token=" + token + "&num=" + cash, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // msg is shown whatever the code is, so both success and rejection reach the user
                // as text from the server.
                String msg = jsonObject.getString("msg");
                runOnUiThread(() -> {
                    AlertUtils.alertAutoClose(AuthorCashActivity.this, msg, 1000);
                });
            }
        });
    }
}

/*
 * Screen where the user pastes a link and requests a watermark-free download. On each start it
 * fetches the user's membership check and an HTML description from the backend; the check decides
 * whether download opens LinkDownloadActivity with the link or offers to open the membership
 * screen. Other controls clear the link and open the download history. Network callbacks store
 * results in fields and touch views only through runOnUiThread.
 */
package cn.pritetia.taohua.DeWaterMarking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.RedActivity;
import cn.pritetia.taohua.data.RedDownCheckInfo;
import cn.pritetia.taohua.data.RequestData;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

public class DeWaterMarkingActivity extends BasicActivity {
    TextView vipTV, desTV, goVipTV, downHisTV;
    EditText linkET;

    /**
     * Set by loadRedDownCheck on a 200 response; download reads it, so it must be set before the
     * user taps download.
     */
    RedDownCheckInfo redDownCheckInfo;
    /**
     * Server message from the same check response, reused as the prompt text when a download is
     * refused.
     */
    String checkMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_de_water_marking);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate means returning from the membership screen
        // refetches the check and shows the updated status.
        loadRedDownCheck();
        loadDes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void setupUI() {
        linkET = findViewById(R.id.et_link);

        vipTV = findViewById(R.id.tv_vip);
        desTV = findViewById(R.id.tv_des);
        goVipTV = findViewById(R.id.tv_goVip);
        downHisTV = findViewById(R.id.tv_downhis);

        Button btn = findViewById(R.id.btn_download);
        btn.setOnClickListener((view) -> {
            download();
        });

        Button clearBtn = findViewById(R.id.btn_clear);
        clearBtn.setOnClickListener((view) -> {
            linkET.setText("");
        });
        goVipTV.setOnClickListener((view) -> {
            Intent intent = new Intent(this, RedActivity.class);
            startActivity(intent);
        });
        downHisTV.setOnClickListener((view) -> {
            Intent intent = new Intent(this, DownUrlHistoryActivity.class);
            startActivity(intent);
        });
    }

    /**
     * An empty link stops first with an alert that closes after 1000 ms; a failed check then shows
     * a confirm dialog whose positive action opens RedActivity; only when both pass is
     * LinkDownloadActivity started with the text under the "link" extra.
     */
    void download() {
        String linkStr = linkET.getText().toString();
        if (linkStr.equals("")) {
            AlertUtils.alertAutoClose(this, "请输入链接", 1000);
            return;
        }
        if (!redDownCheckInfo.isRedCheck()) {
            AlertUtils.alertWithConfirm(this, checkMsg + "，是否前往水印会员界面？", (dialog, which) -> {
                Intent intent = new Intent(this, RedActivity.class);
                startActivity(intent);
            });
            return;
        }
        Intent intent = new Intent(this, LinkDownloadActivity.class);
        intent.putExtra("link", linkStr);
        startActivity(intent);
    }

    void loadRedDownCheck() {
        // The token inherited from BasicActivity goes in the query string; fields are written in
        // the callback and views are changed only inside runOnUiThread.
        String url = "https://backend.example/reddowncheck.html?token=" + token;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                RequestData requestData = jsonObject.toJavaObject(RequestData.class);
                if ((requestData.getCode()) == 200) {
                    redDownCheckInfo = requestData.getData().toJavaObject(RedDownCheckInfo.class);
                    checkMsg = requestData.getMsg();

                    runOnUiThread(() -> {
                        // A red value of 1 means no membership or an expired one; any other value
                        // shows the end date and hides the link to the membership screen.
                        if (redDownCheckInfo.getRed() == 1) {
                            vipTV.setText("您还未开通水印会员或会员已过期。  ");
                        } else {
                            String tvString = "您已是水印会员。会员将于" + redDownCheckInfo.getRedEnd() + "到期";
                            vipTV.setText(tvString);
                            goVipTV.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Any code other than 200 shows the server's message as an error and leaves
                    // redDownCheckInfo unchanged.
                    runOnUiThread(() -> AlertUtils.alertError(DeWaterMarkingActivity.this, requestData.getMsg()));
                }
            }
        });
    }

    void loadDes() {
        // The fixed mid=12 selects which description content the backend returns.
        String url = "https://backend.example/markone.html?mid=12";
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject object) {
                Integer code = object.getInteger("code");
                // Any code other than 200 leaves the description text as it was.
                if (code == 200) {
                    JSONObject dataObject = object.getJSONObject("data");
                    String content = dataObject.getString("content");
                    Spanned fromHtml = null;
                    // FROM_HTML_MODE_LEGACY is used on API 24 and above; older versions fall back
                    // to the single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fromHtml = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        fromHtml = Html.fromHtml(content);
                    }
                    if (fromHtml != null) {
                        // An effectively final copy is needed because fromHtml is reassigned and
                        // so cannot be captured by the lambda.
                        Spanned spanned = fromHtml;
                        runOnUiThread(() -> {
                            desTV.setText(spanned);
                            // Adds 10 px of extra spacing between lines with a multiplier of 1.0.
                            desTV.setLineSpacing(10f, 1.0f);
                        });
                    }
                }
            }
        });
    }

}

/*
 * Changes the customer's name. On confirm, the entered text is rejected if empty, URL-encoded as
 * UTF-8 and sent with the session token in a GET query, and the server's code picks a success or
 * failure notice.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NameChangeActivity extends BasicActivity {

    EditText nameET;
    Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_change);


        nameET = findViewById(R.id.et_name);

        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is refused. A name made of spaces passes and is sent
                // encoded.
                String name = nameET.getText().toString();

                if (name.equals("")) {
                    AlertUtils.alertAutoClose(NameChangeActivity.this, "请输入昵称", 1000);
                    return;
                }

                String encodedName;
                try {
                    // Encoding keeps characters such as & or non-ASCII letters from breaking the
                    // query string.
                    encodedName = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedName = name;
                }

                String url = "https://api.example/customername.html?token=" + token + "&name=" + encodedName;
                HttpUtils.requestUrl(NameChangeActivity.this, url, new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject jsonObject) {
                        // Only a response whose code is 200 is shown as success.
                        final boolean ok = jsonObject.getIntValue("code") == 200;
                        // The notice is posted to the UI thread, whatever thread delivers the
                        // response.
                        runOnUiThread(() -> {
                            AlertUtils.alertAutoClose(NameChangeActivity.this, ok ? "修改成功" : "修改失败", 1000);
                        });
                    }
                });

            }
        });

    }
}

/*
 * Edits the name and price of one record passed in under the "texiao" extra and sends both to the
 * server in a GET query with the record's nid. The fields are prefilled from the record. On
 * confirm the input is checked, the name is URL-encoded, and the server's code decides whether a
 * success or failure notice is shown.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthorTXEditActivity extends BasicActivity {

    CreatorTX texiao;
    EditText nameET;
    EditText priceET;
    Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_txedit);

        // Requires the starting intent to carry a serializable CreatorTX under "texiao"; with no
        // extras this line throws.
        texiao = (CreatorTX) getIntent().getExtras().getSerializable("texiao");

        nameET = findViewById(R.id.et_name);
        nameET.setText(texiao.getName());

        priceET = findViewById(R.id.et_price);
        priceET.setText(String.valueOf(texiao.getPrice()));

        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameET.getText().toString();
                Integer price = null;
                try {
                    // Empty text, decimals and values outside the int range all throw here, for
                    // example "9.5" or "3000000000".
                    price = Integer.valueOf(priceET.getText().toString());
                } catch (NumberFormatException e) {
                    // not a number: price stays null and is reported below
                }

                // The name is checked first, so when both fields are bad only the name prompt
                // appears.
                if (name.equals("")) {
                    AlertUtils.alertAutoClose(AuthorTXEditActivity.this, "请输入昵称", 1000);
                    return;
                }
                if (price == null) {
                    AlertUtils.alertAutoClose(AuthorTXEditActivity.this, "请输入价格", 1000);
                    return;
                }

                String encodedName;
                try {
                    // Encoding keeps spaces, ampersands and non-ASCII characters from breaking the
                    // query. The price is a parsed int and needs no encoding.
                    encodedName = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedName = name;
                }

                String url = "https://api.example/noteedit.html?token=" + token + "&nid=" + texiao.getNid() + "&name=" + encodedName + "&price=" + price;
                HttpUtils.requestUrl(AuthorTXEditActivity.this, url, new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject jsonObject) {
                        // Only a response whose code is 200 is shown as success.
                        final boolean ok = jsonObject != null && jsonObject.getIntValue("code") == 200;
                        // The alert is shown through runOnUiThread, so it does not matter which
                        // thread delivers the response.
                        runOnUiThread(() -> {
                            if (ok) {
                                AlertUtils.alertAutoClose(AuthorTXEditActivity.this, "修改成功", 1000);
                            } else {
                                AlertUtils.alertAutoClose(AuthorTXEditActivity.this, "修改失败", 1000);
                            }
                        });
                    }
                });

            }
        });

    }
}

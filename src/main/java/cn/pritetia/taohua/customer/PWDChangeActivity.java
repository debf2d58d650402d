/*
 * Lets a signed-in customer set a new password. Four local checks run in order: the field is
 * filled, it has at least four characters, the confirmation is filled, and both entries match.
 * Only then is the password posted to the server, together with the token inherited from
 * BasicActivity, and the result is shown in a dialog that closes itself after one second.
 */
package cn.pritetia.taohua.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PWDChangeActivity extends BasicActivity {

    EditText pwdET;
    EditText pwdCheckET;
    Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_change);
        pwdET = findViewById(R.id.et_pwd);
        pwdCheckET = findViewById(R.id.et_pwd_check);
        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdET.getText().toString();
                String pwdCheck = pwdCheckET.getText().toString();
                if(pwd.equals("")){
                    AlertUtils.alertAutoClose(PWDChangeActivity.this,"请输入密码",1000);
                    return;
                }
                // The check is strictly less than 4, so three characters are rejected and exactly
                // four are accepted.
                if(pwd.length()<4){
                    AlertUtils.alertAutoClose(PWDChangeActivity.this,"密码长度要大于4",1000);
                    return;
                }
                if(pwdCheck.equals("")){
                    AlertUtils.alertAutoClose(PWDChangeActivity.this,"请再次确认密码",1000);
                    return;
                }

                // Matching is exact String equality, so a difference in case or a trailing space
                // counts as a mismatch.
                if(!pwd.equals(pwdCheck)){
                    AlertUtils.alertAutoClose(PWDChangeActivity.this,"两次密码要一致",1000);
                    return;
                }

                // The token travels in the query string while the new password goes in the POST
                // parameters.
                String url = "https://api.example/customerpass.html?token="+token;
                Map<String, Object> params = new HashMap<>();
                params.put("password", pwd);
                HttpUtils.postUrl(PWDChangeActivity.this, url, params, new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject backObj) {
                        runOnUiThread(()->{
                            // Only a JSON code of 200 counts as success; any other value,
                            // including a missing code, shows the failure message.
                            AlertUtils.alertAutoClose(PWDChangeActivity.this,backObj.getIntValue("code")==200?"修改成功":"修改失败",1000);
                        });

                    }
                });
            }
        });
    }
}

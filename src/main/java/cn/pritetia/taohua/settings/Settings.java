/*
 * Lists settings entries, choosing the set by whether a login token is stored in the SETTING_Infos
 * preferences. Each tap opens an info page or the login screen, or shows a confirm dialog. Logging
 * out clears the stored token and account and returns to the home screen. Cancelling the account
 * first calls a remote endpoint and logs out only when the reply's code is 200. The token is read
 * once in onCreate and is used both to pick the list and to map taps back to labels, so the two
 * always agree.
 */
package cn.pritetia.taohua.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Settings extends AppCompatActivity {
    ListView listView = null;

    /**
     * This list is shown when a token exists. Taps are turned back into labels by index, so the
     * order here must match what was displayed.
     */
    String[] inDataList = new String[]{"用户协议","隐私政策","关于我们","账号注销","退出登录"};
    /**
     * This list is shown when no token is stored. It has a login entry in place of the
     * cancellation and logout entries.
     */
    String[] outDataList = new String[]{"用户协议","隐私政策","关于我们","登录账号"};

    String token = null;
    SharedPreferences settings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settings = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
        // A missing key defaults to the empty string, which the checks below treat as logged out.
        token = settings.getString("token", "");

        listView = findViewById(R.id.listView);

        String[] dataList = token!=null&&token.equals("")?outDataList:inDataList;

        // 初始化数据
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Picks the label at the tapped position using the same token test as onCreate, then switches
     * on the label text. Renaming an entry in either array therefore needs the matching case
     * renamed as well.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String data;
        if(token!=null&&token.equals("")) {
            data = outDataList[position];
        } else {
            data = inDataList[position];
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch(data) {
            case "退出登录":
                builder.setTitle("温馨提示");
                builder.setMessage("是否确认退出?");
                builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.setPositiveButton("确认", (dialogInterface, i) -> {
                    logout("退出成功");
                });
                builder.create().show();
                break;
            case "关于我们":
                startActivity(new Intent(Settings.this, About.class));
                break;
            case "隐私政策":
                startActivity(new Intent(Settings.this, Yinsi.class));
                break;
            case "用户协议":
                startActivity(new Intent(Settings.this, Xieyi.class));
                break;
            case "登录账号":
                startActivity(new Intent(Settings.this, Login.class));
                break;
            case "账号注销":
                builder.setTitle("温馨提示");
                builder.setMessage("是否确认注销?");
                builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.setPositiveButton("确认", (dialogInterface, i) -> {
                    customerCancel();
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Removes token and account with apply, which writes to disk asynchronously. It then shows msg
     * and starts Index with FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an
     * existing Index in the task.
     */
    private void logout(String msg) {
        settings.edit()
                .remove("token")
                .remove("account")
                .apply();
        Toast.makeText(Settings.this, msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.this, Index.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The token is appended unencoded as a query parameter. On a network failure the user is shown
     * a short message.
     */
    private void customerCancel() {
        // The thread only enqueues the call. OkHttp runs the callbacks on its own worker thread,
        // which is why each UI change below is posted through runOnUiThread.
        new Thread(() -> {
            String url = "https://app.example/customercancel.html?token=" + token;
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            final Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(() -> {
                        Toast.makeText(Settings.this, "账号注销失败", Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is parsed as JSON. A missing code field leaves code null, which the
                    // check below treats as failure.
                    JSONObject r = JSON.parseObject(response.body().string());
                    System.out.println(r);
                    Integer code = r.getInteger("code");
                    JSONArray data = r.getJSONArray("data");
                    if(code != null && code == 200) {
                        runOnUiThread(() -> {
                            logout("注销成功");
                        });
                    } else {
                        // A code other than 200 is only printed. Unlike a network failure, the
                        // user sees no message here and stays logged in.
                        System.out.println("账号注销失败");
                    }
                }
            });
        }).start();
    }
}

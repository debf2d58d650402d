/*
 * Lists the user's past download links in a RecyclerView and lets each row copy its link to the
 * clipboard. The adapter starts with an empty list; on each start, if a token is set, the history
 * is fetched, parsed into DownUrlHisInfo objects, stored in downUrlHisList and handed to the
 * adapter on the UI thread. An empty-state text is shown when the response holds no items.
 */
package cn.pritetia.taohua.DeWaterMarking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.DownUrlHisAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.DownUrlHisInfo;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.ClipboardUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DownUrlHistoryActivity extends BasicActivity {
    /**
     * Replaced by each successful load rather than appended to; the copy handler reads whichever
     * list is current.
     */
    private List<DownUrlHisInfo> downUrlHisList = new ArrayList<>();
    private RecyclerView downUrlHisRV = null;
    private DownUrlHisAdapter downUrlHisAdapter = null;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_url_history);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With an empty token no request is made, so the list and the empty-state text keep their
        // previous state.
        if (!token.equals("")) loadDownUrlHisList();
    }

    private void setupUI() {
        textView = findViewById(R.id.textView);
        downUrlHisAdapter = new DownUrlHisAdapter(this, downUrlHisList);
        downUrlHisRV = findViewById(R.id.hisBerryRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        downUrlHisRV.setLayoutManager(layoutManager);
        downUrlHisRV.setAdapter(downUrlHisAdapter);
        // One listener handles every sub-view click from the rows; only VIEW_COPY is acted on and
        // other values are ignored.
        downUrlHisAdapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View v, int whichView) {
                if (whichView == DownUrlHisAdapter.VIEW_COPY) {
                    // The row tag is read as an index into downUrlHisList, so it must match the
                    // list the adapter was last given.
                    int index = (int)v.getTag();
                    // Copies the chosen row's download URL under the clipboard label "downurl".
                    ClipboardUtils.copyToClipboard(DownUrlHistoryActivity.this, "downurl", downUrlHisList.get(index).getDownurl());
                }
            }
        });
    }

    //    加载下载链接历史
    private void loadDownUrlHisList() {
        String url = "https://backend.example/reddownlist.html?token=" + token;
        // This listener variant also receives failures, so a failed request shows a generic error
        // instead of being dropped.
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject requestBody) {
                Integer code = requestBody.getInteger("code");
                String msg = requestBody.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = requestBody.getJSONArray("data");
                    // toJavaList builds a new list from the JSON array, so the adapter's old list
                    // object is not modified.
                    downUrlHisList = jsonArray.toJavaList(DownUrlHisInfo.class);
                    runOnUiThread(() -> {
                        // The empty-state text is shown or hidden here on every load, so a later
                        // load that returns items hides it.
                        textView.setVisibility(downUrlHisList.size() == 0 ? View.VISIBLE : View.GONE);
                        downUrlHisAdapter.setData(downUrlHisList);
                        downUrlHisRV.invalidate();
                    });
                } else {
                    // A non-200 code shows the server's message and leaves the displayed list
                    // unchanged.
                    AlertUtils.alertError(DownUrlHistoryActivity.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                // On failure no retry is made, and the rows from the last successful load stay on
                // screen.
                AlertUtils.alertError(DownUrlHistoryActivity.this);
            }
        });
    }
}

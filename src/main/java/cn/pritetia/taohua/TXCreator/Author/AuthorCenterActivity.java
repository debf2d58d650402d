/*
 * Shows the author's personal menu as grouped icon entries and opens a different screen for each
 * entry. initData builds three titled groups into iconLists. setupUI hands that list to an
 * AuthorCenterAdapter on a vertical RecyclerView, so initData must run first. Tapping an entry
 * reaches onItemClick, which picks the target screen by the entry's displayed name. onStart
 * reloads user info on every start and pushes the inherited customerDetail into the adapter.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.AuthorCenterAdapter;
import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.IconListAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.IconList;
import cn.pritetia.taohua.data.IndexIcon;
import cn.pritetia.taohua.utils.AlertUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorCenterActivity extends BasicActivity {
    private RecyclerView mIconListsRV;
    private AuthorCenterAdapter mIconListAdapter;
    private List<IconList> iconLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_center);
        initData();
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter update is posted to the UI thread because views and adapters may only be
        // changed there.
        loadUserInfo(() -> {
            runOnUiThread(() -> {
                mIconListAdapter.setCustomerDetail(customerDetail);
            });
        });
    }

    void setupUI() {
        mIconListsRV = (RecyclerView)findViewById(R.id.rv_function);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mIconListsRV.setLayoutManager(linearLayoutManager);
        // customerDetail here is whatever the inherited field holds at creation; onStart replaces
        // it in the adapter once loadUserInfo completes.
        mIconListAdapter = new AuthorCenterAdapter(this, iconLists, customerDetail);
        mIconListsRV.setAdapter(mIconListAdapter);
        mIconListAdapter.notifyDataSetChanged();

        mIconListAdapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View view, int position) {
                // The second argument carries a view code from the adapter, not a list position;
                // only the copy view is handled, and it puts the inherited account value on the
                // clipboard.
                if (position == IconListAdapter.VIEW_COPY_TV) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("account", account);
                    myClipboard.setPrimaryClip(myClip);
                    AlertUtils.alertAutoClose(AuthorCenterActivity.this, "复制成功", 1000);
                }
            }
        });
        mIconListAdapter.setOnChildRecyclerItemClickListener(this::onItemClick);

    }

    /**
     * Group order and entry order here define the (group, child) indexes that onItemClick
     * receives, e.g. group 1, child 2 is "我的提现".
     */
    void initData() {
        iconLists = new ArrayList<>();
        List<IndexIcon> icons1 = new ArrayList<>();
        icons1.add(new IndexIcon(R.drawable.edit, "昵称修改"));
        IconList iconList1 = new IconList("个人相关",icons1);
        iconLists.add(iconList1);

        List<IndexIcon> icons2 = new ArrayList<>();
        icons2.add(new IndexIcon(R.drawable.fabu, "我的发布"));
        icons2.add(new IndexIcon(R.drawable.buy, "用户购买"));
        icons2.add(new IndexIcon(R.drawable.tixian, "我的提现"));

        IconList iconList2 = new IconList("特效相关",icons2);
        iconLists.add(iconList2);

        List<IndexIcon> icons3 = new ArrayList<>();
        icons3.add(new IndexIcon(R.drawable.message3, "联系客服"));

        IconList iconList3 = new IconList("其他",icons3);
        iconLists.add(iconList3);
    }

    /**
     * The lookup is by display name, so each name in initData must match a case label exactly;
     * e.g. (1, 2) resolves to "我的提现" and opens AuthorCashActivity. A name with no case leaves
     * intent null and shows the failure alert instead.
     */
    void onItemClick(int group, int child){

        Intent intent = null;
        switch (iconLists.get(group).getIcons().get(child).getName()){
            case "昵称修改":
                intent = new Intent(AuthorCenterActivity.this, NameChangeActivity.class);
                break;
            case "我的发布":
                intent = new Intent(AuthorCenterActivity.this, AuthorTXActivity.class);
                break;
            case "用户购买":
                intent = new Intent(AuthorCenterActivity.this, AuthorTXBuyActivity.class);
                break;
            case "我的提现":
                intent = new Intent(AuthorCenterActivity.this, AuthorCashActivity.class);
                break;
            case "联系客服":
                intent = new Intent(AuthorCenterActivity.this, Kefu.class);
                break;

        }
        if(intent != null){
            startActivity(intent);
        } else {
            AlertUtils.alertAutoClose(AuthorCenterActivity.this, "跳转失败",1000);
        }
    }

}

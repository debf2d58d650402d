/*
 * Runs the app's home screen: it builds grouped feature icons into a vertical RecyclerView, checks
 * a saved login token before most taps, and routes each tap by its label to another activity or to
 * an image picker. On first launch it shows an agreement dialog, and only after the user accepts
 * does it start analytics, run the version check, create the list adapter and load the "modelShow"
 * flag. That flag, stored in the "SETTING_Infos" preferences and refreshed from the server, picks
 * which of two icon sets initData builds. Each onStart reloads the effect list and re-reads token
 * and account, so a login finished in another activity takes effect when the user returns.
 */
package cn.pritetia.taohua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.IconListAdapter;
import cn.pritetia.taohua.DeWaterMarking.DeWaterMarkingActivity;
import cn.pritetia.taohua.TXCreator.TXCreatorActivity;
import cn.pritetia.taohua.cartoon.Cartoon;
import cn.pritetia.taohua.customer.Berry;
import cn.pritetia.taohua.customer.Gold;
import cn.pritetia.taohua.customer.GoldUseList;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.customer.PWDChangeActivity;
import cn.pritetia.taohua.customer.RedActivity;
import cn.pritetia.taohua.data.CartoonData;
import cn.pritetia.taohua.data.Effect;
import cn.pritetia.taohua.data.IconList;
import cn.pritetia.taohua.data.IndexIcon;
import cn.pritetia.taohua.data.PreCartoon;
import cn.pritetia.taohua.photo.BeautyActivity;
import cn.pritetia.taohua.photo.Photo;
import cn.pritetia.taohua.photo.PhotoImage;
import cn.pritetia.taohua.settings.Settings;
import cn.pritetia.taohua.settings.Xieyi;
import cn.pritetia.taohua.settings.Yinsi;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.ShowAgrementDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds its state in fields rather than locals because several callbacks (dialog buttons, HTTP
 * callbacks, list clicks) run after onCreate returns and read or write the same settings, token
 * and list.
 */
public class Index extends AppCompatActivity {
    /**
     * Log tag used when logging a tapped item's label and the logout action.
     */
    private static String TAG = "Activity_Index";
    //t1. 列表类
    private List<IconList> iconLists;
    /**
     * Stays null until setupUI runs, and setupUI is delayed until the agreement is accepted;
     * onStart and loadBasicShow rely on this null check to tell whether the list exists yet.
     */
    private IconListAdapter mIconListAdapter;
    private RecyclerView mIconListsRV;

    // 无需登录即可使用的功能
    private final String[] notLogin = {"系统设置", "联系客服", "特效交流"};

    /**
     * Replaced as a whole on an OkHttp callback thread each time loadEffectList gets a successful
     * response; it is null until the first such response.
     */
    private List<Effect> effectList = null;
    /**
     * Must be registered during onCreate (via initLaunch), because AndroidX only allows
     * registerForActivityResult before the activity reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Read in onStart with "" as the default and set to null by logout; onItemClick treats both
     * null and "" as logged out.
     */
    String token = null;
    /**
     * Copied to the clipboard by the copy sub-view; refreshed from preferences on every onStart.
     */
    String account = null;
    /**
     * Preferences file "SETTING_Infos" opened with mode 0 (private); keys used here are "privacy",
     * "token", "account" and "modelShow".
     */
    SharedPreferences settings = null;
    /**
     * In-memory copy of the stored "privacy" flag; set to true and written back in either agree
     * path.
     */
    private boolean privacy = false;
    /**
     * Defaults to false, so the first initData in onCreate always builds the smaller icon set; it
     * becomes true only through loadBasicShow.
     */
    private boolean isBasicShow;
    /**
     * Stays null if the manifest has no "UMENG_CHANNEL" entry; string concatenation in
     * loadBasicShow then sends the text "null" as the channel.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Reads the channel before anything else so it is ready when loadBasicShow builds its URL;
        // a NameNotFoundException is only printed and leaves the channel null.
        try {
            PackageManager packageManager = this.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required here; without it the returned ApplicationInfo has a
                // null metaData bundle and the channel is never read.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fills iconLists before setupUI hands the same list to the adapter; isBasicShow is still
        // false here, so this is the six-group set.
        initData();
        // Registered before the activity starts, as the launcher contract requires.
        initLaunch();
        // Assigned here, before any dialog or network callback can run, because those callbacks
        // write through this field.
        settings = getSharedPreferences("SETTING_Infos", 0);
        privacy = settings.getBoolean("privacy", false);

        // While the agreement is pending, setupUI is not called, so the screen has no adapter and
        // the list is empty until the user accepts.
        if (!privacy) {
            ShowAgrementDialog showAgrementDialog = new ShowAgrementDialog(this);
            showAgrementDialog.show();
            // Both agreement dialogs share this helper so their link spans open the same two
            // screens with the same styling.
            setXieyiYinsiListener(showAgrementDialog);
            showAgrementDialog.setTitle("温馨提示");
            showAgrementDialog.setUserArgString(getResources().getString(R.string.user_arg_content));
            showAgrementDialog.setOnBtnClickListener(new ShowAgrementDialog.OnBtnClickListener() {
                @Override
                public void onClick(int index) {
                    // 3: 同意, 4: 不同意
                    switch (index) {
                        // Declining does not close the app at once; it opens a second confirmation
                        // dialog where the user can still agree or exit.
                        case 4:
                            Log.e("App.java", "不同意隐私政策");
                            showAgrementDialog.dismiss();
                            alertConfirm();
                            break;
                        // onStart has already run with a null adapter and skipped loadBasicShow,
                        // so this path must call it itself after setupUI; otherwise the icon set
                        // would not be refreshed until the next onStart.
                        case 3:
                            showAgrementDialog.dismiss();
                            Log.e("App.java", "同意隐私政策");
                            privacy = true;
                            // apply() writes asynchronously; the in-memory privacy field is
                            // already true, so nothing in this activity waits for the write.
                            settings.edit().putBoolean("privacy", privacy).apply();
                            // Analytics is only started after consent, here and in the two other
                            // agree paths.
                            UMConfigure.init(Index.this, UMConfigure.DEVICE_TYPE_PHONE, "");
                            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                            update();
                            setupUI();
                            loadBasicShow();
                            break;
                    }
                }

            });
        } else {
            // Agreement already stored: the same startup as the agree path, but without
            // loadBasicShow, because onStart runs next and finds the adapter already created.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            update();
            setupUI();
        }

    }

    /**
     * Runs each time the activity becomes visible, including when the user returns from Login, so
     * the token read here is what the next tap is checked against.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("index onStart");
        // Fires a network request on every start; the result only replaces effectList and never
        // touches the list on screen.
        loadEffectList();
        // Opens the same preferences file as the field, so the values read here are the ones
        // logout and the agree paths write.
        SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
        // "" when no one has logged in or after logout removed the key; onItemClick treats "" as
        // logged out.
        token = settings.getString("token", "");
        account = settings.getString("account", "");
        // Skipped on the first start while the agreement dialog is still open, since the adapter
        // does not exist yet.
        if (mIconListAdapter != null) {
            loadBasicShow();
        }
    }

    @Override
    protected void onResume() {
        // Only logs; all refresh work is done in onStart.
        super.onResume();
        System.out.println("index onResume");
    }

    /**
     * Attaches two clickable spans to the dialog's text, one opening Xieyi and the other Yinsi,
     * both drawn in R.color.blue with no underline or shadow.
     */
    private void setXieyiYinsiListener(ShowAgrementDialog showAgrementDialog) {
        showAgrementDialog.setArgeeTextClick(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Index.this, Xieyi.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // updateDrawState runs whenever the span's text is drawn, so this styling
                // overrides the default link look of blue text with an underline.
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        });

        showAgrementDialog.setSecretTextClick(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Index.this, Yinsi.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        });
    }

    /**
     * Second-chance dialog shown after the first is declined: the decline button is relabelled and
     * now ends the process instead of opening another dialog.
     */
    private void alertConfirm() {
        ShowAgrementDialog showAgrementDialog = new ShowAgrementDialog(this);
        showAgrementDialog.show();
        setXieyiYinsiListener(showAgrementDialog);
        showAgrementDialog.setTitle("确认提示");
        showAgrementDialog.setUserArgString(getResources().getString(R.string.user_arg_confirm));
        showAgrementDialog.setNotAgreeBtnText("退出应用");
        showAgrementDialog.setOnBtnClickListener(new ShowAgrementDialog.OnBtnClickListener() {
            @Override
            public void onClick(int index) {
                // 3: 同意, 4: 退出应用
                switch (index) {
                    // Exit path: System.exit(0) ends the whole process, so nothing after it,
                    // including break, is reached.
                    case 4:
                        showAgrementDialog.dismiss();
                        System.exit(0);
                        break;
                    // Same steps as the first dialog's agree path, so a user who declines once and
                    // then agrees ends up in the same state.
                    case 3:
                        showAgrementDialog.dismiss();
                        Log.e("App.java", "同意隐私政策");
                        privacy = true;
                        settings.edit().putBoolean("privacy", privacy).apply();
                        UMConfigure.init(Index.this, UMConfigure.DEVICE_TYPE_PHONE, "");
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                        update();
                        // As in the first dialog's agree path, loadBasicShow is called here after
                        // setupUI has created the adapter.
                        setupUI();
                        loadBasicShow();
                        break;
                }
            }

        });

    }

    /**
     * Rebuilds iconLists in place rather than replacing it, so an adapter already holding this
     * list sees the new contents once notified. Rows are later resolved by label, not position, so
     * each label here must match a case in onItemClick exactly.
     */
    private void initData() {
        if (iconLists == null) {
            iconLists = new ArrayList<>();
        } else {
            iconLists.clear();
        }
        // The false branch builds 6 groups with 33 icons (7+8+2+7+5+4); the true branch adds the
        // "去水印" group and three extra items under "趣味玩法", giving 7 groups with 38 icons
        // (7+2+8+5+7+5+4).
        if (!isBasicShow) {
            List<IndexIcon> baseIcons = new ArrayList<>();
            baseIcons.add(new IndexIcon(R.drawable.texiao1, "特效拍照"));
            baseIcons.add(new IndexIcon(R.drawable.texiao2, "图片特效"));
            baseIcons.add(new IndexIcon(R.drawable.texiao1, "美颜拍照"));
            baseIcons.add(new IndexIcon(R.drawable.creator, "创作者特效"));
            baseIcons.add(new IndexIcon(R.drawable.berry, "特效会员"));
            baseIcons.add(new IndexIcon(R.drawable.gold3, "金币充值"));
            // "联系客服" is listed in notLogin, so this icon works without a token.
            baseIcons.add(new IndexIcon(R.drawable.message, "联系客服"));

            IconList item1 = new IconList("AR特效", baseIcons);
            iconLists.add(item1);

            List<IndexIcon> cartoon = new ArrayList<>();
            cartoon.add(new IndexIcon(R.drawable.cartoon1, "动漫特效1"));
            cartoon.add(new IndexIcon(R.drawable.cartoon2, "动漫特效2"));
            cartoon.add(new IndexIcon(R.drawable.cartoon3, "动漫特效3"));
            cartoon.add(new IndexIcon(R.drawable.cartoon, "卡通头像"));
            cartoon.add(new IndexIcon(R.drawable.cartoon5, "动漫头像"));
            cartoon.add(new IndexIcon(R.drawable.effect, "人像动漫"));
            cartoon.add(new IndexIcon(R.drawable.game, "游戏特效"));
            cartoon.add(new IndexIcon(R.drawable.cartoon4, "口罩动漫"));
            IconList item2 = new IconList("动漫特效", cartoon);
            iconLists.add(item2);

            List<IndexIcon> draw = new ArrayList<>();
            draw.add(new IndexIcon(R.drawable.sketch, "人像素描"));
            draw.add(new IndexIcon(R.drawable.style, "油画特效"));
            IconList item3 = new IconList("趣味玩法", draw);
            iconLists.add(item3);

            List<IndexIcon> beauty = new ArrayList<>();
            beauty.add(new IndexIcon(R.drawable.beauty1, "一键美化"));
            beauty.add(new IndexIcon(R.drawable.beauty2, "智能变美"));
            beauty.add(new IndexIcon(R.drawable.beauty4, "人脸变清晰"));
            beauty.add(new IndexIcon(R.drawable.shangse1, "照片上色"));
            beauty.add(new IndexIcon(R.drawable.beauty3, "人脸美颜"));
            beauty.add(new IndexIcon(R.drawable.shangse2, "老照片修复"));
            beauty.add(new IndexIcon(R.drawable.beauty5, "图像加强"));
            IconList item4 = new IconList("照片美化", beauty);
            iconLists.add(item4);

            List<IndexIcon> cutimg = new ArrayList<>();
            cutimg.add(new IndexIcon(R.drawable.normkou, "通用抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "人像抠图"));
            cutimg.add(new IndexIcon(R.drawable.normkou, "物体抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "头像抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "人像分割"));
            IconList item6 = new IconList("一键抠图", cutimg);
            iconLists.add(item6);

            List<IndexIcon> other = new ArrayList<>();
            other.add(new IndexIcon(R.drawable.history, "金币记录"));
            other.add(new IndexIcon(R.drawable.history, "修改密码"));
            other.add(new IndexIcon(R.drawable.history, "退出登录"));
            // "系统设置" is in notLogin as well, so settings stay reachable while logged out.
            other.add(new IndexIcon(R.drawable.settings, "系统设置"));
            IconList item7 = new IconList("其他", other);
            iconLists.add(item7);

        } else {
            // Basic-show set: the first group is the same, but the group indexes after it shift by
            // one because "去水印" is inserted second.
            List<IndexIcon> baseIcons = new ArrayList<>();
            baseIcons.add(new IndexIcon(R.drawable.texiao1, "特效拍照"));
            baseIcons.add(new IndexIcon(R.drawable.texiao2, "图片特效"));
            baseIcons.add(new IndexIcon(R.drawable.texiao1, "美颜拍照"));
            baseIcons.add(new IndexIcon(R.drawable.creator, "创作者特效"));
            baseIcons.add(new IndexIcon(R.drawable.berry, "特效会员"));
            baseIcons.add(new IndexIcon(R.drawable.gold3, "金币充值"));
            baseIcons.add(new IndexIcon(R.drawable.message, "联系客服"));

            IconList item1 = new IconList("AR特效", baseIcons);
            iconLists.add(item1);

            // Present only in this branch, so the "去水印" and "水印会员" cases in onItemClick can only
            // be reached once modelShow is true.
            List<IndexIcon> bodyMark = new ArrayList<>();
            bodyMark.add(new IndexIcon(R.drawable.de_water_marking8, "去水印"));
            bodyMark.add(new IndexIcon(R.drawable.vip4, "水印会员"));

            IconList item2 = new IconList("去水印", bodyMark);
            iconLists.add(item2);

            List<IndexIcon> cartoon = new ArrayList<>();
            cartoon.add(new IndexIcon(R.drawable.cartoon1, "动漫特效1"));
            cartoon.add(new IndexIcon(R.drawable.cartoon2, "动漫特效2"));
            cartoon.add(new IndexIcon(R.drawable.cartoon3, "动漫特效3"));
            cartoon.add(new IndexIcon(R.drawable.cartoon, "卡通头像"));
            cartoon.add(new IndexIcon(R.drawable.cartoon5, "动漫头像"));
            cartoon.add(new IndexIcon(R.drawable.effect, "人像动漫"));
            cartoon.add(new IndexIcon(R.drawable.game, "游戏特效"));
            cartoon.add(new IndexIcon(R.drawable.cartoon4, "口罩动漫"));
            IconList item3 = new IconList("动漫特效", cartoon);
            iconLists.add(item3);

            List<IndexIcon> draw = new ArrayList<>();
            draw.add(new IndexIcon(R.drawable.sketch, "人像素描"));
            // "性别转换", "变老变年轻" and "变老变小孩" exist only in this branch; in the other set their switch
            // cases never run.
            draw.add(new IndexIcon(R.drawable.gender, "性别转换"));
            draw.add(new IndexIcon(R.drawable.age, "变老变年轻"));
            draw.add(new IndexIcon(R.drawable.age2, "变老变小孩"));
            draw.add(new IndexIcon(R.drawable.style, "油画特效"));
            IconList item4 = new IconList("趣味玩法", draw);
            iconLists.add(item4);

            List<IndexIcon> beauty = new ArrayList<>();
            beauty.add(new IndexIcon(R.drawable.beauty1, "一键美化"));
            beauty.add(new IndexIcon(R.drawable.beauty2, "智能变美"));
            beauty.add(new IndexIcon(R.drawable.beauty4, "人脸变清晰"));
            beauty.add(new IndexIcon(R.drawable.shangse1, "照片上色"));
            beauty.add(new IndexIcon(R.drawable.beauty3, "人脸美颜"));
            beauty.add(new IndexIcon(R.drawable.shangse2, "老照片修复"));
            beauty.add(new IndexIcon(R.drawable.beauty5, "图像加强"));
            IconList item5 = new IconList("照片美化", beauty);
            iconLists.add(item5);

            List<IndexIcon> cutimg = new ArrayList<>();
            cutimg.add(new IndexIcon(R.drawable.normkou, "通用抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "人像抠图"));
            cutimg.add(new IndexIcon(R.drawable.normkou, "物体抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "头像抠图"));
            cutimg.add(new IndexIcon(R.drawable.peokou, "人像分割"));
            IconList item6 = new IconList("一键抠图", cutimg);
            iconLists.add(item6);

            List<IndexIcon> other = new ArrayList<>();
            other.add(new IndexIcon(R.drawable.history, "金币记录"));
            other.add(new IndexIcon(R.drawable.history, "修改密码"));
            other.add(new IndexIcon(R.drawable.history, "退出登录"));
            other.add(new IndexIcon(R.drawable.settings, "系统设置"));
            IconList item7 = new IconList("其他", other);
            iconLists.add(item7);
        }
    }

    //t2.列表绑定
    private void setupUI() {
        // Creates a new adapter each time it is called; each startup path calls it exactly once.
        mIconListsRV = findViewById(R.id.center_recycler_view);
        LinearLayoutManager iconListLayoutManager = new LinearLayoutManager(this);
        iconListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIconListsRV.setLayoutManager(iconListLayoutManager);
        // The adapter gets the same list object that initData clears and refills, and
        // loadBasicShow later passes it again through setData.
        mIconListAdapter = new IconListAdapter(this, iconLists);

        mIconListsRV.setAdapter(mIconListAdapter);
        mIconListAdapter.notifyDataSetChanged();
        // Here "position" is compared with the adapter's VIEW_LOGIN_TV and VIEW_COPY_TV constants,
        // so it says which sub-view was tapped rather than which row.
        mIconListAdapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View subView, int position) {
                if (position == IconListAdapter.VIEW_LOGIN_TV) {
                    Intent loginIntent = new Intent(Index.this, Login.class);
                    startActivity(loginIntent);
                } else if (position == IconListAdapter.VIEW_COPY_TV) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the account value read in the last onStart, so it reflects whoever
                    // was logged in when the activity last became visible.
                    ClipData clip = ClipData.newPlainText("account", account);
                    clipboard.setPrimaryClip(clip);
                    // Confirmation that closes on its own after 1000 ms.
                    AlertUtils.alertAutoClose(Index.this, "复制成功", 1000);
                }
            }
        });
        // Child clicks report the group index and the index within that group, which onItemClick
        // resolves back to a label.
        mIconListAdapter.setOnChildRecyclerItemClickListener(this::onItemClick);


    }

    /**
     * Turns the two indexes into a label, applies the login check, then switches on the label.
     * Example: in the six-group set, (1, 0) is "动漫特效1" and opens Cartoon; in the basic-show set,
     * the same (1, 0) is "去水印" because of the inserted group.
     */
    private void onItemClick(int parentItem, int childItem) {
        IconList icon = iconLists.get(parentItem);
        List<IndexIcon> childIcons = icon.getIcons();
        IndexIcon childIcon = childIcons.get(childItem);
        String name = childIcon.getName();
        Log.e(TAG, name);
        // Left null by cases that act on their own (the picker, logout) or that match nothing, so
        // the single startActivity at the end is skipped.
        Intent intent = null;
        // Built on every tap but only filled and used by the cases that open Cartoon.
        CartoonData cartoonData = new CartoonData();
        List<PreCartoon> items = new ArrayList<>();
        boolean loginFree = false;
        // Linear scan over the three login-free labels; it stops at the first exact match.
        for (String temp : notLogin) {
            if (temp.equals(name)) {
                loginFree = true;
                break;
            }
        }
        if (!loginFree) {
            // null (after logout) and "" (the onStart default) both count as logged out; the
            // method returns here, so the switch never runs for a gated label.
            if (token == null || token.equals("")) {
                intent = new Intent(Index.this, Login.class);
                startActivity(intent);
                return;
            }
        }
        switch (name) {
            case "特效拍照":
                intent = new Intent(Index.this, Photo.class);
                break;
            case "图片特效":
                // Opens the system image picker through the launcher so the result comes back to
                // initLaunch; intent is then cleared so the picker intent is not also passed to
                // startActivity below.
                intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                launcher.launch(intent);
                intent = null;
                break;
            case "特效交流":
                intent = new Intent(Index.this, Contact.class);
                break;
            case "系统设置":
                intent = new Intent(Index.this, Settings.class);
                break;
            case "联系客服":
                intent = new Intent(Index.this, Kefu.class);
                break;
            case "特效会员":
                intent = new Intent(Index.this, Berry.class);
                break;

            case "创作者特效":
                intent = new Intent(Index.this, TXCreatorActivity.class);
                break;

            case "金币充值":
                intent = new Intent(Index.this, Gold.class);
                break;

            case "美颜拍照":
                intent = new Intent(Index.this, BeautyActivity.class);
                break;

            // Each Cartoon case follows one pattern: an eid, a description, an interface type and
            // the label as title, plus PreCartoon entries of preview image, caption and style key.
            // The numbers are passed through to Cartoon unchanged.
            case "动漫特效1":
                cartoonData.setEid(6);
                cartoonData.setDes("动漫特效1包括人像日漫风、全图日漫风、全图港漫风、复古漫画、萌漫五种风格。\n"
                        + "\n"
                        + "提示:人像日漫风要包含人脸，否则会动漫化失败。其他特效可以支持不包含人脸的图片。");
                cartoonData.setInterfaceType(103);
                cartoonData.setTitle(name);
                // Most Cartoon cases start with an "original" entry as the before-preview,
                // followed by one entry per style.
                items.add(new PreCartoon(R.drawable.huoshan_cartoon_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_jpcartoon_head, "人像日漫风", "jpcartoon_head"));
                items.add(new PreCartoon(R.drawable.huoshan_jpcartoon, "全图日漫风", "jpcartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_hkcartoon, "国潮风", "hkcartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_classic_cartoon, "复古漫画风", "classic_cartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_tccartoon, "萌漫风", "tccartoon"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "动漫特效2":
                cartoonData.setEid(1);
                cartoonData.setDes("为您生成个性化的二次元动漫形象，可用于打造个性头像、趣味活动、特效类应用等场景，提升社交娱乐的体验。\n"
                        + "\n"
                        + "提示:\n"
                        + " 1. 人像动漫化只动漫化人脸，全局动漫化会动漫化整张图片。\n"
                        + "2. 动漫化要有人脸哦");
                cartoonData.setInterfaceType(102);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.tencent_cartoon_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.tencent_global_true, "人像动漫化", "global_true"));
                items.add(new PreCartoon(R.drawable.tencent_global_false, "全局动漫化", "global_false"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "动漫特效3":
                cartoonData.setEid(9);
                cartoonData.setDes("动漫特效3包括日漫、3D、手绘、铅笔画、艺术特效等风格，一键为您生成卡通形象。\n"
                        + "\n"
                        + "提示:\n"
                        + "1.图片中要有人脸哦\n"
                        + "2.可转换多人照片，最多5个人脸。");
                cartoonData.setInterfaceType(106);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.aliyun_cartoon_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.aliyun_anime, "日漫风", "anime"));
                items.add(new PreCartoon(R.drawable.aliyun_3d, "3D特效", "3d"));
                items.add(new PreCartoon(R.drawable.aliyun_handdrawn, "手绘风", "handdrawn"));
                items.add(new PreCartoon(R.drawable.aliyun_sketch, "铅笔画", "sketch"));
                items.add(new PreCartoon(R.drawable.aliyun_artstyle, "艺术特效", "artstyle"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "口罩动漫":
                cartoonData.setEid(4);
                cartoonData.setDes("为您量身定制千人千面的二次元动漫形象，并且可以选择口罩样式，生成戴口罩的二次元动漫人像。\n"
                        + "\n"
                        + "提示:\n"
                        + "1.制作戴口罩的图片需要有人脸哦\n"
                        + "2.无口罩支持没有人脸的照片");
                cartoonData.setInterfaceType(101);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.baidu_anime_original, "原图", "original"));
                // Entries "口罩1" to "口罩8" all carry the key "anime_mask", so only their order and
                // caption tell them apart in the list Cartoon receives.
                items.add(new PreCartoon(R.drawable.baidu_anime_none, "无口罩", "anime"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask1, "口罩1", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask2, "口罩2", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask3, "口罩3", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask4, "口罩4", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask5, "口罩5", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask6, "口罩6", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask7, "口罩7", "anime_mask"));
                items.add(new PreCartoon(R.drawable.baidu_anime_mask8, "口罩8", "anime_mask"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "动漫头像":
                cartoonData.setEid(11);
                cartoonData.setDes("普通头像变成动漫头像。\n"
                        + "情侣、闺蜜、男生、女生都能制作高清卡通头像。\n"
                        + "选择好照片上传即可，好看的头像、搞笑头像、可爱头像、小清新头像、帅气头像，统统不在话下。");
                cartoonData.setInterfaceType(112);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_anime_original, "原图", "original"));
                // The key "3d" is also used by "动漫特效3" and "游戏特效", so a key only has meaning
                // together with its case's eid and interface type.
                items.add(new PreCartoon(R.drawable.pica_anime, "动漫头像", "3d"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "油画特效":
                cartoonData.setEid(5);
                cartoonData.setDes("可将图像转化成卡通画、铅笔画、彩色铅笔画，或者哥特油画、彩色糖块油画、呐喊油画、神奈川冲浪里油画、奇异油画、薰衣草油画9种风格。\n"
                        + "\n"
                        + "提示: 人像和景物都支持哦");
                cartoonData.setInterfaceType(109);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.baidu_style_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.baidu_style_cartoon, "卡通画风格", "cartoon"));
                items.add(new PreCartoon(R.drawable.baidu_style_pencil, "铅笔风格", "pencil"));
                items.add(new PreCartoon(R.drawable.baidu_style_color_pencil, "彩色铅笔画风格", "color_pencil"));
                items.add(new PreCartoon(R.drawable.baidu_style_warm, "彩色糖块油画风格", "warm"));
                items.add(new PreCartoon(R.drawable.baidu_style_wave, "神奈川冲浪里油画风格", "wave"));
                items.add(new PreCartoon(R.drawable.baidu_style_lavender, "薰衣草油画风格", "lavender"));
                items.add(new PreCartoon(R.drawable.baidu_style_mononoke, "奇异油画风格", "mononoke"));
                items.add(new PreCartoon(R.drawable.baidu_style_scream, "呐喊油画风格", "scream"));
                items.add(new PreCartoon(R.drawable.baidu_style_gothic, "哥特油画风格", "gothic"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "卡通头像":
                cartoonData.setEid(12);
                cartoonData.setDes("立刻拥有迪士尼公主风相机滤镜，拍摄各种迪士尼动画片的造型。\n"
                        + "一起在线生成迪士尼卡通头像吧～\n"
                        + "\n"
                        + "提示:\n"
                        + "1.[头像]会把人脸裁剪出来动漫化\n"
                        + "2.[全身]保持原图比例，动漫化脸部或者全图");
                cartoonData.setInterfaceType(111);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_cartoon_original, "原图", "original"));
                // Keys here are numeric strings from "0" to "10", listed in display order rather
                // than numeric order (for example "8" comes right after "1").
                items.add(new PreCartoon(R.drawable.pica_cartoon_0, "3D迪士尼头像1", "0"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_1, "3D迪士尼头像2", "1"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_8, "3D迪士尼全身", "8"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_2, "2D迪士尼头像", "2"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_3, "日漫风头像", "3"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_4, "绘本风头像", "4"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_7, "写实卡通头像", "7"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_5, "写实卡通全身", "5"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_6, "像素风全身", "6"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_9, "美漫风头像", "9"));
                items.add(new PreCartoon(R.drawable.pica_cartoon_10, "美漫风全身", "10"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "性别转换":
                cartoonData.setEid(3);
                cartoonData.setDes("迅速反转性别，看到不一样的自己。\n"
                        + "男变女可实现美颜、淡妆、加刘海和长发的效果；\n"
                        + "女变男可实现加胡须、变短发的效果。\n"
                        + "\n"
                        + "提示: 照片中要有人脸哦");
                cartoonData.setInterfaceType(108);
                cartoonData.setTitle(name);
                // The only Cartoon case without an "original" entry; it has just the two
                // conversion choices.
                items.add(new PreCartoon(R.drawable.tencent_gender_mantowoman, "男变女", "mantowoman"));
                items.add(new PreCartoon(R.drawable.tencent_gender_womantoman, "女变男", "womantoman"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "游戏特效":
                cartoonData.setEid(8);
                cartoonData.setDes("3D游戏特效能将人脸或全图转化为3D游戏风，一键变成建模脸～\n"
                        + "\n"
                        + "提示：图片中要有人脸哦");
                cartoonData.setInterfaceType(105);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_game_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_game, "3D游戏特效", "3d"));

                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "人像动漫":
                cartoonData.setEid(7);
                cartoonData.setDes("人像动漫包含浮世绘、波普风、3d卡通风、皮克斯、美漫、天使、恶魔特效等九种风格。\n"
                        + "\n"
                        + "提示：图片中要有人脸哦");
                cartoonData.setInterfaceType(104);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_effect_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_pixar, "皮克斯", "pixar"));
                items.add(new PreCartoon(R.drawable.huoshan_3d_cartoon, "3D卡通风", "3d_cartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_angel, "天使", "angel"));
                items.add(new PreCartoon(R.drawable.huoshan_demon, "恶魔", "demon"));
                items.add(new PreCartoon(R.drawable.huoshan_ukiyoe_cartoon, "浮世绘", "ukiyoe_cartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_bopu_cartoon, "波普风", "bopu_cartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_amcartoon, "美漫风", "amcartoon"));
                items.add(new PreCartoon(R.drawable.huoshan_pixar_plus, "皮克斯升级版", "pixar_plus"));
                items.add(new PreCartoon(R.drawable.huoshan_angel_plus, "天使升级版", "angel_plus"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "人像素描":
                cartoonData.setEid(10);
                cartoonData.setDes("提供一张个人照片，立即生成一张独一无二的素描肖像画。\n"
                        + "\n"
                        + "提示: \n"
                        + "1. 照片中要有人脸哦\n"
                        + "2. 大头照的效果会更好哦");
                cartoonData.setInterfaceType(107);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.aliyun_sketch_original, "原图", "original"));
                items.add(new PreCartoon(R.drawable.aliyun_sketch_head, "大头照", "head"));
                items.add(new PreCartoon(R.drawable.aliyun_sketch_full, "全身照", "full"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "变老变年轻":
                cartoonData.setEid(2);
                cartoonData.setDes("使用变老变年轻功能，可以预测未来自己变老的样子或者让自己\"返老还童\"。\n"
                        + "\n"
                        + "提示:照片中要有人脸哦");
                cartoonData.setInterfaceType(110);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.tencent_age_original, "原图", "original"));
                // Age keys run downward from "80" to "10" in steps of 10, giving nine entries
                // including the original.
                items.add(new PreCartoon(R.drawable.tencent_age_80, "80岁", "80"));
                items.add(new PreCartoon(R.drawable.tencent_age_70, "70岁", "70"));
                items.add(new PreCartoon(R.drawable.tencent_age_60, "60岁", "60"));
                items.add(new PreCartoon(R.drawable.tencent_age_50, "50岁", "50"));
                items.add(new PreCartoon(R.drawable.tencent_age_40, "40岁", "40"));
                items.add(new PreCartoon(R.drawable.tencent_age_30, "30岁", "30"));
                items.add(new PreCartoon(R.drawable.tencent_age_20, "20岁", "20"));
                items.add(new PreCartoon(R.drawable.tencent_age_10, "10岁", "10"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "变老变小孩":
                cartoonData.setEid(25);
                cartoonData.setDes("使用变老变小孩功能，可以预测未来自己变老的样子或者让自己\"返老还童\"。\n"
                        + "\n"
                        + "提示:照片中要有人脸哦");
                cartoonData.setInterfaceType(123);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_age_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_age_70, "变成70岁", "70"));
                items.add(new PreCartoon(R.drawable.huoshan_age_5, "变成5岁", "5"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "人像分割":

                // Like the other cutout cases, the result entry uses the key "enhance".
                cartoonData.setEid(22);
                cartoonData.setDes("识别传入图片中人体的完整轮廓，进行抠像。");
                cartoonData.setInterfaceType(120);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.tencent_peokou_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.tencent_peokou, "抠图后", "enhance"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "人脸美颜":
                cartoonData.setEid(24);
                cartoonData.setDes("能够精准定位五官，实现美肤、亮肤、祛痘等美颜功能。");
                cartoonData.setInterfaceType(122);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.tencent_facebeauty_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.tencent_facebeauty, "美颜后", "color"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            // Opens GoldUseList with a fixed page address under the extra key "url".
            case "金币记录":
                intent = new Intent(Index.this, GoldUseList.class);
                intent.putExtra("url", "https://api.service.example/effectGoldList.html");
                break;

            case "退出登录":
                // Leaves intent null; logout shows its own confirmation dialog.
                logout();
                break;

            case "修改密码":
                intent = new Intent(Index.this, PWDChangeActivity.class);
                break;

            case "水印会员":
                intent = new Intent(Index.this, RedActivity.class);
                break;

            case "人像抠图":
                cartoonData.setEid(19);
                cartoonData.setDes("识别图像中的人体轮廓，将其与背景进行分离。适应多个人体，复杂背景，人体位置重叠、遮挡、背面、侧面等各类人体姿态，各种服装、发饰、帽子、眼镜、鞋包、手机等衣着随身配饰。");
                cartoonData.setInterfaceType(117);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_peokou_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_peokou, "抠图后", "enhance"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "头像抠图":
                cartoonData.setEid(21);
                cartoonData.setDes("自动分割出照片中的头像，分割精度高，准确率高，速度快。发丝级抠图，对脸部、头发进行细粒度分析，实现发丝级的精细化分割效果。不论发型是披肩发，还是丸子头，都可以完整分割。");
                cartoonData.setInterfaceType(119);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_headkou_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_headkou, "抠图后", "enhance"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "通用抠图":
                cartoonData.setEid(18);
                cartoonData.setDes("自动识别图像中主体轮廓，将其与背景进行分离。适应多物体，复杂背景。人像、商品、卡通、动物等等，所有明确主体的品类都可以识别分割，适应复杂背景和光线。");
                cartoonData.setInterfaceType(116);
                cartoonData.setTitle(name);
                // Two original/result pairs, so four entries are passed instead of the usual two.
                items.add(new PreCartoon(R.drawable.pica_normkou_ori1, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_normkou1, "抠图后", "enhance"));
                items.add(new PreCartoon(R.drawable.pica_normkou_ori2, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_normkou2, "抠图后", "enhance"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "物体抠图":
                cartoonData.setEid(20);
                cartoonData.setDes("自动识别图像中主体轮廓，将其与背景进行分离。适应多物体，复杂背景。服饰、男女装、鞋帽、首饰、箱包、化妆品、饮料、快销品、宠物等等，所有明确主体的品类都可以识别分割，电商特别适用，适应复杂背景和光线。");
                cartoonData.setInterfaceType(118);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_objckou_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_objckou, "抠图后", "enhance"));

                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "智能变美":
                cartoonData.setEid(26);
                cartoonData.setDes("一键智能实现磨皮锐化、肤色美白、瘦脸、五官调整、祛斑祛痘处理。");
                cartoonData.setInterfaceType(124);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_pretty_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_pretty, "美化后", "pretty"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "图像加强":
                cartoonData.setEid(28);
                cartoonData.setDes("对输入的图片进行综合的智能画质增强，低清图像高清化，高清图像超清化。");
                cartoonData.setInterfaceType(126);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_enhance_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_enhance, "清晰后", "enhance"));

                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "人脸变清晰":
                cartoonData.setEid(16);
                cartoonData.setDes("自动识别图像进行人脸变清晰处理");
                cartoonData.setInterfaceType(114);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_faceclear_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_faceclear, "清晰后", "clear"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "照片上色":
                cartoonData.setEid(17);
                cartoonData.setDes("自动识别图像进行照片上色处理。");
                cartoonData.setInterfaceType(115);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_piccolor_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_piccolor, "上色后", "color"));

                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);
                break;

            case "一键美化":
                cartoonData.setEid(15);
                cartoonData.setDes("通过人工智能技术对图像进行自动润色，补偿曝光，调整对比度、色调和亮度等，使图像得到增强和美化。");
                cartoonData.setInterfaceType(113);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.pica_meihua_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.pica_meihua, "美化后", "meihua"));

                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "老照片修复":
                cartoonData.setEid(27);
                cartoonData.setDes("针对老照片，对图像质量进行多项修复和优化，包括去雾、去噪、黑白上色、超分辨率无损放大等，返回经颜色增强和去除照片模糊度处理之后的清晰图片。");
                cartoonData.setInterfaceType(125);
                cartoonData.setTitle(name);
                items.add(new PreCartoon(R.drawable.huoshan_convert_ori, "原图", "original"));
                items.add(new PreCartoon(R.drawable.huoshan_convert, "修复后", "convert"));
                cartoonData.setItems(items);
                intent = setCartoon(cartoonData);

                break;
            case "去水印":
                // Reachable only in the basic-show set, since only that set has this label.
                intent = new Intent(Index.this, DeWaterMarkingActivity.class);
                break;


            // Labels with no case, including ones that passed the login check, do nothing.
            default:
                break;

        }
        // One shared launch point for every case that built an intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Handles whatever the picker returns: a result with no data, as when the user backs out, is
     * ignored; otherwise the chosen URI is passed as a string under "image_uri" to PhotoImage.
     */
    private void initLaunch() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (data != null) {
                Uri uri = data.getData();
                System.out.println("===uri: " + uri);
                Intent intent = new Intent(Index.this, PhotoImage.class);
                // Intent extras carry the URI as its string form, so the receiving screen has to
                // parse it back.
                intent.putExtra("image_uri", uri.toString());
                startActivity(intent);
            }

        });
    }

    /**
     * Requires mIconListAdapter to be set, which is why it is only called after setupUI or when
     * onStart finds an adapter. Once "modelShow" is stored as true, the cached value is used and
     * the server is not asked again; while it is false, every call asks the server.
     */
    private void loadBasicShow() {
        isBasicShow = settings.getBoolean("modelShow", false);
        if (isBasicShow) {
            initData();
            mIconListAdapter.setData(iconLists);
            mIconListAdapter.notifyDataSetChanged();

        } else {
            // The token is "" while logged out and the channel becomes "null" when unset, and both
            // are sent as they are.
            String url = "https://api.service.example/basicshow.html?channel=" + channel + "&token=" + token;
            // Only a body code of 200 changes anything; any other code leaves the current icon set
            // and the stored flag unchanged.
            HttpUtils.requestUrl(this, url, (JSONObject res) -> {
                Integer code = res.getInteger("code");
                if (code == 200) {
                    JSONObject data = res.getJSONObject("data");
                    isBasicShow = data.getBoolean("modelShow");
                    // Persisting the flag lets later calls skip the request once it is true.
                    settings.edit().putBoolean("modelShow", isBasicShow).apply();
                    // The list is rebuilt first and the adapter notified on the main thread,
                    // because RecyclerView may only be updated from the UI thread.
                    initData();
                    this.runOnUiThread(() -> {
                        mIconListAdapter.setData(iconLists);
                        mIconListAdapter.notifyDataSetChanged();
                    });
                }
            });
        }

    }

    /**
     * Uses a new OkHttpClient per call; enqueue runs the callbacks on OkHttp's own threads, so
     * effectList is written off the main thread. A network failure or an HTTP status other than
     * 200 shows an error alert, while a body code other than 200 only logs.
     */
    private void loadEffectList() {
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("https://api.service.example/effectList.html")
                    .get()
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Index.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() != 200) {
                        // The response is closed on this early return so its connection is
                        // released; on the success path, body().string() reads and closes the
                        // body.
                        response.close();
                        AlertUtils.alertError(Index.this);
                        return;
                    }
                    JSONObject resJSON = JSON.parseObject(response.body().string());
                    Integer code = resJSON.getInteger("code");
                    // Read before the code check, so a non-200 body may carry no array; the array
                    // is only used in the 200 branch.
                    JSONArray dataArr = resJSON.getJSONArray("data");
                    if (code == 200) {
                        System.out.println("获取特效接口数据成功");
                        effectList = dataArr.toJavaList(Effect.class);
                    } else {
                        System.out.println("获取特效接口列表失败");

                    }
                }
            });
        }).start();


    }

    /**
     * Packs the payload as a Serializable under "cartoon" in a Bundle, which means CartoonData and
     * its item list have to be serializable for putSerializable and the launch to work.
     */
    private Intent setCartoon(CartoonData item) {
        Intent intent = new Intent(Index.this, Cartoon.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cartoon", item);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Version check: the version name and device brand are read on the main thread, then sent as
     * query parameters. A 200 body whose data has "update" true triggers a dialog whose confirm
     * button opens the "down" address in a viewer.
     */
    private void update() {
        String vcode = getAppVersionName(this);
        String brand = Build.BRAND;
        new Thread(() -> {
            String url = "https://api.service.example/versionUpdate.html?vcode=" + vcode + "&brand=" + brand;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Index.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same handling as loadEffectList: close the response on a bad HTTP status and
                    // show the error alert.
                    if (response.code() != 200) {
                        response.close();
                        AlertUtils.alertError(Index.this);
                        return;
                    }
                    JSONObject resJSON = JSON.parseObject(response.body().string());
                    Integer code = resJSON.getInteger("code");
                    JSONObject data = resJSON.getJSONObject("data");
                    if (code == 200) {
                        System.out.println("获取版本更新数据成功");
                        // getBoolean on fastjson's JSONObject returns a Boolean, so this unboxing
                        // expects "update" to be present in data.
                        boolean update = data.getBoolean("update");
                        if (update) {
                            // The dialog text comes from the top-level "msg", not from data.
                            String msg = resJSON.getString("msg");
                            // The dialog is built on the UI thread because this callback runs on
                            // an OkHttp thread.
                            runOnUiThread(() -> {

                                AlertDialog.Builder alert = new AlertDialog.Builder(Index.this);
                                alert.setTitle("温馨提示");
                                alert.setMessage(msg);
                                alert.setNegativeButton("取消", (di, i) -> {
                                    di.dismiss();
                                });
                                alert.setPositiveButton("确认", (di, i) -> {
                                    // "down" is read from the captured data object only when the
                                    // user confirms, and opened through ACTION_VIEW, so the system
                                    // picks an app to handle it.
                                    Uri uri = Uri.parse(data.getString("down"));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                });
                                alert.create().show();

                            });
                        }

                    } else {
                        System.out.println("获取特效接口列表失败");

                    }
                }
            });
        }).start();
    }

    /**
     * Returns "" when the version name is null or empty, or when the lookup throws (the exception
     * is logged); otherwise it returns the manifest's version name.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Asks for confirmation first; only the confirm callback changes state, so dismissing the
     * dialog keeps the user logged in.
     */
    void logout() {
        Log.e(TAG, "退出登录");
        AlertUtils.alertWithConfirm(this, "是否确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes both keys in one apply, so the next onStart reads "" for token and
                // account.
                settings.edit().remove("token").remove("account").apply();
                Toast.makeText(Index.this, "退出成功", Toast.LENGTH_SHORT).show();
                // The fields are cleared right away instead of waiting for the next onStart, so
                // the very next gated tap is already sent to Login.
                token = null;
                account = null;
                // Rebinds every row so the adapter can redraw anything it shows from the login
                // state.
                mIconListAdapter.notifyDataSetChanged();
            }
        });

    }


}

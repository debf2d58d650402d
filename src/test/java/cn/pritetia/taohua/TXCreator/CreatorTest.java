/*
 * These tests walk the creators' effects market against the Server store. Each one creates or logs
 * in an account, opens TXCreatorActivity from the home screen, and moves between screens by
 * building whatever activity the current one started. Every activity built through start() is kept
 * with its controller in the static map, so back() can later replay a return to that screen. Store
 * state such as gold, cash and the author flag is set and read directly, next to HTTP calls made
 * through http(). Waits poll views, reflective fields and recorded dialogs, and clocked() also
 * advances the main looper so animated states can settle.
 */
package cn.pritetia.taohua.TXCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.Author.AuthorApplyActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorCashActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorCashHisActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorCenterActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorHomeActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorListActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorTXActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorTXBuyActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorTXEditActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorUploadShowActivity;
import cn.pritetia.taohua.TXCreator.Author.NameChangeActivity;
import cn.pritetia.taohua.customer.Gold;
import stubserver.Server;
import stubserver.Store;

/** The creators' effects market: browse, search, try, buy with gold, creator pages and the creator centre. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatorTest extends AppTest {

    /**
     * Keyed by activity instance so back() and explicit teardown can find a screen's controller;
     * nothing here removes entries.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    // ---- browse and search ----

    @Test
    public void hottestAndNewestTabsListVisibleEffectsAndRefresh() {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        // Tab 1 is the hottest list, which adds the four shortcut entries above the effect cards.
        List<String> hot = grid(creator, 1, "樱花腮红");
        assertTrue(hot.toString(), hot.containsAll(List.of("创作者列表", "购买记录", "创作者申请", "创作者中心",
                "王冠公主", "8金币", "使用量 1.2万", "小鹿", "试玩")));
        // The hidden effect must not appear in the market.
        assertFalse(hot.contains("金色假面"));
        View page = creator.fragmentList.get(1).getView();
        ((RefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        // clocked() moves the looper's clock on each poll so the refresh animation can finish and
        // show its label.
        waitUntil("refreshed", clocked(() -> page.findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE));
        tab(creator, 2);
        List<String> newest = grid(creator, 2, "星星眼镜");
        // The newest tab puts 樱花腮红 before 星星眼镜, the reverse of the hottest order checked below,
        // and it has no shortcuts.
        assertTrue(newest.indexOf("樱花腮红") < newest.indexOf("星星眼镜"));
        assertFalse(newest.contains("创作者列表"));
        tab(creator, 1);
        // The hottest grid is read again after switching back, so it must still hold its own order
        // and shortcuts.
        hot = grid(creator, 1, "樱花腮红");
        assertTrue(hot.toString(), hot.contains("创作者列表") && hot.indexOf("星星眼镜") < hot.indexOf("樱花腮红"));
    }

    @Test
    public void myPurchasesTabListsWhatTheUserBought() {
        register(10);
        // The purchase goes through the API before the screen opens, so the 我的 tab loads it with
        // its first request.
        buy(3);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        tab(creator, 0);
        List<String> mine = grid(creator, 0, "小鹿角");
        assertFalse(mine.contains("王冠公主"));
    }

    @Test
    public void searchByKeywordWithEnterAndAnEmptyKeyListsAll() {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        creator.findViewById(R.id.ll_search).performClick();
        TXSearchActivity search = next(creator, TXSearchActivity.class);
        // The keyword also matches creator names: 王冠公主 is listed because its creator is 小鹿.
        enter(search.findViewById(R.id.et_search), "小鹿");
        RecyclerView results = search.findViewById(R.id.rv_texiao);
        waitUntil("results", () -> texts(lay(results)).contains("小鹿角"));
        assertTrue(texts(lay(results)).contains("王冠公主"));
        assertFalse(texts(lay(results)).contains("星星眼镜"));
        // An empty keyword brings back the full list.
        enter(search.findViewById(R.id.et_search), "");
        waitUntil("all", () -> texts(lay(results)).contains("星星眼镜"));
        assertTrue(texts(lay(results)).containsAll(List.of("王冠公主", "小鹿角", "樱花腮红")));
    }

    // ---- try, buy ----

    @Test
    public void cameraShowsTheEffectAndItsControlsWork() {
        register(0);
        // With the permission granted beforehand, the camera opens without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TXCameraActivity camera = tryOnCamera("小鹿角");
        assertTrue(shown(camera).containsAll(List.of("小鹿角", "小鹿", "3:4", "1:1", "9:16")));
        tap(camera.findViewById(R.id.ratioRV), "1:1");
        ViewGroup.LayoutParams preview = camera.findViewById(R.id.preview_display_layout).getLayoutParams();
        // The 1:1 ratio makes the preview square.
        assertEquals(preview.width, preview.height);
        camera.findViewById(R.id.changeCamera).performClick();
        camera.findViewById(R.id.beauty_btn).performClick();
        waitUntil("beauty panel", () -> camera.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") != null);
    }

    @Test
    public void cameraWithoutPermissionExplainsWhy() {
        register(0);
        TXCameraActivity camera = tryOnCamera("小鹿角");
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, which must lead to the explanation dialog.
        camera.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        dialog("为了能够正常拍摄");
    }

    @Test
    public void shutterOnAnUnboughtEffectLeadsToBuyingItWithGoldThenShoots() {
        Store.User buyer = register(25);
        // The creator's cash is read before the purchase so the increase can be checked.
        float authorCash = Server.store().user("painter").cash;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TXCameraActivity camera = tryOnCamera("小鹿角");
        // The shutter's decision depends on the server's answer, so the test waits for it first.
        checked(camera);
        camera.findViewById(R.id.iv_take_photo).performClick();
        confirm(dialog("该特效需要10金币购买后才能使用"));
        TXBuyActivity buy = next(camera, TXBuyActivity.class);
        waitUntil("gold", () -> shown(buy).contains("我的金币: 25.0") && shown(buy).toString().contains("购买说明"));
        assertTrue(shown(buy).containsAll(List.of("特效名: 小鹿角", "创作者: 小鹿", "价格: 10金币")));
        buy.findViewById(R.id.btn_buy).performClick();
        dialog("购买成功");
        // 25 - 10 = 15 for the buyer, and the creator's cash rises by the full price of 10.
        assertEquals(15f, buyer.gold, 0);
        assertEquals(authorCash + 10, Server.store().user("painter").cash, 0);

        int count = count("小鹿角");
        // Returning to the camera must run its check again and now allow the effect.
        back(camera);
        waitUntil("allowed", () -> ReflectionHelpers.<Boolean>getField(camera, "faceCheck"));
        // The shutter must add no dialog once the effect is bought, only a logged use.
        int dialogs = ShadowDialog.getShownDialogs().size();
        camera.findViewById(R.id.iv_take_photo).performClick();
        waitUntil("use logged", () -> count("小鹿角") == count + 1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void albumPhotoWithAnEffectTheUserMayUseIsSaved() throws Exception {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        TXImageActivity image = tryOnPhoto(creator, "星星眼镜", jpeg());
        // The photo (64x48) fills the space between the two bars at its own aspect.
        View gl = ((FrameLayout) image.findViewById(R.id.preview_display_layout)).getChildAt(0);
        // The space between the bars less 100; for a space of 900 the width would be min(root
        // width, 1200), so 1080 on a 1080-wide root, with a height of 1080 * 48 / 64 = 810.
        int space = image.findViewById(R.id.bottom_btn).getTop() - image.findViewById(R.id.btnGroup).getBottom() - 100;
        assertEquals(Math.min(gl.getRootView().getWidth(), space * 64 / 48), gl.getWidth());
        assertEquals(gl.getWidth() * 48 / 64, gl.getHeight());
        waitUntil("name", () -> shown(image).containsAll(List.of("星星眼镜", "桃花创作者")));
        checked(image);
        int count = count("星星眼镜");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Captures what is written to the first inserted image row, which is expected to get id 1.
        shadowOf(image.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        image.findViewById(R.id.btn_save).performClick();
        // No GL thread runs here, so the save's frame is drawn by hand before its dialog is
        // awaited.
        drawFrame(image);
        dialog("保存成功");
        ContentValues row = shadowOf(image.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/insfish/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The saved picture has the same size as the GL view, not the 64x48 source.
        assertEquals(gl.getWidth() + "x" + gl.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        waitUntil("use logged", () -> count("星星眼镜") == count + 1);
    }

    @Test
    public void saveOfAnUnboughtEffectOffersBuyingAndTooLittleGoldOffersTopUp() throws Exception {
        // Five gold is less than the price of 8, so buying leads on to topping up.
        register(5);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        TXImageActivity image = tryOnPhoto(creator, "王冠公主", jpeg());
        checked(image);
        image.findViewById(R.id.btn_save).performClick();
        confirm(dialog("该特效需要8金币购买后才能使用"));
        TXBuyActivity buy = next(image, TXBuyActivity.class);
        waitUntil("gold", () -> shown(buy).contains("我的金币: 5.0"));
        buy.findViewById(R.id.btn_buy).performClick();
        confirm(dialog("金币余额不足, 是否前往金币充值界面？"));
        next(buy, Gold.class);
    }

    @Test
    public void unreadablePhotoIsRefused() throws Exception {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, "星星眼镜");
        card(page(creator, 1), "星星眼镜").findViewById(R.id.tv_photo).performClick();
        // These bytes decode as no image.
        pickPhoto(creator, "not a picture".getBytes(StandardCharsets.UTF_8));
        // An activity that finishes in onCreate is neither started nor resumed.
        TXImageActivity image = Robolectric.buildActivity(TXImageActivity.class, shadowOf(creator).getNextStartedActivity()).create().get();
        // The failure dialog is shown and the screen finishes from onCreate.
        dialog("图片读取失败");
        assertTrue(image.isFinishing());
    }

    @Test
    public void photoPickerAnswersTheScreenTheUserIsOn() throws Exception {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        creator.findViewById(R.id.ll_search).performClick();
        TXSearchActivity search = next(creator, TXSearchActivity.class);
        enter(search.findViewById(R.id.et_search), "腮红");
        RecyclerView results = search.findViewById(R.id.rv_texiao);
        waitUntil("result", () -> texts(lay(results)).contains("樱花腮红"));
        card(results, "樱花腮红").findViewById(R.id.tv_photo).performClick();
        pickPhoto(search, jpeg());
        TXImageActivity fromSearch = next(search, TXImageActivity.class);
        waitUntil("effect", () -> shown(fromSearch).contains("樱花腮红"));
        // Tears the search screen down, so the next picker answer can only go to the creator
        // screen.
        controllers.get(search).pause().stop().destroy();
        back(creator);
        TXImageActivity fromGrid = tryOnPhoto(creator, "小鹿角", jpeg());
        waitUntil("effect", () -> shown(fromGrid).contains("小鹿角"));
    }

    @Test
    public void purchaseHistoryListsWhatTheUserBought() {
        register(30);
        // Thirty gold covers the purchase that the history then lists.
        buy(4);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, "王冠公主");
        tap(creator.fragmentList.get(1).getView(), "购买记录");
        CustomerTXGoldActivity history = next(creator, CustomerTXGoldActivity.class);
        waitUntil("rows", () -> shown(history).contains("王冠公主"));
        assertTrue(shown(history).containsAll(List.of("小鹿", "22.0")));
    }

    // ---- creators ----

    @Test
    public void creatorListSearchesAndOpensACreatorsEffects() {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, "王冠公主");
        tap(creator.fragmentList.get(1).getView(), "创作者列表");
        AuthorListActivity list = next(creator, AuthorListActivity.class);
        waitUntil("creators", () -> shown(list).contains("创作者: 小鹿"));
        // 桃花创作者 is listed with 2 effects.
        assertTrue(shown(list).containsAll(List.of("创作者: 桃花创作者", "特效数: 2")));
        enter(list.findViewById(R.id.et_search), "小鹿");
        // Searching by name leaves only the matching creator.
        waitUntil("found", () -> !shown(list).contains("创作者: 桃花创作者"));
        tap(list.findViewById(R.id.rv_author), "创作者: 小鹿");
        AuthorHomeActivity home = next(list, AuthorHomeActivity.class);
        waitUntil("her effects", () -> shown(home).containsAll(List.of("小鹿的特效", "王冠公主", "小鹿角")));
        // Another creator's effect must not appear on 小鹿's page.
        assertFalse(shown(home).contains("星星眼镜"));
    }

    @Test
    public void authorNameOnACardOpensTheCreatorsPage() {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, "星星眼镜");
        card(page(creator, 1), "星星眼镜").findViewById(R.id.tv_author).performClick();
        AuthorHomeActivity home = next(creator, AuthorHomeActivity.class);
        waitUntil("his effects", () -> shown(home).containsAll(List.of("桃花创作者的特效", "星星眼镜", "樱花腮红")));
    }

    @Test
    public void applyPageExplainsHowAndLeadsToSupport() {
        register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, "王冠公主");
        tap(creator.fragmentList.get(1).getView(), "创作者申请");
        AuthorApplyActivity apply = next(creator, AuthorApplyActivity.class);
        waitUntil("text", () -> shown(apply).toString().contains("联系客服提交申请"));
        apply.findViewById(R.id.btn_kefu).performClick();
        next(apply, Kefu.class);
    }

    @Test
    public void creatorCentreIsForApprovedCreatorsAndShowsTheAccount() {
        Store.User user = register(0);
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        centreIcon(creator);
        // A user whose author value is unset gets this dialog instead of the centre.
        dialog("您还不是创作者哦");
        // Author 2 is set directly on the store user; openCentre then opens a fresh market screen
        // that loads the details again.
        user.author = 2;
        AuthorCenterActivity centre = openCentre();
        assertTrue(shown(centre).containsAll(List.of("账号: " + user.account, "个人相关", "昵称修改", "特效相关", "我的发布",
                "用户购买", "我的提现", "其他", "联系客服")));
        centre.findViewById(R.id.tv_copy).performClick();
        dialog("复制成功");
        // The copy button puts the account name on the clipboard.
        assertEquals(user.account, clipboard());
        tap(centre.findViewById(R.id.rv_function), "联系客服");
        next(centre, Kefu.class);
    }

    @Test
    public void nicknameChangeRefusesAnEmptyOrBlankName() {
        Store.User user = register(0);
        user.author = 2;
        AuthorCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.rv_function), "昵称修改");
        NameChangeActivity change = next(centre, NameChangeActivity.class);
        change.findViewById(R.id.btn_confirm).performClick();
        // An empty name is refused on the device.
        dialog("请输入昵称");
        ((EditText) change.findViewById(R.id.et_name)).setText("  ");
        change.findViewById(R.id.btn_confirm).performClick();
        // Two spaces pass that local check but are refused by the server.
        dialog("修改失败");
        ((EditText) change.findViewById(R.id.et_name)).setText("小桃");
        change.findViewById(R.id.btn_confirm).performClick();
        dialog("修改成功");
        back(centre);
        // After the return the centre shows the new nickname.
        waitUntil("new name", () -> shown(centre).contains("昵称: 小桃"));
    }

    @Test
    public void myEffectsIncludeHiddenOnesAndEditChangesNameAndPrice() {
        // The seeded creator owns both a shown and a hidden effect.
        loginSeed("creator");
        AuthorTXActivity mine = myEffects();
        assertTrue(shown(mine).containsAll(List.of("星星眼镜", "状态: 显示", "金色假面", "状态: 隐藏")));
        card(mine.findViewById(R.id.rv_texiao), "金色假面").findViewById(R.id.tv_edit).performClick();
        AuthorTXEditActivity edit = next(mine, AuthorTXEditActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        EditText price = edit.findViewById(R.id.et_price);
        assertEquals("6", price.getText().toString());
        price.setText("6.5");
        edit.findViewById(R.id.btn_confirm).performClick();
        // 6.5 is refused as a price.
        dialog("请输入价格");
        name.setText("");
        edit.findViewById(R.id.btn_confirm).performClick();
        // An empty effect name gets the same prompt as an empty nickname.
        dialog("请输入昵称");
        name.setText("  ");
        price.setText("9");
        edit.findViewById(R.id.btn_confirm).performClick();
        // A blank name with a valid price reaches the server, which refuses it.
        dialog("修改失败");
        name.setText("银色假面");
        edit.findViewById(R.id.btn_confirm).performClick();
        dialog("修改成功");
        back(mine);
        // The list shows the new name and price once the screen is resumed.
        waitUntil("edited", () -> shown(mine).containsAll(List.of("银色假面", "9金币")));
    }

    @Test
    public void displayImageUploadNeedsAPickedImage() throws Exception {
        loginSeed("creator");
        AuthorTXActivity mine = myEffects();
        card(mine.findViewById(R.id.rv_texiao), "樱花腮红").findViewById(R.id.tv_upload).performClick();
        AuthorUploadShowActivity upload = next(mine, AuthorUploadShowActivity.class);
        waitUntil("rules", () -> shown(upload).toString().contains("展示图要求"));
        upload.findViewById(R.id.btn_upload).performClick();
        dialog("请选择展示图");
        upload.findViewById(R.id.iv_show).performClick();
        pickPhoto(upload, jpeg());
        upload.findViewById(R.id.btn_upload).performClick();
        dialog("展示图上传成功");
        // The upload is checked through the API: effect nid 2's icon must now point into the
        // upload path.
        String icon = http("https://api.example/noteauthormylist.html?token=" + token()).getJSONArray("data").stream()
                .map(JSONObject.class::cast).filter(n -> n.getIntValue("nid") == 2).findFirst().get().getString("icon");
        assertTrue(icon, icon.contains("/upload/"));
    }

    @Test
    public void buyersOfMyEffectsArePagedAndListedFromTheTopOnReturn() {
        int last = 0;
        // Twenty-one buyers each pay for effect 2; the last cid is the newest buyer.
        for (int i = 0; i < 21; i++) {
            last = register(5).cid;
            buy(2);
        }
        loginSeed("creator");
        AuthorCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.rv_function), "用户购买");
        AuthorTXBuyActivity sold = next(centre, AuthorTXBuyActivity.class);
        RecyclerView rows = sold.findViewById(R.id.rv_texiao);
        String newest = String.valueOf(last);
        waitUntil("first page", () -> texts(lay(rows)).contains(newest));
        // A page holds 20 rows, so 21 purchases leave one for the next page.
        assertEquals(20, Collections.frequency(texts(lay(rows)), "樱花腮红"));
        ((RefreshLayout) sold.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil("next page", clocked(() -> Collections.frequency(texts(lay(rows)), "樱花腮红") > 20));
        back(sold);
        // Coming back reloads from the top: 20 rows again, newest buyer included.
        waitUntil("first page again", () -> Collections.frequency(texts(lay(rows)), "樱花腮红") == 20);
        assertTrue(texts(lay(rows)).contains(newest));
    }

    @Test
    public void cashOutNeedsANumberOfAtLeast100() {
        Store.User user = register(0);
        user.author = 2;
        // A balance of 150 allows one request of at least 100.
        user.cash = 150;
        AuthorCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.rv_function), "我的提现");
        AuthorCashActivity cash = next(centre, AuthorCashActivity.class);
        waitUntil("balance", () -> shown(cash).contains("提现币余额: 150.0") && shown(cash).toString().contains("提现说明"));
        assertTrue(shown(cash).contains("账号: " + user.account));
        EditText amount = cash.findViewById(R.id.et_cash);
        amount.setText("一百");
        cash.findViewById(R.id.btn_apply).performClick();
        // Non-numeric input is refused before any server call.
        dialog("请输入有效数字");
        amount.setText("99.5");
        cash.findViewById(R.id.btn_apply).performClick();
        // 99.5 is under the minimum of 100.
        dialog("满100才能提现");
        amount.setText("120");
        cash.findViewById(R.id.btn_apply).performClick();
        dialog("提现申请已提交");
        // 150 - 120 = 30 left after the request.
        assertEquals(30f, user.cash, 0);
        cash.findViewById(R.id.tv_copy).performClick();
        assertEquals(user.account, clipboard());
        cash.findViewById(R.id.tv_kefu).performClick();
        next(cash, Kefu.class);
    }

    @Test
    public void cashOutHistoryListsTheRequests() {
        Store.User user = register(0);
        user.author = 2;
        user.cash = 350;
        // Two requests made through the API: 350 - 100 = 250, then 250 - 200 = 50, the amounts and
        // balances the history must list.
        http("https://api.server.example/cashadd.html?token=" + token() + "&num=100");
        http("https://api.server.example/cashadd.html?token=" + token() + "&num=200");
        AuthorCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.rv_function), "我的提现");
        AuthorCashActivity cash = next(centre, AuthorCashActivity.class);
        cash.findViewById(R.id.tv_history).performClick();
        AuthorCashHisActivity history = next(cash, AuthorCashHisActivity.class);
        waitUntil("requests", () -> shown(history).containsAll(List.of("200.0", "50.0", "100.0", "250.0", "审核中")));
    }

    // ---- helpers ----

    /** A new account with this much gold, logged in as Login stores it. */
    private static Store.User register(float gold) {
        // register() returns the new account's name; the store object is returned so tests can
        // change author and cash directly.
        String account = register();
        Server.store().setGold(account, gold);
        return Server.store().user(account);
    }

    private static void loginSeed(String account) {
        // Logs in with a token the store issues, without going through the login screen.
        loginAs(account, Server.store().issueToken(Server.store().user(account)));
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps 创作者中心 on the hottest tab once the user's details have arrived. */
    private static void centreIcon(TXCreatorActivity creator) {
        grid(creator, 1, "王冠公主");
        // The tap waits for the fragment's customerDetail, so it is handled with the user's
        // details present.
        waitUntil("user", () -> ReflectionHelpers.getField(creator.fragmentList.get(1), "customerDetail") != null);
        tap(creator.fragmentList.get(1).getView(), "创作者中心");
    }

    private static AuthorCenterActivity openCentre() {
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        centreIcon(creator);
        AuthorCenterActivity centre = next(creator, AuthorCenterActivity.class);
        // The nickname label shows once the account has loaded.
        waitUntil("account", () -> shown(centre).toString().contains("昵称: "));
        return centre;
    }

    private static AuthorTXActivity myEffects() {
        AuthorCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.rv_function), "我的发布");
        AuthorTXActivity mine = next(centre, AuthorTXActivity.class);
        // The seeded creator's effects have loaded once 星星眼镜 shows.
        waitUntil("my effects", () -> shown(mine).contains("星星眼镜"));
        return mine;
    }

    private static void buy(int nid) {
        // Asserting code 200 stops a test here if a purchase fails, for example for lack of gold.
        assertEquals(200, http("https://api.example/notegoldadd.html?token=" + token() + "&nid=" + nid).getIntValue("code"));
    }

    /** How often the effect was used, as the search reports it. */
    private static int count(String name) {
        // Reads the first search result, so the name must put that effect first.
        return http("https://api.example/notesearchlist.html?key=" + URLEncoder.encode(name, StandardCharsets.UTF_8))
                .getJSONArray("data").getJSONObject(0).getIntValue("count");
    }

    /** Opens Index, taps the icon with this label and starts the screen it asks for. */
    private static <T extends Activity> T open(Class<T> cls, String label) {
        return start(cls, openFromHome(label));
    }

    /** Starts the screen the activity asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the recorded intent, as getNextStartedActivity does.
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so back() can find this screen's controller later.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to a screen they had left. */
    private static void back(Activity screen) {
        // Replays the lifecycle of a return, so screens that reload in onRestart or onResume show
        // fresh data, as the waits after back() expect.
        controllers.get(screen).pause().stop().restart().start().resume();
    }

    private static void tab(TXCreatorActivity creator, int index) {
        ((TabLayout) creator.findViewById(R.id.tl_texiao_type)).getTabAt(index).select();
    }

    /** The grid of a tab's page. */
    private static RecyclerView page(TXCreatorActivity creator, int tab) {
        View page = creator.fragmentList.get(tab).getView();
        // The fragment's view is null until it is created, which grid() waits out.
        return page == null ? null : page.findViewById(R.id.rv_texiao);
    }

    /** The texts of a tab's grid once it holds the given text. */
    private static List<String> grid(TXCreatorActivity creator, int tab, String text) {
        // The page is looked up again on each poll because the fragment's view may appear later.
        waitUntil(text, () -> page(creator, tab) != null && texts(lay(page(creator, tab))).contains(text));
        return texts(lay(page(creator, tab)));
    }

    /** The card of the effect with this name in a grid. */
    private static View card(View grid, String name) {
        View v = find(lay(grid), name);
        // Climbs from the text's view to the RecyclerView's direct child, which is the card.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** From the hottest tab, taps the effect's picture and opens the camera on it. */
    private static TXCameraActivity tryOnCamera(String name) {
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        grid(creator, 1, name);
        card(page(creator, 1), name).findViewById(R.id.iv_image).performClick();
        return next(creator, TXCameraActivity.class);
    }

    /** From the hottest tab, taps the effect's 试玩, answers the picker with a photo and opens the screen it leads to. */
    private static TXImageActivity tryOnPhoto(TXCreatorActivity creator, String name, byte[] photo) throws Exception {
        grid(creator, 1, name);
        card(page(creator, 1), name).findViewById(R.id.tv_photo).performClick();
        pickPhoto(creator, photo);
        return next(creator, TXImageActivity.class);
    }

    /** Answers the photo picker the screen opened with a file holding these bytes. */
    private static void pickPhoto(Activity screen, byte[] photo) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen must have asked the picker for a result with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File file = File.createTempFile("picked", ".jpg");
        Files.write(file.toPath(), photo);
        // receiveResult delivers the answer through onActivityResult with the request code the
        // screen used.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64x48 bitmap; the photo test's aspect checks depend on these dimensions.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Waits until the screen has the server's answer whether this user may use the effect. */
    private static void checked(Activity screen) {
        // faceCheckMsg stays null until the server has answered.
        waitUntil("use check", () -> ReflectionHelpers.getField(screen, "faceCheckMsg") != null);
    }

    /** Stands in for the display: draws one frame of the photo's GL view, as its GL thread would. */
    private static void drawFrame(TXImageActivity image) {
        GLSurfaceView view = (GLSurfaceView) ((FrameLayout) image.findViewById(R.id.preview_display_layout)).getChildAt(0);
        // mRenderer is GLSurfaceView's own field holding the renderer the screen set.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // The three callbacks run in the order a GL thread would call them, with no real GL
        // object.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        renderer.onDrawFrame(null);
    }

    /** The condition, checked after the main looper's clock has moved on (animations run on it). */
    private static BooleanSupplier clocked(BooleanSupplier condition) {
        return () -> {
            // Each poll advances the looper's clock by 100 ms before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        };
    }

    /** Types the text and presses Enter. */
    private static void enter(EditText field, String text) {
        // Focus first, so the Enter key events go to this field.
        field.requestFocus();
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The shown dialog holding this text. */
    private static Dialog dialog(String text) {
        // A one-element array lets the lambda hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        waitUntil("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Matches against all the texts of the dialog's views joined, so part of a message
                // is enough.
                if (texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void confirm(Dialog dialog) {
        // button1 is the dialog's positive button; idling then runs whatever its click posted.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nearest clickable view holding the text. */
    private static void tap(View root, String text) {
        View v = find(lay(root), text);
        // Climbs to the nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

}

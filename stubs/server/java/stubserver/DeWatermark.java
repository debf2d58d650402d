// Stand-in for the app's backend (stubs/server): watermark-free downloads of shared links. The
// check says whether the user may parse a link (水印会员, or a free one a day); the parse takes the
// URL out of the pasted share text, records it in the user's history and answers with the images
// and video behind it, which this server draws and serves itself (it can't fetch the real post).
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class DeWatermark {

    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    private DeWatermark() {
    }

    static void routes(Server s) {
        s.on("/reddowncheck.html", DeWatermark::check);
        s.on("/reddownadd.html", DeWatermark::add);
        s.on("/reddownlist.html", DeWatermark::history);
    }

    private static boolean allowed(Req r, Store.User u) {
        return Store.state(u.redEnd) == 2
                || Store.today(r.store.reddowns, u) < r.store.seed.getJSONObject("freePerDay").getIntValue("reddown");
    }

    private static final String DENIED = "您今日的免费解析次数已用完，开通水印会员可无限解析";

    static void check(Req r) {
        Store.User u = r.user();
        if (u != null) {
            boolean ok = allowed(r, u);
            r.ok(ok ? "可以解析" : DENIED, Store.obj("redCheck", ok, "red", Store.state(u.redEnd), "redEnd", Store.fmt(u.redEnd)));
        }
    }

    /** POST token and downurl (the pasted share text). */
    static void add(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        String text = r.p("downurl");
        Matcher m = URL.matcher(text);
        if (!m.find()) {
            r.fail(400, "没有找到链接，请粘贴完整的分享内容");
            return;
        }
        if (!allowed(r, u)) {
            r.fail(303, DENIED);
            return;
        }
        String url = m.group();
        int rdid = r.store.next("reddown");
        r.store.reddowns.add(Store.obj("rdid", rdid, "cid", u.cid, "downurl", url, "addtime", Store.now()));
        String dir = "/reddown/" + rdid + "/";
        JSONArray images = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            r.store.files.put(dir + i + ".jpg", Images.photo(url + i));
            images.add(Store.obj("url", r.base() + dir + i + ".jpg"));
        }
        r.store.files.put(dir + "cover.jpg", Images.photo(url + "cover"));
        r.store.files.put(dir + "video.mp4", Images.video());
        JSONArray videos = new JSONArray();
        videos.add(Store.obj("url", r.base() + dir + "video.mp4", "cover", r.base() + dir + "cover.jpg"));
        String caption = text.replace(url, " ").replaceAll("\\s+", " ").trim();
        r.ok("解析成功", Store.obj("text", caption.isEmpty() ? url : caption, "images", images, "videos", videos));
    }

    static void history(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", Store.newest(r.store.reddowns, x -> x.getIntValue("cid") == u.cid).stream()
                    .map(x -> Store.pick(x, "rdid", "cid", "downurl")).collect(Collectors.toList()));
        }
    }
}

// Stand-in for the app's backend (stubs/server): face effects (lists, parts, favourites, use check
// and logs), colour filters, beauty and filter use logs, and the AI image endpoints. Those stand for
// an image engine that is not rebuilt here: each charges the effect's gold price and returns the
// uploaded image itself as the result, as base64 or as a URL this server then serves.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class Photo {

    private Photo() {
    }

    static void routes(Server s) {
        s.on("/photolist.html", Photo::photoList);
        s.on("/photofavlist.html", Photo::favList);
        s.on("/photopiclist.html", Photo::photoPics);
        s.on("/photocheck.html", Photo::photoCheck);
        s.on("/photoLogAdd.html", Photo::photoLog);
        s.on("/photofavadd.html", Photo::favAdd);
        s.on("/photofavdel.html", Photo::favDel);
        s.on("/beautylogadd.html", Photo::beautyLog);
        s.on("/filtertypelist.html", r -> r.ok("获取成功", r.store.filterTypes));
        s.on("/filterlist.html", Photo::filterList);
        s.on("/filterlogadd.html", Photo::filterLog);
        // One path per AI effect, as the seed's effects name them (tencentbeauty.html included).
        for (JSONObject effect : Store.rows(s.store.effects)) {
            s.on(effect.getString("path"), r -> engine(r, effect));
        }
    }

    /** A face effect as Texiao reads it. */
    private static JSONObject out(JSONObject t) {
        return Store.pick(t, "pid", "name", "icon", "berry", "count");
    }

    /** type 1 newest, 2 most used, 3 free, 4 for members only. */
    static void photoList(Req r) {
        List<JSONObject> all = Store.rows(r.store.texiao);
        int type = r.intp("type", 1);
        List<JSONObject> list;
        if (type == 2) {
            list = all.stream().sorted(Comparator.comparing((JSONObject t) -> t.getIntValue("count")).reversed()).collect(Collectors.toList());
        } else if (type == 3 || type == 4) {
            list = all.stream().filter(t -> t.getIntValue("berry") == type - 2).collect(Collectors.toList());
        } else {
            list = all.stream().sorted(Comparator.comparing((JSONObject t) -> t.getIntValue("pid")).reversed()).collect(Collectors.toList());
        }
        r.ok("获取成功", list.stream().map(Photo::out).collect(Collectors.toList()));
    }

    private static JSONObject texiao(Req r) {
        JSONObject t = Store.find(r.store.texiao, "pid", r.intp("pid", -1));
        if (t == null) {
            r.fail(400, "特效不存在");
        }
        return t;
    }

    static void photoPics(Req r) {
        JSONObject t = texiao(r);
        if (t != null) {
            r.ok("获取成功", t.getJSONArray("parts"));
        }
    }

    static void favList(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        for (int pid : u.favourites) {
            list.add(0, out(Store.find(r.store.texiao, "pid", pid)));
        }
        r.ok("获取成功", list);
    }

    static void favAdd(Req r) {
        Store.User u = r.user();
        JSONObject t = u == null ? null : texiao(r);
        if (t != null) {
            if (u.favourites.add(t.getIntValue("pid"))) {
                r.ok("收藏成功", null);
            } else {
                r.fail(400, "已经收藏过了");
            }
        }
    }

    static void favDel(Req r) {
        Store.User u = r.user();
        JSONObject t = u == null ? null : texiao(r);
        if (t != null) {
            if (u.favourites.remove(t.getIntValue("pid"))) {
                r.ok("取消收藏成功", null);
            } else {
                r.fail(400, "还没有收藏该特效");
            }
        }
    }

    /** Members of 特效会员 may always shoot with an effect; others a few times a day. */
    static void photoCheck(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        long left = r.store.seed.getJSONObject("freePerDay").getIntValue("photo")
                - Store.today(r.store.logs.stream().filter(l -> l.getString("kind").equals("photo")).collect(Collectors.toList()), u);
        if (Store.state(u.berryEnd) == 2) {
            r.ok("特效会员可无限使用特效", Store.obj("photoCheck", true));
        } else if (left > 0) {
            r.ok("今日还可免费使用" + left + "次", Store.obj("photoCheck", true));
        } else {
            r.ok("今日免费次数已用完，开通特效会员可无限使用，是否前往开通？", Store.obj("photoCheck", false));
        }
    }

    static void photoLog(Req r) {
        Store.User u = r.user();
        JSONObject t = u == null ? null : texiao(r);
        if (t != null) {
            t.put("count", t.getIntValue("count") + 1);
            r.store.log("photo", u, t.getIntValue("pid"), r.intp("type", 1));
            r.ok("记录成功", null);
        }
    }

    static void beautyLog(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.store.log("beauty", u, 0, r.intp("type", 1));
            r.ok("记录成功", null);
        }
    }

    static void filterList(Req r) {
        int ftid = r.intp("ftid", -1);
        r.ok("获取成功", Store.rows(r.store.filters).stream().filter(f -> f.getIntValue("ftid") == ftid)
                .map(f -> Store.pick(f, "fid", "title", "name", "intensity", "lut", "pic", "mango")).collect(Collectors.toList()));
    }

    static void filterLog(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        JSONObject f = Store.find(r.store.filters, "fid", r.intp("fid", -1));
        if (f == null) {
            r.fail(400, "滤镜不存在");
            return;
        }
        r.store.log("filter", u, f.getIntValue("fid"), 1);
        r.ok("记录成功", null);
    }

    /**
     * Multipart: token, the effect's own fields and the image file img. The effect's "fields" give
     * each field it needs with the pattern of the values it accepts (a style, an age, a level...).
     */
    static void engine(Req r, JSONObject effect) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        byte[] img = r.files.get("img");
        float price = effect.getFloatValue("gold");
        JSONObject fields = effect.getJSONObject("fields");
        String wrong = fields == null ? null
                : fields.keySet().stream().filter(f -> !r.p(f).matches(fields.getString(f))).findFirst().orElse(null);
        if (img == null || img.length == 0) {
            r.fail(400, "请上传图片");
        } else if (wrong != null) {
            r.fail(400, "参数错误: " + wrong);
        } else if (u.gold < price) {
            r.fail(400, "金币余额不足，请充值后再试");
        } else {
            if (price > 0) {
                u.gold -= price;
                r.store.addGoldUse(u, effect.getString("name"), price);
            }
            String image = effect.getString("result").equals("url")
                    ? r.base() + r.store.addFile("result", "jpg", img)
                    : Base64.getEncoder().encodeToString(img);
            r.ok("制作成功", Store.obj("image", image));
        }
    }
}

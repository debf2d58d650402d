// Stand-in for the app's backend (stubs/server): accounts, sessions and the home screen's data.
// Register and the three logins issue tokens; the profile, rename, password change and account
// removal act on the token's user; plus the CMS text blocks, agreement pages, version check,
// channel flag and the AI effect catalogue.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Maps account and home-screen paths to handlers that answer through Req, and each successful
 * login or register returns the account with a token from Store.issueToken. QQ and WeChat sign-ins
 * look a user up by qqid or wxid. The first time a given id is seen, they create a user whose
 * account and name are "qq" or "wx" followed by the new cid. The version check compares dotted
 * parts as numbers after stripping non-digits, so "1.2" is older than "1.10" because 2 < 10. The
 * channel flag falls back to the "default" entry when the channel has none.
 */
final class Customer {

    private Customer() {
    }

    static void routes(Server s) {
        s.on("/customerlogin.html", Customer::login);
        s.on("/customerreg.html", Customer::register);
        s.on("/qqlogin.html", Customer::qqLogin);
        s.on("/weixinlogin.html", Customer::weixinLogin);
        s.on("/customerpass.html", Customer::password);
        s.on("/customercancel.html", Customer::cancel);
        s.on("/customerdetail.html", Customer::detail);
        s.on("/customername.html", Customer::rename);
        s.on("/xieyi.html", r -> r.html(r.store.seed.getJSONObject("pages").getString("xieyi")));
        s.on("/yinsi.html", r -> r.html(r.store.seed.getJSONObject("pages").getString("yinsi")));
        s.on("/basicone.html", r -> content(r, "basicone", "bid"));
        s.on("/markone.html", r -> content(r, "markone", "mid"));
        s.on("/versionUpdate.html", Customer::versionUpdate);
        s.on("/basicshow.html", Customer::basicShow);
        s.on("/effectList.html", Customer::effectList);
        s.on("/effectOne.html", Customer::effectOne);
    }

    private static JSONObject session(Req r, Store.User u) {
        return Store.obj("account", u.account, "token", r.store.issueToken(u));
    }

    static void login(Req r) {
        Store.User u = r.store.user(r.p("account"));
        if (u == null || u.password == null || !u.password.equals(r.p("password"))) {
            r.fail(400, "账号或密码错误");
            return;
        }
        r.ok("登录成功", session(r, u));
    }

    static void register(Req r) {
        String account = r.p("account");
        String password = r.p("password");
        if (!account.matches("[A-Za-z0-9]+")) {
            r.fail(400, "账号只能包含英文和数字");
        } else if (password.length() < 4) {
            r.fail(400, "密码长度要大于4");
        } else if (r.store.user(account) != null) {
            r.fail(400, "该账号已被注册");
        } else {
            r.ok("注册成功", session(r, r.store.newUser(account, password)));
        }
    }

    static void qqLogin(Req r) {
        String qqid = r.p("qqid");
        if (qqid.isEmpty()) {
            r.fail(400, "QQ登录信息无效");
            return;
        }
        Store.User u = r.store.users.stream().filter(x -> qqid.equals(x.qqid)).findFirst().orElse(null);
        if (u == null) {
            u = r.store.newUser(null, null);
            u.account = u.name = "qq" + u.cid;
            u.qqid = qqid;
        }
        r.ok("登录成功", session(r, u));
    }

    /** The stand-in can't ask WeChat to exchange the code, so the code itself names the WeChat user. */
    static void weixinLogin(Req r) {
        String code = r.p("code");
        if (code.isEmpty()) {
            r.fail(400, "微信授权失败");
            return;
        }
        Store.User u = r.store.users.stream().filter(x -> code.equals(x.wxid)).findFirst().orElse(null);
        if (u == null) {
            u = r.store.newUser(null, null);
            u.account = u.name = "wx" + u.cid;
            u.wxid = code;
        }
        r.ok("登录成功", session(r, u));
    }

    static void password(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        if (r.p("password").length() < 4) {
            r.fail(400, "密码长度要大于4");
            return;
        }
        u.password = r.p("password");
        r.ok("修改成功", null);
    }

    static void cancel(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.store.remove(u);
            r.ok("注销成功", new JSONArray());
        }
    }

    static void detail(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", Store.detail(u));
        }
    }

    static void rename(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        String name = r.p("name").trim();
        if (name.isEmpty()) {
            r.fail(400, "请输入昵称");
            return;
        }
        u.name = name;
        r.ok("修改成功", Store.detail(u));
    }

    /** A CMS text block by id: basicone?bid= and markone?mid=. */
    private static void content(Req r, String blocks, String idParam) {
        String id = r.p(idParam);
        String content = r.store.seed.getJSONObject(blocks).getString(id);
        if (content == null) {
            r.fail(400, "内容不存在");
            return;
        }
        r.ok("获取成功", Store.obj(idParam, Integer.valueOf(id), "content", content));
    }

    static void versionUpdate(Req r) {
        JSONObject v = r.store.version;
        boolean update = compare(r.p("vcode"), v.getString("latest")) < 0;
        r.ok(update ? v.getString("msg") : "已是最新版本",
                Store.obj("update", update, "version", v.getString("latest"), "down", update ? v.getString("down") : ""));
    }

    /** Compares dotted version names by number: "1.0" equals "1.0.0", "" is older than all. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void basicShow(Req r) {
        JSONObject flags = r.store.modelShow;
        Boolean show = flags.getBoolean(r.p("channel"));
        r.ok("获取成功", Store.obj("modelShow", show != null ? show : flags.getBooleanValue("default")));
    }

    private static JSONObject effect(JSONObject e) {
        return Store.pick(e, "eid", "name", "interfaceType", "gold");
    }

    static void effectList(Req r) {
        JSONArray list = new JSONArray();
        Store.rows(r.store.effects).forEach(e -> list.add(effect(e)));
        r.ok("获取成功", list);
    }

    static void effectOne(Req r) {
        JSONObject e = Store.find(r.store.effects, "eid", r.intp("eid", -1));
        if (e == null) {
            r.fail(400, "特效不存在");
            return;
        }
        r.ok("获取成功", effect(e));
    }
}

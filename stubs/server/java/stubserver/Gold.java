// Stand-in for the app's backend (stubs/server): gold and the three memberships (berry = 特效会员,
// red = 水印会员, mango = 滤镜会员). Plans, balances, states, purchase histories and gold spends.
// Billing stays unpaid: every order path creates a pending order and returns its order data (an
// Alipay order string, WeChat PayReq fields, or a wap page/URL); no path marks an order paid, so
// nothing here raises a balance or a membership.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class Gold {

    private Gold() {
    }

    static void routes(Server s) {
        s.on("/goldType.html", r -> r.ok("获取成功", r.store.goldTypes));
        s.on("/goldPay.html", r -> r.ok("获取成功", r.store.goldPays));
        s.on("/goldCustomer.html", Gold::goldCustomer);
        s.on("/goldalipayadd.html", r -> order(r, "gold", "alipay"));
        s.on("/goldwxpayadd.html", r -> order(r, "gold", "wxpay"));
        s.on("/goldAliwapAdd.html", r -> order(r, "gold", "aliwap"));
        s.on("/goldWxwapAdd.html", r -> order(r, "gold", "wxwap"));
        s.on("/goldList.html", Gold::goldList);
        s.on("/effectGoldList.html", Gold::goldUseList);

        s.on("/berrytype.html", r -> r.ok("获取成功", plans(r, "berry")));
        s.on("/berrycustomer.html", r -> membership(r, "berry"));
        s.on("/berryalipayadd.html", r -> order(r, "berry", "alipay"));
        s.on("/berrywxpayadd.html", r -> order(r, "berry", "wxpay"));
        s.on("/berryaliwapadd.html", r -> order(r, "berry", "aliwap"));
        s.on("/berrywxwapadd.html", r -> order(r, "berry", "wxwap"));
        s.on("/berryList.html", Gold::berryList);

        s.on("/redtype.html", r -> r.ok("获取成功", plans(r, "red")));
        s.on("/redalipayadd.html", r -> order(r, "red", "alipay"));
        s.on("/redwxpayadd.html", r -> order(r, "red", "wxpay"));
        s.on("/redaliwapadd.html", r -> order(r, "red", "aliwap"));
        s.on("/redlist.html", Gold::redList);

        s.on("/mangotype.html", r -> r.ok("获取成功", plans(r, "mango")));
        s.on("/mangoalipayadd.html", r -> order(r, "mango", "alipay"));
        s.on("/mangowxpayadd.html", r -> order(r, "mango", "wxpay"));
        s.on("/mangolist.html", Gold::mangoList);

        s.on("/wxwapWeb.html", Gold::wxwapWeb);
    }

    static void goldCustomer(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取金币余额成功", Store.obj("gold", u.gold));
        }
    }

    /** berrycustomer: the membership state, 1 = none or expired, 2 = active. */
    private static void membership(Req r, String kind) {
        Store.User u = r.user();
        if (u != null) {
            JSONObject d = Store.detail(u);
            r.ok("获取会员信息成功", Store.pick(d, kind, kind + "Start", kind + "End"));
        }
    }

    private static String idKey(String kind) {
        return kind.equals("gold") ? "gtid" : kind.equals("berry") ? "btid" : kind.equals("red") ? "rtid" : "mtid";
    }

    /** The plans of a kind as the app lists them. */
    private static JSONArray plans(Req r, String kind) {
        JSONArray all = kind.equals("berry") ? r.store.berryTypes : kind.equals("red") ? r.store.redTypes : r.store.mangoTypes;
        JSONArray list = new JSONArray();
        Store.rows(all).forEach(p -> list.add(Store.pick(p, idKey(kind), "sname", "price", "remark")));
        return list;
    }

    /** Creates a pending order for the chosen plan and answers with what the paying side needs. */
    private static void order(Req r, String kind, String way) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        Store s = r.store;
        JSONObject o = newOrder(s, u, kind, r.intp(idKey(kind), -1), way);
        if (o == null) {
            r.fail(400, "请选择要购买的套餐");
            return;
        }
        s.orders.add(o);
        String no = o.getString("orderNo");
        JSONObject pay = s.seed.getJSONObject("pay");
        switch (way) {
            case "alipay":
                r.ok("下单成功", Store.obj("orderNo", no, "order", alipayOrder(pay, o)));
                break;
            case "wxpay":
                r.ok("下单成功", Store.obj("orderNo", no, "order", wxOrder(pay, o)));
                break;
            case "wxwap":
                r.ok("下单成功", Store.obj("orderNo", no, "payurl", "weixin://wap/pay?prepayid=" + o.getString("prepayid")));
                break;
            default:
                r.html(orderPage(o, "支付宝"));
                break;
        }
    }

    /** A pending order of the kind's plan, or null when there is no such plan. */
    static JSONObject newOrder(Store s, Store.User u, String kind, int planId, String way) {
        String key = idKey(kind);
        JSONArray all = kind.equals("gold") ? s.goldTypes : kind.equals("berry") ? s.berryTypes
                : kind.equals("red") ? s.redTypes : s.mangoTypes;
        JSONObject plan = Store.find(all, key, planId);
        if (plan == null) {
            return null;
        }
        int oid = s.next("order");
        String no = String.format("TH%s%06d", Store.now().replaceAll("\\D", ""), oid);
        String name = plan.containsKey("sname") ? plan.getString("sname") : plan.getString("name");
        return Store.obj("oid", oid, "orderNo", no, "cid", u.cid, "kind", kind, "planId", plan.getIntValue(key),
                "name", name, "price", plan.getFloatValue("price"), "gold", plan.getFloatValue("gold"),
                "days", plan.getIntValue("days"), "payid", way.startsWith("ali") ? 2 : 3, "way", way,
                "prepayid", "wx" + no, "status", "待支付", "addtime", Store.now(), "paytime", null, "end", "");
    }

    /** An Alipay app-pay order string. Its sign is the stand-in's own; nothing verifies it. */
    private static String alipayOrder(JSONObject pay, JSONObject o) {
        String biz = Store.obj("out_trade_no", o.getString("orderNo"), "total_amount", String.format("%.2f", o.getFloatValue("price")),
                "subject", o.getString("name"), "product_code", "QUICK_MSECURITY_PAY").toJSONString();
        String content = "app_id=" + pay.getString("alipayAppId") + "&biz_content=" + enc(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(o.getString("addtime")) + "&version=1.0";
        // The order string says sign_type RSA2, which for Alipay means an RSA signature over
        // SHA-256 made with the merchant's private key. This stub instead appends the seed's
        // signKey to the content, takes a plain SHA-256 digest of that and Base64-encodes it, so
        // no RSA key takes part.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content + pay.getString("signKey")));
        return content + "&sign=" + enc(sign);
    }

    /** The fields of a WeChat PayReq, signed the WeChat way with the stand-in's key. */
    private static JSONObject wxOrder(JSONObject pay, JSONObject o) {
        JSONObject req = Store.obj("appid", pay.getString("wxAppId"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "package", "Sign=WXPay", "partnerid", pay.getString("wxPartnerId"), "prepayid", o.getString("prepayid"),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String content = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", content + "&key=" + pay.getString("signKey"))) {
            hex.append(String.format("%02X", b));
        }
        req.put("sign", hex.toString());
        return req;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String orderPage(JSONObject o, String payName) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + "<h3>" + payName + "</h3><p>订单号：" + o.getString("orderNo") + "</p><p>商品：" + o.getString("name")
                + "</p><p>金额：¥" + o.getString("price") + "</p><p>状态：" + o.getString("status") + "</p></body></html>";
    }

    /** The page a WeChat wap order opens in the browser; payurl names the order's prepay id. */
    static void wxwapWeb(Req r) {
        String payurl = r.p("payurl");
        JSONObject o = r.store.orders.stream().filter(x -> payurl.endsWith("prepayid=" + x.getString("prepayid")))
                .findFirst().orElse(null);
        if (o == null) {
            r.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>订单不存在</p></body></html>");
            return;
        }
        r.html(orderPage(o, "微信支付").replace("</body>", "<p><a href=\"" + payurl + "\">打开微信支付</a></p></body>"));
    }

    /** The user's settled orders of a kind, newest first. */
    private static List<JSONObject> paid(Req r, Store.User u, String kind) {
        return Store.newest(r.store.orders, o -> o.getIntValue("cid") == u.cid && o.getString("kind").equals(kind)
                && "已支付".equals(o.getString("status")));
    }

    static void goldList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", paid(r, u, "gold").stream().map(o -> Store.obj("num", o.get("gold"), "price", o.get("price"),
                    "gpid", o.get("payid"), "addtime", o.get("addtime"), "remark", o.get("name"))).collect(Collectors.toList()));
        }
    }

    static void berryList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", paid(r, u, "berry").stream().map(o -> Store.obj("btid", o.getString("planId"), "addtime", o.get("addtime"),
                    "price", o.getIntValue("price"), "berryEnd", o.get("end"), "bpid", o.get("payid"))).collect(Collectors.toList()));
        }
    }

    static void redList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", paid(r, u, "red").stream().map(o -> Store.obj("rid", o.get("oid"), "cid", u.cid, "rtid", o.getString("planId"),
                    "addtime", o.get("addtime"), "price", o.getIntValue("price"), "redEnd", o.get("end"), "rpid", o.get("payid")))
                    .collect(Collectors.toList()));
        }
    }

    static void mangoList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", r.page(paid(r, u, "mango")).stream().map(o -> Store.obj("mtid", o.getString("planId"),
                    "price", o.get("price"), "mpid", o.get("payid"), "addtime", o.get("addtime"), "mangoEnd", o.get("end")))
                    .collect(Collectors.toList()));
        }
    }

    /** effectGoldList: what the gold was spent on, newest first, 20 a page. */
    static void goldUseList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", r.page(Store.newest(r.store.goldUses, x -> x.getIntValue("cid") == u.cid)).stream()
                    .map(x -> Store.pick(x, "name", "gold", "addtime")).collect(Collectors.toList()));
        }
    }
}

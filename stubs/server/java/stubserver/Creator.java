// Stand-in for the app's backend (stubs/server): the creators' effects market. Lists and search of
// effects (notes), their sticker parts, use checks and logs, buying an effect with gold (the gold
// moves from the buyer to the author's cash), the authors' own lists, edits and display-image
// uploads, and cash-out requests.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Maps each effects-market path to a handler that reads its parameters through Req and answers
 * with r.ok or r.fail. When r.user() or note() gives null, the handler returns without a reply of
 * its own. Handlers change the shared Store records in place: an effect's count, name, price and
 * icon, and a user's gold and cash. They also append rows to purchases and cashouts. Lists go
 * through r.page, and visible effects are those with del 1, newest first by addtime and then nid.
 * A purchase at price 10 from an author whose rate is 0.3 takes 10 gold from the buyer and adds 10
 * × 0.7 = 7 to the author's cash.
 */
final class Creator {

    private Creator() {
    }

    static void routes(Server s) {
        s.on("/notelist.html", Creator::noteList);
        s.on("/notesearchlist.html", Creator::noteSearch);
        s.on("/notepiclist.html", Creator::notePics);
        s.on("/notegoldcheck.html", Creator::noteCheck);
        s.on("/notelogadd.html", Creator::noteLog);
        s.on("/notegoldadd.html", Creator::noteBuy);
        s.on("/notegoldlist.html", Creator::boughtList);
        s.on("/authorlist.html", Creator::authorList);
        s.on("/authordetail.html", Creator::authorDetail);
        s.on("/noteauthorlist.html", Creator::authorNotes);
        s.on("/noteauthormylist.html", Creator::myNotes);
        s.on("/noteedit.html", Creator::noteEdit);
        s.on("/noteiconedit.html", Creator::noteIcon);
        s.on("/notegoldauthorlist.html", Creator::soldList);
        s.on("/cashadd.html", Creator::cashAdd);
        s.on("/cashlist.html", Creator::cashList);
    }

    private static List<JSONObject> notes(Req r) {
        return Store.rows(r.store.notes);
    }

    /** Visible effects (del 1), newest first. */
    private static List<JSONObject> visible(Req r) {
        return notes(r).stream().filter(n -> n.getIntValue("del") == 1)
                .sorted(Comparator.comparing((JSONObject n) -> n.getString("addtime")).thenComparing(n -> n.getIntValue("nid")).reversed())
                .collect(Collectors.toList());
    }

    private static String authorName(Req r, int cid) {
        Store.User a = r.store.byCid(cid);
        return a == null ? "" : a.name;
    }

    /** An effect as CreatorTX reads it. */
    private static JSONObject out(Req r, JSONObject n) {
        JSONObject o = Store.pick(n, "nid", "name", "icon", "price", "count", "cid", "del", "addtime");
        o.put("authorName", authorName(r, n.getIntValue("cid")));
        return o;
    }

    private static void list(Req r, List<JSONObject> notes) {
        r.ok("获取成功", r.page(notes).stream().map(n -> out(r, n)).collect(Collectors.toList()));
    }

    private static boolean bought(Req r, Store.User u, int nid) {
        return r.store.purchases.stream().anyMatch(p -> p.getIntValue("buyer") == u.cid && p.getIntValue("nid") == nid);
    }

    /** type 1 newest, 2 most used, 3 the ones the token's user bought. */
    static void noteList(Req r) {
        int type = r.intp("type", 1);
        if (type == 3) {
            Store.User u = r.user();
            if (u != null) {
                list(r, Store.newest(r.store.purchases, p -> p.getIntValue("buyer") == u.cid).stream()
                        .map(p -> Store.find(r.store.notes, "nid", p.getIntValue("nid"))).collect(Collectors.toList()));
            }
        } else if (type == 2) {
            list(r, visible(r).stream().sorted(Comparator.comparing((JSONObject n) -> n.getIntValue("count")).reversed())
                    .collect(Collectors.toList()));
        } else {
            list(r, visible(r));
        }
    }

    /** Effects whose name or author name holds the key; an empty key matches all. */
    static void noteSearch(Req r) {
        String key = r.p("key").trim();
        list(r, visible(r).stream().filter(n -> n.getString("name").contains(key) || authorName(r, n.getIntValue("cid")).contains(key))
                .collect(Collectors.toList()));
    }

    private static JSONObject note(Req r) {
        JSONObject n = Store.find(r.store.notes, "nid", r.intp("nid", -1));
        if (n == null) {
            r.fail(400, "特效不存在");
        }
        return n;
    }

    static void notePics(Req r) {
        JSONObject n = note(r);
        if (n != null) {
            r.ok("获取成功", n.getJSONArray("parts"));
        }
    }

    /** 200 when the user may use the effect (free, own or bought), else 303 with a buy prompt. */
    static void noteCheck(Req r) {
        Store.User u = r.user();
        JSONObject n = u == null ? null : note(r);
        if (n == null) {
            return;
        }
        if (n.getIntValue("price") == 0 || n.getIntValue("cid") == u.cid || bought(r, u, n.getIntValue("nid"))) {
            r.ok("可以使用", null);
        } else {
            r.fail(303, "该特效需要" + n.getIntValue("price") + "金币购买后才能使用，是否前往购买？");
        }
    }

    static void noteLog(Req r) {
        Store.User u = r.user();
        JSONObject n = u == null ? null : note(r);
        if (n != null) {
            n.put("count", n.getIntValue("count") + 1);
            r.store.log("note", u, n.getIntValue("nid"), r.intp("type", 1));
            r.ok("记录成功", null);
        }
    }

    static void noteBuy(Req r) {
        Store.User u = r.user();
        JSONObject n = u == null ? null : note(r);
        if (n == null) {
            return;
        }
        int price = n.getIntValue("price");
        Store.User author = r.store.byCid(n.getIntValue("cid"));
        if (n.getIntValue("del") != 1) {
            r.fail(400, "该特效已下架");
        } else if (author == u) {
            r.fail(400, "不能购买自己的特效");
        } else if (bought(r, u, n.getIntValue("nid"))) {
            r.fail(400, "您已购买过该特效");
        } else if (u.gold < price) {
            r.fail(400, "金币余额不足");
        } else {
            u.gold -= price;
            if (author != null) {
                author.cash += price * (1 - author.rate);
            }
            r.store.purchases.add(Store.obj("ngid", r.store.next("purchase"), "nid", n.getIntValue("nid"), "buyer", u.cid,
                    "author", n.getIntValue("cid"), "num", price, "goldNew", u.gold, "cashNew", author == null ? 0f : author.cash,
                    "addtime", Store.now()));
            r.store.addGoldUse(u, "购买特效：" + n.getString("name"), price);
            r.ok("购买成功", Store.obj("gold", u.gold));
        }
    }

    /** A purchase as TXGold reads it; cid is the other party (the author for the buyer, the buyer for the author). */
    private static JSONObject purchase(Req r, JSONObject p, boolean forBuyer) {
        JSONObject n = Store.find(r.store.notes, "nid", p.getIntValue("nid"));
        JSONObject o = Store.pick(p, "ngid", "nid", "num", "goldNew", "cashNew", "addtime");
        o.put("name", n.getString("name"));
        o.put("icon", n.getString("icon"));
        o.put("authorName", authorName(r, p.getIntValue("author")));
        o.put("cid", p.getIntValue(forBuyer ? "author" : "buyer"));
        return o;
    }

    static void boughtList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", r.page(Store.newest(r.store.purchases, p -> p.getIntValue("buyer") == u.cid)).stream()
                    .map(p -> purchase(r, p, true)).collect(Collectors.toList()));
        }
    }

    static void soldList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", r.page(Store.newest(r.store.purchases, p -> p.getIntValue("author") == u.cid)).stream()
                    .map(p -> purchase(r, p, false)).collect(Collectors.toList()));
        }
    }

    private static JSONObject author(Req r, Store.User a) {
        long count = visible(r).stream().filter(n -> n.getIntValue("cid") == a.cid).count();
        return Store.obj("cid", a.cid, "name", a.name, "note_num", count);
    }

    static void authorList(Req r) {
        String key = r.p("key").trim();
        r.ok("获取成功", r.page(r.store.users.stream().filter(a -> a.author == 2 && a.name.contains(key))
                .collect(Collectors.toList())).stream().map(a -> author(r, a)).collect(Collectors.toList()));
    }

    static void authorDetail(Req r) {
        Store.User a = r.store.byCid(r.intp("cid", -1));
        if (a == null || a.author != 2) {
            r.fail(400, "创作者不存在");
            return;
        }
        r.ok("获取成功", author(r, a));
    }

    static void authorNotes(Req r) {
        int cid = r.intp("cid", -1);
        list(r, visible(r).stream().filter(n -> n.getIntValue("cid") == cid).collect(Collectors.toList()));
    }

    /** The caller's own effects, hidden ones included. */
    static void myNotes(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        if (u.author != 2) {
            r.fail(400, "您还不是创作者");
            return;
        }
        List<JSONObject> mine = notes(r).stream().filter(n -> n.getIntValue("cid") == u.cid).collect(Collectors.toList());
        Collections.reverse(mine);
        list(r, mine);
    }

    /** The effect named by nid when the token's user owns it, else null with the reply set. */
    private static JSONObject own(Req r) {
        Store.User u = r.user();
        JSONObject n = u == null ? null : note(r);
        if (n != null && n.getIntValue("cid") != u.cid) {
            r.fail(400, "只能修改自己的特效");
            return null;
        }
        return n;
    }

    static void noteEdit(Req r) {
        JSONObject n = own(r);
        if (n == null) {
            return;
        }
        int price = r.intp("price", -1);
        if (r.p("name").trim().isEmpty()) {
            r.fail(400, "请输入名称");
        } else if (price < 0) {
            r.fail(400, "请输入价格");
        } else {
            n.put("name", r.p("name").trim());
            n.put("price", price);
            r.ok("修改成功", out(r, n));
        }
    }

    /** Multipart: token, nid and the image file img; the stored image becomes the effect's icon. */
    static void noteIcon(Req r) {
        JSONObject n = own(r);
        if (n == null) {
            return;
        }
        byte[] img = r.files.get("img");
        if (img == null || img.length == 0) {
            r.fail(400, "请选择展示图");
            return;
        }
        n.put("icon", r.base() + r.store.addFile("upload", "jpg", img));
        r.ok("展示图上传成功", out(r, n));
    }

    static void cashAdd(Req r) {
        Store.User u = r.user();
        if (u == null) {
            return;
        }
        float num;
        try {
            num = Float.parseFloat(r.p("num"));
        } catch (NumberFormatException e) {
            r.fail(400, "请输入有效数字");
            return;
        }
        if (num < 100) {
            r.fail(400, "满100才能提现");
        } else if (num > u.cash) {
            r.fail(400, "提现币余额不足");
        } else {
            u.cash -= num;
            JSONObject c = Store.obj("cashid", r.store.next("cash"), "cid", u.cid, "num", num, "cashNew", u.cash, "ctid", 1,
                    "addtime", Store.now(), "type", "审核中");
            r.store.cashouts.add(c);
            r.ok("提现申请已提交，请等待审核", c);
        }
    }

    static void cashList(Req r) {
        Store.User u = r.user();
        if (u != null) {
            r.ok("获取成功", r.page(Store.newest(r.store.cashouts, c -> c.getIntValue("cid") == u.cid)));
        }
    }
}

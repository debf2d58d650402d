// Stand-in for the app's backend (stubs/server): its in-memory state, seeded from seed.json at start.
// Users and tokens, the catalogues, every record the paths write (orders, gold spends, effect
// purchases, cash-outs, link downloads, use logs) and the files served back (catalogue images,
// uploads, results). The server reads and writes it under this object's monitor; the public
// methods are for code among the tests, which may set balances and memberships directly.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An account. Membership kinds are active while their end lies in the future. */
    public static final class User {
        public int cid;
        public String account;
        public String password;
        public String name;
        public String qqid;
        public String wxid;
        public float gold;
        public float cash;
        public float rate;
        /** 1 = not a creator, 2 = approved creator. */
        public int author = 1;
        public LocalDateTime berryStart, berryEnd, mangoStart, mangoEnd, redStart, redEnd;
        /** Favourite face effects (pids), in the order added. */
        public final Set<Integer> favourites = new LinkedHashSet<>();
    }

    public final List<User> users = new ArrayList<>();
    /** The access log: every request target (path and query) as a web server logs it, oldest first. */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
    /** The requests taken and not yet answered. */
    public final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, User> tokens = new HashMap<>();

    final JSONObject seed;
    final JSONArray effects, goldTypes, goldPays, berryTypes, redTypes, mangoTypes;
    final JSONArray texiao, filterTypes, filters, notes;
    /** Latest version {latest, down, msg}; modelShow by channel ("default" for the rest). */
    final JSONObject version, modelShow;

    /** Records, oldest first. */
    final List<JSONObject> orders = new ArrayList<>(), goldUses = new ArrayList<>(), purchases = new ArrayList<>(),
            cashouts = new ArrayList<>(), reddowns = new ArrayList<>(), logs = new ArrayList<>();
    /** Files served back, by path. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    private Store(JSONObject seed) {
        this.seed = seed;
        effects = seed.getJSONArray("effects");
        goldTypes = seed.getJSONArray("goldTypes");
        goldPays = seed.getJSONArray("goldPays");
        berryTypes = seed.getJSONArray("berryTypes");
        redTypes = seed.getJSONArray("redTypes");
        mangoTypes = seed.getJSONArray("mangoTypes");
        texiao = seed.getJSONArray("texiao");
        filterTypes = seed.getJSONArray("filterTypes");
        filters = seed.getJSONArray("filters");
        notes = seed.getJSONArray("notes");
        version = seed.getJSONObject("version");
        modelShow = seed.getJSONObject("modelShow");
        for (JSONObject s : rows(seed.getJSONArray("users"))) {
            User u = new User();
            u.cid = s.getIntValue("cid");
            u.account = s.getString("account");
            u.password = s.getString("password");
            u.name = s.getString("name");
            u.author = s.getIntValue("author");
            u.rate = s.getFloatValue("rate");
            users.add(u);
            sequences.merge("cid", u.cid, Math::max);
        }
        // Every image the catalogues name is drawn once here and served by path.
        Matcher m = Pattern.compile("https?://[^/\"]+(/[^\"?]+\\.(?:png|jpg))").matcher(seed.toJSONString());
        while (m.find()) {
            files.computeIfAbsent(m.group(1), Images::draw);
        }
    }

    static Store load(Path seedFile) {
        try {
            return new Store(JSON.parseObject(Files.readString(seedFile), Feature.OrderedField));
        } catch (IOException e) {
            throw new UncheckedIOException("stub server seed " + seedFile.toAbsolutePath(), e);
        }
    }

    // ---- for code among the tests ----

    public synchronized User user(String account) {
        return users.stream().filter(u -> u.account.equals(account)).findFirst().orElse(null);
    }

    public synchronized void setGold(String account, float gold) {
        user(account).gold = gold;
    }

    /** Makes the account a member of kind berry, red or mango for the given days from now (0 ends it). */
    public synchronized void setMember(String account, String kind, int days) {
        User u = user(account);
        LocalDateTime now = LocalDateTime.now();
        setMembership(u, kind, now, days == 0 ? null : now.plusDays(days));
    }

    /** Records a paid order of the kind's plan (way alipay or wxpay), as the purchase histories list it; it credits nothing. */
    /** A pending order of the account, as the order paths make one; only code among the tests may mark it paid. */
    public synchronized Map<String, Object> addOrder(String account, String kind, int planId, String way) {
        JSONObject order = Gold.newOrder(this, user(account), kind, planId, way);
        orders.add(order);
        return order;
    }

    public synchronized void setModelShow(String channel, boolean show) {
        modelShow.put(channel, show);
    }

    public synchronized void setLatestVersion(String latest) {
        version.put("latest", latest);
    }

    /** The account's use logs of a kind (photo, beauty, filter), oldest first, each as {id, type}. */
    public synchronized List<int[]> uses(String kind, String account) {
        User u = user(account);
        return logs.stream().filter(l -> l.getString("kind").equals(kind) && l.getIntValue("cid") == u.cid)
                .map(l -> new int[]{l.getIntValue("id"), l.getIntValue("type")}).collect(Collectors.toList());
    }

    /** A new session token for the account, as a login would give. */
    public synchronized String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    // ---- used by the handlers ----

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User byCid(int cid) {
        return users.stream().filter(u -> u.cid == cid).findFirst().orElse(null);
    }

    User newUser(String account, String password) {
        User u = new User();
        u.cid = next("cid");
        u.account = account;
        u.password = password;
        u.name = account;
        users.add(u);
        return u;
    }

    void remove(User u) {
        users.remove(u);
        tokens.values().removeIf(x -> x == u);
    }

    int next(String sequence) {
        return sequences.merge(sequence, 1, Integer::sum);
    }

    /** Stores bytes under a new path in the given folder and returns the path. */
    String addFile(String folder, String ext, byte[] bytes) {
        String path = "/" + folder + "/" + next("file") + "." + ext;
        files.put(path, bytes);
        return path;
    }

    void addGoldUse(User u, String name, float gold) {
        goldUses.add(obj("cid", u.cid, "name", name, "gold", gold, "addtime", now()));
    }

    void log(String kind, User u, int id, int type) {
        logs.add(obj("kind", kind, "cid", u.cid, "id", id, "type", type, "addtime", now()));
    }

    /** How many records of this user match today. */
    static long today(List<JSONObject> records, User u) {
        String day = LocalDate.now().toString();
        return records.stream().filter(x -> x.getIntValue("cid") == u.cid && x.getString("addtime").startsWith(day)).count();
    }

    static int state(LocalDateTime end) {
        return end != null && end.isAfter(LocalDateTime.now()) ? 2 : 1;
    }

    static LocalDateTime membershipEnd(User u, String kind) {
        return kind.equals("berry") ? u.berryEnd : kind.equals("red") ? u.redEnd : u.mangoEnd;
    }

    private static LocalDateTime membershipStart(User u, String kind) {
        return kind.equals("berry") ? u.berryStart : kind.equals("red") ? u.redStart : u.mangoStart;
    }

    private static void setMembership(User u, String kind, LocalDateTime start, LocalDateTime end) {
        switch (kind) {
            case "berry": u.berryStart = start; u.berryEnd = end; break;
            case "red": u.redStart = start; u.redEnd = end; break;
            case "mango": u.mangoStart = start; u.mangoEnd = end; break;
            default: throw new IllegalArgumentException(kind);
        }
    }

    /** The user's profile as CustomerDetail reads it. */
    static JSONObject detail(User u) {
        return obj("cid", u.cid, "account", u.account, "name", u.name, "gold", u.gold, "cash", u.cash,
                "rate", u.rate, "author", u.author,
                "berry", state(u.berryEnd), "berryStart", fmt(u.berryStart), "berryEnd", fmt(u.berryEnd),
                "mango", state(u.mangoEnd), "mangoStart", fmt(u.mangoStart), "mangoEnd", fmt(u.mangoEnd),
                "red", state(u.redEnd), "redStart", fmt(u.redStart), "redEnd", fmt(u.redEnd));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String fmt(LocalDateTime t) {
        return t == null ? "" : t.format(TIME);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The objects of an array, as a list. */
    static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static JSONObject find(JSONArray array, String key, int id) {
        return rows(array).stream().filter(x -> x.getIntValue(key) == id).findFirst().orElse(null);
    }

    /** The matching records, newest first. */
    static List<JSONObject> newest(List<JSONObject> records, Predicate<JSONObject> which) {
        List<JSONObject> list = records.stream().filter(which).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** A copy of o with only the given keys. */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject c = new JSONObject(true);
        for (String k : keys) {
            c.put(k, o.get(k));
        }
        return c;
    }

    static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }
}

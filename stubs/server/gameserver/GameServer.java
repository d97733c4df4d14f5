// Stand-in for the game's HTTP server (not a rebuild of it), used by the Robolectric tests.
// Start: GameServer s = GameServer.start(0); then POST JSON to http://127.0.0.1:<s.port()>/api/user/<name>; s.stop() ends it.
package gameserver;

import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private static final Set<String> NAMES = Set.of("updateAvatar", "updateName", "bindrdid", "is_sign", "sign",
            "getUserAppNum", "orderAdd", "updateZfb", "getbalance", "withdrawal", "getwithdrawallist");

    public int adType = 1;
    // a call of this name is refused (code 0, no data), as the server refuses a request
    public String refuse = "";
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private HttpServer server;
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private GameServer() {
    }

    public static GameServer start(int port) {
        try {
            GameServer gs = new GameServer();
            gs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            gs.server.createContext("/", gs::handle);
            gs.server.start();
            return gs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized Map<String, Object> user(String unionId) {
        Map<String, Object> u = unionId == null ? null : users.get(unionId);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        calls.add(path);
        JSONObject out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = JSONUtil.parseObj(body.isBlank() ? "{}" : body);
            synchronized (this) {
                out = answer(path.startsWith("api/user/") ? path.substring(9) : "", in);
            }
        } catch (RuntimeException | IOException e) {
            out = res(0, String.valueOf(e.getMessage()));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JSONObject answer(String name, JSONObject in) {
        String unionId = in.getStr("unionId");
        if (name.equals(refuse)) {
            return res(0, "请求被拒绝");
        }
        if (name.equals("login") && unionId == null) {
            Map<String, Object> u = byId(in.getInt("user_id"));
            if (u == null) {
                return res(0, "用户不存在");
            }
            u.put("wx_openid", "wx_" + in.getStr("code"));
            return res(1, "绑定成功");
        }
        if (name.equals("login") || name.equals("getUserAppInfo")) {
            return ok(userData(users.computeIfAbsent(unionId, k -> newUser(in.getStr("name", "")))));
        }
        if (!NAMES.contains(name)) {
            return res(0, "unknown");
        }
        Map<String, Object> u = unionId == null ? null : users.get(unionId);
        if (u == null) {
            return res(0, "用户不存在");
        }
        String today = DateUtil.today();
        return switch (name) {
            case "updateAvatar" -> set(u, "avatar", in.getStr("name", ""));
            case "updateName" -> set(u, "user_name", in.getStr("name", ""));
            case "bindrdid" -> set(u, "rdid", in.getStr("rdid", ""));
            case "is_sign" -> ok(today.equals(u.get("signedDay")) ? 1 : 0);
            case "sign" -> set(u, "signedDay", today).set("info", "签到成功");
            case "getUserAppNum" -> ok(Map.of("app_advertisement_type", adType, "residue_app_num", left(u, today)));
            case "orderAdd" -> {
                BigDecimal coin = dec(in.get("coin"));
                u.put("chancesLeft", Math.max(0, left(u, today) - 1));
                u.put("chancesDay", today);
                u.put("balance", coins(u, "balance").add(coin));
                u.put("total", coins(u, "total").add(coin));
                yield ok(Map.of("coin", num(coin)));
            }
            case "updateZfb" -> {
                u.put("zfb_number", in.getStr("zfbnumber", ""));
                yield set(u, "zfb_name", in.getStr("zfbname", ""));
            }
            case "getbalance" -> ok(Map.of("balance_app", num(coins(u, "balance")), "totalBalance", num(coins(u, "total"))));
            case "withdrawal" -> {
                BigDecimal coin = dec(in.get("coin"));
                if (coin.compareTo(coins(u, "balance")) > 0) {
                    yield res(0, "余额不足");
                }
                u.put("balance", coins(u, "balance").subtract(coin));
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("amount", coin.movePointLeft(4).stripTrailingZeros().toPlainString());
                rec.put("created_at", DateUtil.now());
                rec.put("zfb_number", u.get("zfb_number"));
                rec.put("zfb_name", u.get("zfb_name"));
                records(u).add(0, rec);
                yield res(1, "提现成功");
            }
            default -> ok(Map.of("list", new ArrayList<>(records(u))));
        };
    }

    private Map<String, Object> newUser(String name) {
        int id = nextId.getAndIncrement();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("user_name", name);
        for (String k : List.of("avatar", "zfb_number", "zfb_name", "wx_openid", "rdid")) {
            u.put(k, "");
        }
        u.put("active_value", 0);
        u.put("balance", BigDecimal.ZERO);
        u.put("total", BigDecimal.ZERO);
        u.put("level", 1);
        u.put("recommend_code", "R" + id);
        u.put("chancesLeft", 3);
        u.put("signedDay", null);
        u.put("withdrawals", new ArrayList<>());
        return u;
    }

    private static Map<String, Object> userData(Map<String, Object> u) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : List.of("id", "user_name", "avatar", "active_value", "balance", "zfb_number",
                "wx_openid", "level", "recommend_code")) {
            d.put(k, u.get(k));
        }
        d.put("balance", num(coins(u, "balance")));
        return d;
    }

    private Map<String, Object> byId(Integer id) {
        return users.values().stream().filter(u -> u.get("id").equals(id)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.get("withdrawals");
    }

    private static JSONObject set(Map<String, Object> u, String key, Object value) {
        u.put(key, value);
        return res(1, null);
    }

    private static BigDecimal coins(Map<String, Object> u, String key) {
        return (BigDecimal) u.get(key);
    }

    private static int left(Map<String, Object> u, String today) {
        return today.equals(u.get("chancesDay")) ? (Integer) u.get("chancesLeft") : 3;
    }

    private static BigDecimal dec(Object o) {
        return new BigDecimal(String.valueOf(o).trim());
    }

    private static Object num(BigDecimal b) {
        BigDecimal s = b.stripTrailingZeros();
        return s.scale() <= 0 ? (Object) s.longValueExact() : s;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().set("code", 1).set("data", data);
    }

    private static JSONObject res(int code, String info) {
        JSONObject o = new JSONObject().set("code", code);
        return info == null ? o : o.set("info", info);
    }
}

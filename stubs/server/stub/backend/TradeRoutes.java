/*
 * Part of the backend stand-in (see Backend): the transaction plug-in's quote routes (TradeService,
 * api/trade/...) and its quote push socket (BuildConfig.WEB_SOCKET, GET /websocket). Seeded
 * instruments whose prices move a step on every push; each user's watch list (keyed by the
 * "mobile" the app sends) is what the app last posted to api/trade/choice.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class TradeRoutes {

    /** Market groups of the information pages, in the order of the ProductGroups/IndexGroups keys. */
    private static final String[][] MARKETS = {
            {"SH_GOLD", "shGold"}, {"NTNAL_OIL", "ntnalOil"}, {"INTNAL_GOODS", "intnalGood"},
            {"DOMESTIC_INDEX", "domesticIndex"}, {"GLOBAL_INDEX", "globalIndex"}};

    /** Quotes by productId, each a map of TradeQuote's JSON fields (instrumentId says the group). */
    public final Map<String, Map<String, Object>> quotes = new LinkedHashMap<>();
    /** Watch lists (productIds in order) by the "mobile" the app sends. */
    public final Map<String, List<String>> watchLists = new ConcurrentHashMap<>();
    /** Pushes sent over the socket so far. */
    public volatile int pushes;
    private ScheduledFuture<?> ticker;

    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "trade-quote-push");
        t.setDaemon(true);
        return t;
    });

    public TradeRoutes(Api api) {
        quote("XAU/CNY", "MARGIN_GOL", "人民币账户黄金", 386.52, 2);
        quote("XAU/USD", "MARGIN_GOL", "美元账户黄金", 1742.30, 2);
        quote("XAG/CNY", "MARGIN_GOL", "人民币账户白银", 4.62, 2);
        quote("XAG/USD", "MARGIN_GOL", "美元账户白银", 20.85, 2);
        quote("AUD/USD", "MARGIN_FEX", "澳元/美元", 0.7125, 4);
        quote("EUR/USD", "MARGIN_FEX", "欧元/美元", 1.1320, 4);
        quote("GBP/USD", "MARGIN_FEX", "英镑/美元", 1.2985, 4);
        quote("USD/JPY", "MARGIN_FEX", "美元/日元", 109.85, 2);
        for (String pair : new String[]{"EURUSD", "USDJPY", "GBPUSD", "AUDUSD"}) {
            double base = pair.equals("USDJPY") ? 1.85 : 0.0185;
            quote(pair + "_C_1M_DIMO", "DEEPIN_OPT", pair + " 看涨", base, 4);
            quote(pair + "_P_1M_DIMO", "DEEPIN_OPT", pair + " 看跌", base * 0.9, 4);
        }
        quote("Au99.99", "SH_GOLD", "黄金9999", 385.90, 2);
        quote("Au(T+D)", "SH_GOLD", "黄金延期", 386.10, 2);
        quote("WTI", "NTNAL_OIL", "WTI原油", 61.25, 2);
        quote("BRENT", "NTNAL_OIL", "布伦特原油", 65.40, 2);
        quote("COPPER", "INTNAL_GOODS", "国际铜", 2.85, 3);
        quote("000001", "DOMESTIC_INDEX", "上证指数", 2987.93, 2);
        quote("DJI", "GLOBAL_INDEX", "道琼斯指数", 26573.04, 2);

        api.route("GET", "trade", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("paperGold", quotes.get("XAU/CNY"));
            data.put("paperSilver", quotes.get("XAG/CNY"));
            data.put("USDPaperGold", quotes.get("XAU/USD"));
            data.put("USDPaperSilver", quotes.get("XAG/USD"));
            return api.data(data);
        });
        api.route("GET", "trade/fex", call -> api.data(group("MARGIN_FEX")));
        api.route("GET", "trade/dimo", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map<String, Object> q : group("DEEPIN_OPT")) {
                String id = (String) q.get("productId");
                String key = id.substring(0, 3).toLowerCase() + id.substring(3, 6) + (id.charAt(7) == 'C' ? "Call" : "Put");
                data.put(key, q);
            }
            return api.data(data);
        });
        api.route("GET", "trade/marketing/price", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String[] market : MARKETS) {
                data.put(market[1], group(market[0]));
            }
            return api.data(data);
        });
        api.route("GET", "trade/optional", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("marginGold", products("MARGIN_GOL"));
            data.put("marginFex", products("MARGIN_FEX"));
            for (String[] market : MARKETS) {
                data.put(market[1], products(market[0]));
            }
            return api.data(data);
        });
        api.route("GET", "trade/optional/choice", call -> choice(api, call.query("mobile")));
        api.route("GET", "trade/optional/choice/product_mark", call -> choice(api, call.query("mobile")));
        api.route("POST", "trade/choice", call -> {
            JsonObject body = call.json();
            String mobile = body.has("mobile") && !body.get("mobile").isJsonNull() ? body.get("mobile").getAsString() : null;
            if (mobile == null || mobile.isEmpty()) {
                return Accounts.fail(400, "MOBILE_REQUIRED", "缺少用户");
            }
            List<String> picked = new ArrayList<>();
            if (body.has("productInfoList") && body.get("productInfoList").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("productInfoList")) {
                    String id = e.getAsJsonObject().get("productId").getAsString();
                    if (quotes.containsKey(id) && !picked.contains(id)) {
                        picked.add(id);
                    }
                }
            }
            watchLists.put(mobile, picked);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", true);
            return api.data(data);
        });
        api.route("GET", "websocket", call -> new MockResponse().withWebSocketUpgrade(new Pusher()));
    }

    private void quote(String productId, String instrumentId, String name, double mid, int decimals) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("productId", productId);
        q.put("instrumentId", instrumentId);
        q.put("productName", name);
        q.put("productType", instrumentId);
        q.put("decimals", decimals);
        q.put("open", mid);
        q.put("close", mid);
        q.put("status", "O");
        q.put("marketStatus", "O");
        quotes.put(productId, q);
        price(q, mid);
    }

    private static void price(Map<String, Object> q, double mid) {
        double open = (Double) q.get("open");
        double spread = mid * 0.0005;
        q.put("mid", mid);
        q.put("buy", mid + spread);
        q.put("sell", mid - spread);
        q.put("high", Math.max(mid, q.containsKey("high") ? (Double) q.get("high") : mid));
        q.put("low", Math.min(mid, q.containsKey("low") ? (Double) q.get("low") : mid));
        q.put("range", mid - open);
        q.put("rate", (mid - open) / open);
    }

    /** Moves every price one step (up on odd pushes, back down on even ones, so they stay near the seed). */
    public synchronized void tick() {
        pushes++;
        for (Map<String, Object> q : quotes.values()) {
            // a step of 0.1%, at least two units of the last decimal shown
            double step = Math.max((Double) q.get("open") * 0.001, 2 / Math.pow(10, (Integer) q.get("decimals")));
            price(q, (Double) q.get("mid") + (pushes % 2 == 1 ? step : -step));
            q.put("midPriceChanged", true);
        }
    }

    private synchronized List<Map<String, Object>> group(String instrumentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : quotes.values()) {
            if (instrumentId.equals(q.get("instrumentId"))) {
                list.add(new LinkedHashMap<>(q));
            }
        }
        return list;
    }

    private List<Map<String, Object>> products(String instrumentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : group(instrumentId)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("productId", q.get("productId"));
            p.put("chineseName", q.get("productName"));
            p.put("englishName", q.get("productId"));
            p.put("instrumentId", instrumentId);
            p.put("instrumentName", instrumentId);
            p.put("productType", instrumentId);
            p.put("isChoose", false);
            list.add(p);
        }
        return list;
    }

    /** The user's watch list: all picks, then the trade ones (originalList) and the market ones. */
    private MockResponse choice(Api api, String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return Accounts.fail(400, "MOBILE_REQUIRED", "缺少用户");
        }
        List<String> picked = watchLists.computeIfAbsent(mobile, m -> new ArrayList<>(
                java.util.Arrays.asList("XAU/CNY", "XAU/USD", "EUR/USD", "Au99.99")));
        List<Object> all = new ArrayList<>();
        List<Object> trade = new ArrayList<>();
        List<Object> market = new ArrayList<>();
        synchronized (this) {
            for (String id : picked) {
                Map<String, Object> q = new LinkedHashMap<>(quotes.get(id));
                all.add(q);
                String group = (String) q.get("instrumentId");
                (group.startsWith("MARGIN") || group.equals("DEEPIN_OPT") ? trade : market).add(q);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", true);
        data.put("productList", all);
        data.put("originalList", trade);
        data.put("marketingProductList", market);
        return api.data(data);
    }

    /** One push: every group's quotes as a TradeQuoteList ({"productList":[{instrumentId, priceList}]}). */
    public String pushText() {
        List<Object> products = new ArrayList<>();
        for (String group : new String[]{"MARGIN_GOL", "MARGIN_FEX", "SH_GOLD", "NTNAL_OIL", "INTNAL_GOODS",
                "DOMESTIC_INDEX", "GLOBAL_INDEX", "DEEPIN_OPT"}) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("instrumentId", group);
            product.put("priceList", group(group));
            products.add(product);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("productList", products);
        return new com.google.gson.Gson().toJson(list);
    }

    /** Moves the prices every half second, however many sockets push them, while this state is the server's. */
    private synchronized void startTicking() {
        if (ticker == null) {
            ticker = clock.scheduleAtFixedRate(() -> {
                if (Backend.get().api.trade != TradeRoutes.this) {
                    ticker.cancel(false);
                } else {
                    tick();
                }
            }, 0, 500, TimeUnit.MILLISECONDS);
        }
    }

    /** The server side of one quote socket: pushes the prices every half second while this state is the server's. */
    private final class Pusher extends WebSocketListener {
        private ScheduledFuture<?> task;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            startTicking();
            task = clock.scheduleAtFixedRate(() -> {
                // A socket of an earlier test (the server's state was renewed since) is closed.
                if (Backend.get().api.trade != TradeRoutes.this) {
                    if (task != null) {
                        task.cancel(false);
                    }
                    socket.close(1001, null);
                    return;
                }
                socket.send(pushText());
            }, 0, 500, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            task.cancel(false);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (task != null) {
                task.cancel(false);
            }
        }
    }
}

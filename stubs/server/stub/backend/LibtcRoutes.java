/*
 * Part of the backend stand-in (see Backend): the other side of the web container's own network
 * library (libtc). Its pages' servers answer
 *  - the handshake (GET gold/handshake): the request value is RSA-encrypted under the public half
 *    of this key pair (string network_handshake_pb); the answer is RSA-"signed" with the private
 *    half and names the rest of a 16-character AES key and the sequence number;
 *  - business requests (gold/price): values AES-encrypted with that key, a sequence number that
 *    must count up, the answer AES-encrypted inside {"__BUSINESS": ...};
 *  - chart data (gold/chart/getGZipRateRange, gold/chart/getJSONRateRange) of prices it generates;
 *  - push (ws://host/ws/<s1>/<s2>..., through the proxy as the rest): a WebSocket that takes
 *    ":#A:<s1>/<s2>" subscriptions and sends "<subject>:<payload>" text frames on them.
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class LibtcRoutes {

    /** PKCS#8 of the handshake key pair whose public half is string network_handshake_pb. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAML5i70O9pOZVYs2SBDHrwCXMzGLmNKjhRUfFDkIygJlIWrol5rO/POEfE9FYadN7Axt2jsUlL4Zq6r4p3Wp7BDJpqPhwkBDiNKh/pesgnK5LCPz66rREB00r6tgkH88hAKZ0Qqt7KHXg5J7If5sBWZ1WuPXBSGR9IajlzNXHcVzAgMBAAECgYB89FMjEgDi7SUOt/YNkvvMBBrSCOYjMJrsw2NBfimAyXFWQ8RNeZRROLo2T3/bKiw6dviiXnlJL8h+JSelWAYqSQ/ehL9staF78P02odDwZqzsFVjCLxFmccUNFvxCSas3LiAB9GLstvCEWkpSB5gqNkoHEdyfrxWlR1cf1Kf0yQJBAO+pSemYH0ko1cOgNpUoh4wUZg+cI/H3U4t4gTYU9IgSbB6OIDCAbsG0bKemB0gAMlOkJHlj3Ol4FxT+P/41ln0CQQDQRFyhEncCiovbS7l4SkutDqfLpQ/ok8V6jfWuTh0JSlk5RldHYmE2s/Y8nth9Lytml9GfCDxBOiMhd+0jQl6vAkEAwq59GSF2wKJIS3p4/F+JBHSJl8KZvHPRzOkd5UXOgj6cz5FaeqvJzNZ4sRMAtS9bsnATJPzHNmxUK7yBVUpIrQJBAJqNQJgfVcXC/sp8RWSo7cO9DnQnR8j2cCPkWR9CxHVygQfp1TcaIL4xileuIUW0zWZS37I+sEhPVmat0oLJ6+0CQCp42tX9pVsgd3hODl89is8Hg/67Q8ZgLLu6jJqzKOWuJ7FPr/xOvwg+ZKknDeqGxm8yLA5jEGhftop4NBm24LQ=";

    /** One client's handshake with a server context: its AES key and sequence number. */
    public static final class Session {
        public final String key;
        public long sequence;
        Session(String key, long sequence) {
            this.key = key;
            this.sequence = sequence;
        }
    }

    /** The latest handshake per server context ("gold"). */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Test hook: answer handshakes with a refusal. */
    public volatile boolean refuseHandshakes;
    /** Decrypted parameters of each business request, in order. */
    public final List<Map<String, String>> received = new ArrayList<>();

    private final Api api;
    private final Random random = new Random();
    /** Test hook: push hosts that are down (their connections are dropped at once). */
    public final Set<String> downPushHosts = new CopyOnWriteArraySet<>();
    /** Open push sockets and the subjects each subscribed. */
    private final Map<WebSocket, Set<String>> sockets = new ConcurrentHashMap<>();

    public LibtcRoutes(Api api) {
        this.api = api;
        api.route("GET", "gold/handshake", this::handshake);
        api.route("GET", "gold/price", this::price);
        api.route("POST", "gold/price", this::price);
        api.route("GET", "gold/chart/getGZipRateRange", call -> chart(call, false));
        api.route("GET", "gold/chart/getJSONRateRange", call -> chart(call, true));
        api.route("GET", "ws/{s}", this::pushSocket);
        api.route("GET", "ws/{s}/{s}", this::pushSocket);
        api.route("GET", "ws/{s}/{s}/{s}", this::pushSocket);
    }

    private MockResponse handshake(Api.Call call) {
        String path = call.request.getPath();
        String value = path.substring(path.indexOf('?') + 1);
        if (value.startsWith("requestJson=")) {
            value = value.substring("requestJson=".length());
        }
        JsonObject request;
        try {
            byte[] plain = rsa(Cipher.DECRYPT_MODE, unsafeBase64(value), 128);
            request = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return api.error(400, "HANDSHAKE_UNREADABLE", "handshake request cannot be decrypted");
        }
        if (refuseHandshakes) {
            return Api.json(200, "{\"data\":{\"result\":{\"code\":\"HANDSHAKE_REFUSED\"}}}");
        }
        String secret = request.get("key").getAsString();
        String randomKey = UUID.randomUUID().toString().replace("-", "");
        int step = 1 + random.nextInt(20);
        long sequence = random.nextInt(100000);
        String context = call.request.getRequestUrl().pathSegments().get(0);
        sessions.put(context, new Session(secret.substring(5, 11) + randomKey.substring(step, step + 10), sequence));

        JsonObject result = new JsonObject();
        result.addProperty("step", step);
        result.addProperty("key", randomKey);
        result.addProperty("paramEncryType", "1");
        result.addProperty("blackActions", "");
        result.addProperty("encryptBlackActions", "");
        result.addProperty("randomNumber", sequence);
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject body = new JsonObject();
        body.add("data", data);
        try {
            byte[] signed = rsa(Cipher.ENCRYPT_MODE, body.toString().getBytes(StandardCharsets.UTF_8), 117);
            return business(safeBase64(signed));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The price of a symbol now (the last of its generated series), for a session that handshook. */
    private MockResponse price(Api.Call call) {
        Session session = sessions.get("gold");
        if (session == null) {
            return api.error(401, "NO_HANDSHAKE", "handshake first");
        }
        Map<String, String> params = new LinkedHashMap<>();
        String query = call.request.getRequestUrl().encodedQuery();
        try {
            for (String form : new String[]{query, call.body}) {
                if (form == null || form.isEmpty()) {
                    continue;
                }
                for (String pair : form.split("&")) {
                    int eq = pair.indexOf('=');
                    String v = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.put(pair.substring(0, eq), aes(Cipher.DECRYPT_MODE, session.key, v));
                }
            }
        } catch (Exception e) {
            return api.error(400, "BAD_ENCRYPTION", "parameters cannot be decrypted");
        }
        synchronized (received) {
            received.add(params);
        }
        if (!String.valueOf(session.sequence + 1).equals(params.get("sequence"))) {
            return api.error(400, "BAD_SEQUENCE", "sequence out of order");
        }
        session.sequence++;
        String symbol = params.getOrDefault("symbol", "AU9999");
        double[][] bars = prices(symbol, 1);
        JsonObject result = new JsonObject();
        result.addProperty("symbol", symbol);
        result.addProperty("price", String.format(java.util.Locale.ROOT, "%.2f", bars[bars.length - 1][3]));
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return business(aes(Cipher.ENCRYPT_MODE, session.key, body.toString()));
    }

    private static MockResponse business(String payload) {
        JsonObject body = new JsonObject();
        body.addProperty("__BUSINESS", payload);
        return Api.json(200, body.toString());
    }

    /** Bars (open, high, low, close) of a symbol: a random walk seeded by its name, 120 of them. */
    public static double[][] prices(String symbol, int type) {
        Random walk = new Random(symbol.hashCode() * 31L + type);
        double[][] bars = new double[120][];
        double last = 280 + walk.nextInt(40);
        for (int i = 0; i < bars.length; i++) {
            double open = last;
            double close = Math.max(1, open + (walk.nextDouble() - 0.5) * 4);
            double high = Math.max(open, close) + walk.nextDouble() * 1.5;
            double low = Math.min(open, close) - walk.nextDouble() * 1.5;
            bars[i] = new double[]{open, high, low, close};
            last = close;
        }
        return bars;
    }

    /** Time of bar i of 120: minutes for the time chart (type 0), days otherwise, up to the last whole minute/day. */
    public static long barTime(int type, int i) {
        long step = "0".equals(String.valueOf(type)) ? 60_000L : 86_400_000L;
        long end = System.currentTimeMillis() / step * step;
        return end - (119 - i) * step;
    }

    private MockResponse chart(Api.Call call, boolean json) {
        String symbol = call.query("symbol") == null ? "AU9999" : call.query("symbol");
        int type = call.query("type") == null ? 1 : Integer.parseInt(call.query("type"));
        int digits = call.query("available") == null ? 2 : Integer.parseInt(call.query("available"));
        double scale = Math.pow(10, digits);
        double[][] bars = prices(symbol, type);
        if (json) {
            StringBuilder sb = new StringBuilder("{\"bdata\":[");
            for (int i = 0; i < bars.length; i++) {
                sb.append(i == 0 ? "" : ",").append(String.format(java.util.Locale.ROOT,
                        "{\"datetime\":\"%d\",\"open\":%d,\"high\":%d,\"low\":%d,\"close\":%d}", barTime(type, i),
                        Math.round(bars[i][0] * scale), Math.round(bars[i][1] * scale),
                        Math.round(bars[i][2] * scale), Math.round(bars[i][3] * scale)));
            }
            return Api.json(200, sb.append("]}").toString());
        }
        // Record 0 names the base price and the first bar's time; the others are offsets from
        // the base and the time since the bar before.
        long base = Math.round(bars[0][3] * scale);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.CHINA);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        writeInt(records, bars.length);
        for (int i = 0; i < bars.length; i++) {
            long o = Math.round(bars[i][0] * scale) - base, h = Math.round(bars[i][1] * scale) - base;
            long l = Math.round(bars[i][2] * scale) - base, c = Math.round(bars[i][3] * scale) - base;
            String text = i == 0
                    ? base + "#0#" + o + "#" + c + "#" + l + "#" + h + "#" + format.format(new java.util.Date(barTime(type, 0)))
                    : o + "#" + c + "#" + l + "#" + h + "#" + (barTime(type, i) - barTime(type, i - 1)) / 60_000 + "m";
            StringBuilder bits = new StringBuilder();
            for (char ch : text.toCharArray()) {
                bits.append(CODES.get(ch));
            }
            writeInt(records, i);
            writeInt(records, bits.length());
            byte[] bytes = new byte[(bits.length() + 7) / 8];
            for (int b = 0; b < bits.length(); b++) {
                if (bits.charAt(b) == '1') {
                    bytes[b / 8] |= 0x80 >> (b % 8);
                }
            }
            records.write(bytes, 0, bytes.length);
        }
        Buffer body = new Buffer();
        try (GZIPOutputStream gzip = new GZIPOutputStream(body.outputStream())) {
            gzip.write(records.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(body);
    }

    /** The Huffman code of each character of the chart records (the client's decoding table). */
    private static final Map<Character, String> CODES = new LinkedHashMap<>();
    static {
        String symbols = "ligayzjeoqx8p5w1k2c4r3v#un$thfbsmd-0679";
        String[] codes = {"1010101", "1010100", "1000101", "1000100", "110001", "110000", "101011",
                "100011", "100001", "100000", "011111", "11111", "011110", "11110", "011101",
                "11101", "011100", "11100", "011011", "11011", "011010", "11010", "011001",
                "11001", "011000", "010111", "10111", "010110", "10110", "010101",
                "010100", "10100", "10011", "10010", "0100", "0011", "0010", "0001", "0000"};
        for (int i = 0; i < codes.length; i++) {
            CODES.put(symbols.charAt(i), codes[i]);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private MockResponse pushSocket(Api.Call call) {
        if (downPushHosts.contains(call.header("Host"))) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        Set<String> subjects = new CopyOnWriteArraySet<>(call.params);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                sockets.put(socket, subjects);
                for (String s : subjects) {
                    socket.send(quote(s));
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                int at = text.indexOf(":#A:");
                if (at >= 0) {
                    subjects.clear();
                    for (String s : text.substring(at + 4).split("/")) {
                        if (!s.isEmpty() && !"ch0".equals(s)) {
                            subjects.add(s);
                            socket.send(quote(s));
                        }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
                socket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        });
    }

    /** The subjects the open push connections hold. */
    public Set<String> subscribed() {
        Set<String> all = new java.util.HashSet<>();
        for (Set<String> s : sockets.values()) {
            all.addAll(s);
        }
        return all;
    }

    /** Closes every push connection from the server's side, as a lost network would. */
    public void dropConnections() {
        for (WebSocket socket : sockets.keySet()) {
            sockets.remove(socket);
            socket.close(1001, null);
        }
    }

    /** Sends "<subject>:<payload>" to every connection subscribed to the subject. */
    public void push(String subject, String payload) {
        for (Map.Entry<WebSocket, Set<String>> socket : sockets.entrySet()) {
            if (socket.getValue().contains(subject)) {
                socket.getKey().send(subject + ":" + payload);
            }
        }
    }

    private String quote(String subject) {
        double[][] bars = prices(subject, 0);
        return subject + ":" + String.format(java.util.Locale.ROOT, "{\"price\":\"%.2f\"}", bars[bars.length - 1][3]);
    }

    private static byte[] rsa(int mode, byte[] data, int block) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0; at < data.length; at += block) {
            out.write(cipher.doFinal(data, at, Math.min(block, data.length - at)));
        }
        return out.toByteArray();
    }

    private static String aes(int mode, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return safeBase64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(unsafeBase64(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String safeBase64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes).replace('+', '!').replace('/', '-');
    }

    private static byte[] unsafeBase64(String text) {
        return Base64.getMimeDecoder().decode(text.replace('!', '+').replace('-', '/'));
    }
}

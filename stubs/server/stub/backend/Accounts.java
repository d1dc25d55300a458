/*
 * Part of the backend stand-in (see Backend): the accounts the server holds and the sessions it
 * issued. Shared by SignInRoutes (which creates sessions) and HostRoutes (which checks them).
 * Tokens are random; a newer sign-in of the same user kicks out the older token.
 */
package stub.backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;

public final class Accounts {

    /** One account the server holds. */
    public static final class User {
        public final String uid;
        public final String mobile;
        public String username;
        public String password; // null: a YWT user that has not set a password yet
        public String nickname;
        public String userAccount;
        public boolean hasMarginAccount;
        public boolean hasOpenAccountCardList;
        public String profileImage = "";
        public String imageHashKey = "";
        public String miPushId;
        public String lastLoginAt;
        public String previousLoginAt;
        public int failedLogins;
        public final List<String> trustedDevices = new ArrayList<>();
        public String refreshToken;
        /** Money held per account type: rmb, usd, usdCash; each a map of the AccountSummary fields. */
        public final Map<String, Map<String, Double>> funds = new LinkedHashMap<>();

        User(String uid, String mobile, String username, String password) {
            this.uid = uid;
            this.mobile = mobile;
            this.username = username;
            this.password = password;
        }
    }

    /** One issued token. */
    public static final class Session {
        public final String token;
        public final User user;
        public final String deviceId;
        public final long createdAt = System.currentTimeMillis();
        public String state = "ACTIVE"; // ACTIVE, KICKED_OUT, LOGGED_OUT

        Session(String token, User user, String deviceId) {
            this.token = token;
            this.user = user;
            this.deviceId = deviceId;
        }
    }

    /** The outcome of reading a request's Authorization header: a user or the 401 to answer. */
    public static final class Auth {
        public final Session session;
        public final MockResponse failure;

        Auth(Session session, MockResponse failure) {
            this.session = session;
            this.failure = failure;
        }

        public User user() {
            return session == null ? null : session.user;
        }
    }

    public static final int MAX_FAILED_LOGINS = 5;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private int nextUid = 10001;
    /** When true, a sign-in from a device the user never verified needs an SMS code. */
    public volatile boolean requireDeviceVerification;

    public Accounts() {
        User user = addUser("13800000000", "goldtester", "Passw0rd!");
        user.nickname = "金先生";
        user.userAccount = "6225880012345678";
        user.hasMarginAccount = true;
        user.hasOpenAccountCardList = true;
        user.funds.put("rmb", funds(152300.50, 20000.00, 128100.50, 1250.00, 2950.00));
        user.funds.put("usd", funds(8200.00, 1000.00, 7100.00, -35.20, 135.20));
        user.funds.put("usdCash", funds(500.00, 0.00, 500.00, 0.00, 0.00));
    }

    private static Map<String, Double> funds(double total, double occupied, double usable, double floatProfit, double other) {
        Map<String, Double> m = new LinkedHashMap<>();
        m.put("totalAssets", total);
        m.put("occupiedDeposit", occupied);
        m.put("usableDeposit", usable);
        m.put("floatProfit", floatProfit);
        m.put("otherAssets", other);
        return m;
    }

    public synchronized User addUser(String mobile, String username, String password) {
        User user = new User(String.valueOf(nextUid++), mobile, username, password);
        users.put(user.uid, user);
        return user;
    }

    /** By mobile, user name or uid. */
    public synchronized User find(String account) {
        if (account == null) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.mobile) || account.equals(u.username) || account.equals(u.uid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Issues a new token for the user; every older active token of the user is kicked out. */
    public synchronized Session signIn(User user, String deviceId) {
        for (Session s : sessions.values()) {
            if (s.user == user && "ACTIVE".equals(s.state)) {
                s.state = "KICKED_OUT";
            }
        }
        Session session = new Session(randomHex(16), user, deviceId);
        sessions.put(session.token, session);
        user.previousLoginAt = user.lastLoginAt;
        user.lastLoginAt = iso(new Date());
        user.refreshToken = randomHex(16);
        user.failedLogins = 0;
        if (deviceId != null && !user.trustedDevices.contains(deviceId)) {
            user.trustedDevices.add(deviceId);
        }
        return session;
    }

    public synchronized boolean logout(String token) {
        Session s = sessions.get(token);
        if (s == null || !"ACTIVE".equals(s.state)) {
            return false;
        }
        s.state = "LOGGED_OUT";
        return true;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Active tokens of a user (tests). */
    public synchronized List<String> activeTokens(String mobile) {
        List<String> out = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user.mobile.equals(mobile) && "ACTIVE".equals(s.state)) {
                out.add(s.token);
            }
        }
        return out;
    }

    /**
     * Reads "Authorization: Bearer X": the host app sends X = base64(token), the sign-in plug-in
     * the token itself; both are accepted.
     */
    public Auth authenticate(Api.Call call) {
        String header = call.header("Authorization");
        if (header == null || !header.startsWith("Bearer ") || header.length() <= 7) {
            return new Auth(null, fail(401, "INVALID_TOKEN", "请先登录"));
        }
        String value = header.substring(7).trim();
        Session s = sessions.get(value);
        if (s == null) {
            try {
                s = sessions.get(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notBase64) {
                s = null;
            }
        }
        if (s == null || "LOGGED_OUT".equals(s.state)) {
            return new Auth(null, fail(401, "INVALID_TOKEN", "登录已失效，请重新登录"));
        }
        if ("KICKED_OUT".equals(s.state)) {
            return new Auth(null, fail(401, "KICKED_OUT", "您的账号已在其他设备登录"));
        }
        return new Auth(s, null);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The time format the app parses (DateUtil.parseDate, ExpireDateFormatter). */
    public static String iso(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    public static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * An error in both shapes the app reads: the top-level {errorName, message, code} (the
     * app/validate handler in TokenInterceptor) and the same under "data" (ApiResponse<ErrorResponse>
     * parsing in the sign-in plug-in, TokenInterceptor's 401 handling).
     */
    public static MockResponse fail(int code, String errorName, String message) {
        return fail(code, errorName, message, null);
    }

    public static MockResponse fail(int code, String errorName, String message, String uid) {
        JsonObject error = new JsonObject();
        error.addProperty("errorName", errorName);
        error.addProperty("message", message);
        error.addProperty("code", code);
        if (uid != null) {
            error.addProperty("uid", uid);
        }
        JsonObject body = error.deepCopy();
        body.add("data", error);
        return Api.json(code, body.toString());
    }
}

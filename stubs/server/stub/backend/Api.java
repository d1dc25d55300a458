/*
 * The backend stand-in's REST API (part of the stand-in, see Backend): routes "METHOD path" to a
 * handler that reads and changes the in-memory state and answers in the app's envelope
 * {"data": ...}. Paths are matched without the "/api/" base; "{x}" matches one segment.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class Api {

    /** One request as a handler sees it. */
    public static final class Call {
        public final RecordedRequest request;
        public final List<String> params;
        public final String body;
        /** The body as sent (for binary parts such as multipart uploads). */
        public final byte[] bytes;

        Call(RecordedRequest request, List<String> params) {
            this.request = request;
            this.params = params;
            this.bytes = request.getBody().readByteArray();
            this.body = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        }

        public String query(String name) {
            HttpUrl url = request.getRequestUrl();
            return url == null ? null : url.queryParameter(name);
        }

        public JsonObject json() {
            JsonElement e = body.isEmpty() ? null : new JsonParser().parse(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            return request.getHeader(name);
        }
    }

    public interface Handler {
        MockResponse handle(Call call);
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    final Gson gson = new Gson();

    /** The accounts and sessions the server holds (shared by the route groups). */
    public final Accounts accounts;
    /** The sign-in plug-in's routes (auth/..., accountStatus) and their test hooks. */
    public final SignInRoutes signIn;
    /** The host app's routes and their test hooks (pushMessage, rejectSignatures, ...). */
    public final HostRoutes host;
    /** Details the home tab's lists open (news/{id}). */
    public final HomeRoutes home;
    /** The information plug-in's routes (news..., keywords/{k}) and the articles, comments and calendar they hold. */
    public final InformationRoutes information;
    /** The transaction plug-in's quotes, watch lists and quote push socket (trade/..., websocket). */
    public final TradeRoutes trade;
    /** The web container's network library's servers: handshake, encrypted requests, chart data, push. */
    public final LibtcRoutes libtc;

    /** A server with the route groups installed over fresh state. */
    public Api() {
        this(true);
    }

    /** withRoutes false: an empty route table (routes added with route(...) only). */
    public Api(boolean withRoutes) {
        accounts = withRoutes ? new Accounts() : null;
        signIn = withRoutes ? new SignInRoutes(this, accounts) : null;
        host = withRoutes ? new HostRoutes(this, accounts) : null;
        home = withRoutes ? new HomeRoutes(this, host) : null;
        information = withRoutes ? new InformationRoutes(this, accounts, host) : null;
        trade = withRoutes ? new TradeRoutes(this) : null;
        if (withRoutes) {
            new WebRoutes(this, host);
        }
        libtc = withRoutes ? new LibtcRoutes(this) : null;
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        String target = request.getRequestLine().split(" ")[1];
        if (!target.startsWith("/")) { // a proxy's request in absolute form (http://host/path)
            path = target.substring(target.indexOf('/', target.indexOf("//") + 2));
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        if (path.startsWith("/api/")) {
            path = path.substring("/api/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Handler best = null;
        List<String> bestParams = null;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" ", 2);
            List<String> params = match(key[1], path);
            // A route with fewer {x} parts is the more specific one ("news/short" before "news/{id}").
            if (key[0].equals(request.getMethod()) && params != null && (bestParams == null || params.size() < bestParams.size())) {
                best = route.getValue();
                bestParams = params;
            }
        }
        if (best != null) {
            return best.handle(new Call(request, bestParams));
        }
        return error(404, "NOT_FOUND", "no route for " + request.getMethod() + " " + path);
    }

    private static List<String> match(String pattern, String path) {
        String[] want = pattern.split("/");
        String[] got = path.split("/");
        if (want.length != got.length) {
            return null;
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{")) {
                params.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return null;
            }
        }
        return params;
    }

    /** 200 with {"data": data}. */
    public MockResponse data(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", gson.toJsonTree(data));
        return json(200, envelope.toString());
    }

    public MockResponse error(int code, String errorName, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorName", errorName);
        body.addProperty("message", message);
        body.addProperty("code", code);
        return json(code, body.toString());
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}

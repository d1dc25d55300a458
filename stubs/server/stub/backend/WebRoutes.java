/*
 * Part of the backend stand-in (see Backend): the routes of the web container's native news screens
 * (com.talvivex.android.libtc.news): the news list (form field requestJson={page, lastnewsid,
 * newsnum}) and a news item's detail (requestJson={newsid}), in their {"data":{"result":{...}}}
 * form, built from the host's internal news (HostRoutes.internalNews).
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebRoutes {

    public WebRoutes(Api api, HostRoutes host) {
        api.route("POST", "news/list", call -> {
            JsonObject request = requestJson(call);
            int size = request.has("newsnum") ? request.get("newsnum").getAsInt() : 20;
            String last = request.has("lastnewsid") ? request.get("lastnewsid").getAsString() : "";
            List<Map<String, Object>> news = new ArrayList<>();
            boolean after = last.isEmpty();
            for (Map<String, Object> n : host.internalNews) {
                if (after && news.size() < size) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("newsid", n.get("id"));
                    item.put("showtype", "2");
                    item.put("thumbnails", n.get("images"));
                    item.put("title", n.get("title"));
                    news.add(item);
                }
                after |= last.equals(n.get("id"));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", 0);
            result.put("message", "成功");
            result.put("news", news);
            result.put("banner", new ArrayList<>());
            result.put("page", request.has("page") ? request.get("page").getAsInt() : 0);
            return api.data(wrap(result));
        });
        api.route("POST", "home/newsdetail", call -> {
            String id = requestJson(call).get("newsid").getAsString();
            Map<String, Object> result = new LinkedHashMap<>();
            boolean known = host.internalNews.stream().anyMatch(n -> id.equals(n.get("id")));
            result.put("code", known ? 0 : 1);
            result.put("message", known ? "成功" : "资讯不存在");
            result.put("content", known ? "https://m.example/news/" + id : "");
            return api.data(wrap(result));
        });
    }

    private static JsonObject requestJson(Api.Call call) {
        for (String field : call.body.split("&")) {
            if (field.startsWith("requestJson=")) {
                try {
                    return new JsonParser().parse(URLDecoder.decode(field.substring("requestJson=".length()), "UTF-8")).getAsJsonObject();
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new JsonObject();
    }

    private static Map<String, Object> wrap(Map<String, Object> result) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", result);
        return data;
    }
}

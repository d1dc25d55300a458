/*
 * Part of the backend stand-in (see Backend): the routes the home tab's lists lead to that the
 * host's own routes don't hold: the detail of an internal news item (NewsApi.getNewsDetail), built
 * from the home feed's internal news (HostRoutes.internalNews) and the article bodies below.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {

    /** Article bodies (HTML) by news id. */
    public final Map<String, String> bodies = new ConcurrentHashMap<>();

    public HomeRoutes(Api api, HostRoutes host) {
        bodies.put("n1", "<p>黄金周期间（10月1日至7日）暂停交易，10月8日起恢复正常交易时间。</p>");
        bodies.put("n2", "<p>新开户客户完成首笔交易后，系统将自动发放手续费抵扣券。</p>");

        api.route("GET", "news/{id}", call -> {
            String id = call.params.get(0);
            Map<String, Object> found = null;
            List<Map<String, Object>> related = new ArrayList<>();
            for (Map<String, Object> n : host.internalNews) {
                if (id.equals(n.get("id"))) {
                    found = n;
                } else {
                    related.add(n);
                }
            }
            if (found == null) {
                return Accounts.fail(404, "NEWS_NOT_EXISTS", "资讯不存在");
            }
            Map<String, Object> article = new LinkedHashMap<>(found);
            article.put("content", bodies.getOrDefault(id, ""));
            article.put("relatedArticles", related);
            return api.data(article);
        });
    }
}

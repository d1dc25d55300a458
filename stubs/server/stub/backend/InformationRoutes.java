/*
 * Part of the backend stand-in (see Backend): the information plug-in's routes (NewsApi,
 * KeywordApi): the recommended feed, fast news by pages (start_time), their analyses, exclusive
 * articles and analyst commentary with their likes and comments, the economic calendar and its
 * details, and keyword pages. Articles, fast news and calendar events are seed data; comments,
 * replies and likes are what the app sends.
 */
package stub.backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InformationRoutes {

    private static final long MINUTE = 60_000L;

    /** One exclusive article (sourceType "0") or analyst commentary (sourceType "1"). */
    public static final class Article {
        public final String id;
        public final String type;
        public final String title;
        public final String content;
        public final long time;
        public final Set<String> likedBy = new HashSet<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();

        Article(String id, String type, String title, String content, long time) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    /** A comment on an article, or a reply to one (parent set). */
    public static final class Comment {
        public final String id;
        public final String content;
        public final String author;
        public final String receiver;
        public final long time;
        public final Set<String> likedBy = new HashSet<>();
        public final List<Comment> replies = new CopyOnWriteArrayList<>();

        Comment(String id, String content, String author, String receiver, long time) {
            this.id = id;
            this.content = content;
            this.author = author;
            this.receiver = receiver;
            this.time = time;
        }
    }

    private final Api api;
    private final Accounts accounts;
    private final HostRoutes host;

    public final List<Map<String, Object>> shortNews = new CopyOnWriteArrayList<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Map<String, Object>> calendar = new CopyOnWriteArrayList<>();
    private int nextCommentId = 1;

    public InformationRoutes(Api api, Accounts accounts, HostRoutes host) {
        this.api = api;
        this.accounts = accounts;
        this.host = host;
        seed();
        install();
    }

    private void seed() {
        long now = System.currentTimeMillis();
        String[] texts = {"美国初请失业金人数低于预期", "现货黄金短线拉升5美元", "欧洲央行维持利率不变", "美元指数回落至103下方", "上海金早盘定价452.30元/克"};
        for (int i = 0; i < 25; i++) {
            shortNews.add(map("id", "s" + (i + 1), "title", i % 5 == 0 ? "重要" : "", "content", texts[i % 5] + "（" + (i + 1) + "）",
                    "time", Accounts.iso(new Date(now - (i + 1) * 10 * MINUTE)), "hasAnalysis", i % 5 == 0, "source", "快讯"));
        }
        add(new Article("101", "0", "美联储议息前的三种情形", "<p>市场关注<keyword>非农</keyword>数据与利率路径。</p>", now - 30 * MINUTE));
        add(new Article("102", "0", "人民币金价为何走强", "<p>汇率与避险需求共同推升金价。</p>", now - 3 * 60 * MINUTE));
        add(new Article("201", "1", "金价短线关注1950支撑", "<p>日内偏多思路，破位止损。</p>", now - 60 * MINUTE));
        add(new Article("202", "1", "白银弹性大于黄金", "<p>工业需求回暖。</p>", now - 5 * 60 * MINUTE));
        Comment asked = addComment(articles.get("202"), null, "银友", "白银还能追吗？");
        for (int i = 1; i <= 4; i++) {
            addComment(articles.get("202"), asked, "读者" + i, "看法" + i);
        }

        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        long end = start + 24 * 60 * MINUTE;
        calendar.add(event(1, "美国", "美国10月CPI年率", 3, Math.max(start, now - 2 * 60 * MINUTE), "3.7", "3.6", "3.2"));
        calendar.add(event(2, "中国", "中国10月社会消费品零售总额年率", 2, Math.min(end - 1000, now + 60 * MINUTE), "5.5", "7.0", null));
    }

    /** A comment on the article, or a reply to the parent comment. */
    public synchronized Comment addComment(Article article, Comment parent, String author, String content) {
        Comment c = new Comment(String.valueOf(nextCommentId++), content, author, parent == null ? null : parent.author, System.currentTimeMillis());
        comments.put(c.id, c);
        (parent != null ? parent.replies : article.comments).add(c);
        return c;
    }

    private void add(Article article) {
        articles.put(article.id, article);
    }

    private static Map<String, Object> event(int id, String country, String title, int importance, long time, String pre, String predict, String actual) {
        List<Map<String, Object>> values = new ArrayList<>();
        String[][] history = {{"3.1", "3.2"}, {"3.4", "3.3"}, {"3.6", "3.7"}};
        for (int i = 0; i < history.length; i++) {
            values.add(map("predict", history[i][0], "actual", history[i][1], "pubTime", Accounts.iso(new Date(time - (history.length - i) * 30L * 24 * 60 * MINUTE))));
        }
        return map("id", id, "country", country, "title", title, "importance", importance, "pubTime", Accounts.iso(new Date(time)),
                "unit", "%", "preValue", pre, "predictValue", predict, "actualValue", actual, "nationalFlag", HostRoutes.BASE + "static/flag/" + id + ".png",
                "indexExplain", "反映消费价格变化", "reason", "影响通胀预期与利率路径", "source", "统计局", "pubPeriod", "月度", "pubPeriodText", "每月",
                "nextPubTime", Accounts.iso(new Date(time + 30L * 24 * 60 * MINUTE)), "valueList", values);
    }

    // ---- routes -----------------------------------------------------------------------------

    private void install() {
        api.route("GET", "news", call -> {
            Map<String, Object> feed = new LinkedHashMap<>();
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> b : host.banners) {
                banners.add(map("title", "", "imageUrl", b.get("imageUrl"), "linkUrl", b.get("url")));
            }
            feed.put("promotionalBanners", banners);
            feed.put("shortNews", shortNews.subList(0, 3));
            feed.put("articleBanners", new ArrayList<>());
            feed.put("internalNews", host.internalNews);
            return api.data(feed);
        });

        api.route("GET", "news/short", call -> {
            String startTime = call.query("start_time");
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> n : shortNews) {
                if (page.size() < 10 && (startTime == null || String.valueOf(n.get("time")).compareTo(startTime) < 0)) {
                    page.add(n);
                }
            }
            return api.data(page);
        });

        api.route("GET", "news/short/{id}", call -> {
            for (Map<String, Object> n : shortNews) {
                if (n.get("id").equals(call.params.get(0))) {
                    long time = System.currentTimeMillis();
                    List<Map<String, Object>> trends = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        trends.add(map("keyPoint", i == 2, "price", 1950.0 + i * 1.5, "time", Accounts.iso(new Date(time - (5 - i) * MINUTE))));
                    }
                    Map<String, Object> link = map("event", map("title", n.get("content"), "content", n.get("content"), "time", n.get("time")),
                            "trends", trends, "time", n.get("time"), "predictValue", "", "actualValue", "");
                    return api.data(map("shortNews", n, "internalNews", host.internalNews, "linkGames", list(link)));
                }
            }
            return Accounts.fail(404, "NEWS_NOT_EXISTS", "快讯不存在");
        });

        api.route("GET", "news/exclusive", call -> api.data(page(summaries("0", "image"), call)));
        api.route("GET", "news/marketing_comment", call -> api.data(page(summaries("1", "image"), call)));
        api.route("GET", "news/exclusive/{id}", call -> detail(call, "0"));
        api.route("GET", "news/marketing_comment/v2/{id}", call -> detail(call, "1"));

        api.route("POST", "news/{id}/news_like", call -> {
            Article a = articles.get(call.params.get(0));
            if (a == null) {
                return Accounts.fail(404, "NEWS_NOT_EXISTS", "资讯不存在");
            }
            a.likedBy.add(who(call, call.json()));
            return api.data(map("likeNum", a.likedBy.size(), "likeImages", avatars(a.likedBy)));
        });

        api.route("POST", "news/comments", call -> {
            Accounts.Auth auth = accounts.authenticate(call);
            if (auth.failure != null) {
                return auth.failure;
            }
            JsonObject req = call.json();
            Article a = articles.get(str(req, "sourceId"));
            String content = str(req, "content");
            if (a == null || content == null || content.trim().isEmpty()) {
                return Accounts.fail(400, "INVALID_COMMENT", "评论失败");
            }
            Comment c = addComment(a, comments.get(str(req, "parentId")), name(auth.user()), content);
            return api.data(reply(c, call.query("mobile")));
        });

        api.route("GET", "news/comments", call -> {
            Article a = articles.get(call.query("sourceId"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (a != null) {
                for (Comment c : slice(a.comments, call.query("page"), call.query("pageSize"))) {
                    out.add(comment(c, call.query("mobile")));
                }
            }
            return api.data(out);
        });

        api.route("GET", "news/comments/reply/{id}", call -> {
            Comment c = comments.get(call.params.get(0));
            if (c == null) {
                return Accounts.fail(404, "COMMENT_NOT_EXISTS", "评论不存在");
            }
            Map<String, Object> out = comment(c, call.query("mobile"));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Comment r : slice(c.replies, call.query("page"), call.query("pageSize"))) {
                replies.add(reply(r, call.query("mobile")));
            }
            out.put("replies", replies);
            return api.data(out);
        });

        api.route("POST", "news/comments/{id}/like", call -> {
            Comment c = comments.get(call.params.get(0));
            if (c == null) {
                return Accounts.fail(404, "COMMENT_NOT_EXISTS", "评论不存在");
            }
            return api.data(c.likedBy.add(who(call, call.json())));
        });

        api.route("GET", "news/calendar", call -> {
            String from = call.query("from");
            String to = call.query("to");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : calendar) {
                String t = String.valueOf(e.get("pubTime"));
                if ((from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) < 0)) {
                    out.add(e);
                }
            }
            return api.data(out);
        });

        api.route("GET", "news/calendar/{id}", call -> {
            for (Map<String, Object> e : calendar) {
                if (String.valueOf(e.get("id")).equals(call.params.get(0))) {
                    List<Map<String, Object>> histories = new ArrayList<>();
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> values = (List<Map<String, Object>>) e.get("valueList");
                    for (Map<String, Object> v : values) {
                        List<Map<String, Object>> trends = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            trends.add(map("keyPoint", i == 1, "price", 1940.0 + i * 2, "time", v.get("pubTime")));
                        }
                        histories.add(map("event", map("title", e.get("title"), "content", "公布值 " + v.get("actual"), "time", v.get("pubTime")),
                                "trends", trends, "time", v.get("pubTime"), "predictValue", v.get("predict"), "actualValue", v.get("actual")));
                    }
                    List<Map<String, Object>> analyses = list(
                            map("timeRange", 30, "count", values.size(), "increaseRate", 0.67, "decreaseRate", 0.33, "average", 2.1, "variance", 1.2, "correlation", 0.4));
                    return api.data(map("calendar", e, "histories", histories, "analyses", analyses));
                }
            }
            return Accounts.fail(404, "CALENDAR_NOT_EXISTS", "事件不存在");
        });

        api.route("GET", "keywords/{keyword}", call -> {
            String keyword = call.params.get(0);
            try {
                keyword = java.net.URLDecoder.decode(keyword, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            List<Map<String, Object>> related = new ArrayList<>();
            for (Article a : articles.values()) {
                if (a.content.contains(keyword)) {
                    related.add(map("id", a.id, "title", a.title, "source", "独家", "time", Accounts.iso(new Date(a.time))));
                }
            }
            List<Map<String, Object>> heat = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int i = 0; i < 5; i++) {
                heat.add(map("time", Accounts.iso(new Date(now - (5 - i) * 24 * 60 * MINUTE)), "frequency", 2.0 + i, "price", 1950f + i));
            }
            return api.data(map("keywordRelatedNews", related, "heat", heat));
        });
    }

    // ---- answers ----------------------------------------------------------------------------

    private List<Map<String, Object>> summaries(String type, String imageKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.type.equals(type)) {
                out.add(map("id", a.id, "title", a.title, "time", Accounts.iso(new Date(a.time)), imageKey, list(),
                        "likeNum", a.likedBy.size(), "readNum", 0, "playNum", 0, "author", map("name", "示例分析师", "image", "")));
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, Api.Call call) {
        return slice(all, call.query("pageNum"), call.query("size"));
    }

    private static <T> List<T> slice(List<T> all, String page, String size) {
        int n = size == null ? 10 : Integer.parseInt(size);
        int from = (page == null ? 0 : Integer.parseInt(page)) * n;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
    }

    private okhttp3.mockwebserver.MockResponse detail(Api.Call call, String type) {
        Article a = articles.get(call.params.get(0));
        if (a == null || !a.type.equals(type)) {
            return Accounts.fail(404, "NEWS_NOT_EXISTS", "资讯不存在");
        }
        String mobile = call.query("mobile");
        List<Map<String, Object>> first = new ArrayList<>();
        for (Comment c : slice(a.comments, "0", "10")) {
            first.add(comment(c, mobile));
        }
        return api.data(map("title", a.title, "time", Accounts.iso(new Date(a.time)), "readNum", 1, "likeNum", a.likedBy.size(),
                "like", a.likedBy.contains(mobile) || a.likedBy.contains(call.query("deviceId")), "content", a.content,
                "likeImages", avatars(a.likedBy), "shareUrl", "https://m.example/news/" + a.id, "mediaUrl", "", "videoImage", "",
                "author", map("name", "示例分析师", "image", "", "position", "首席分析师"), "comments", first));
    }

    private Map<String, Object> comment(Comment c, String viewer) {
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment r : slice(c.replies, "0", "3")) {
            replies.add(reply(r, viewer));
        }
        return map("id", c.id, "content", c.content, "time", Accounts.iso(new Date(c.time)),
                "user", map("senderName", c.author, "receivedName", c.receiver, "profileImage", ""), "replies", replies,
                "isLike", viewer != null && c.likedBy.contains(viewer), "likeNum", c.likedBy.size(),
                "hasMore", c.replies.size() > 3, "replyNum", c.replies.size(), "maxReplyNum", 3);
    }

    private Map<String, Object> reply(Comment c, String viewer) {
        return map("id", c.id, "content", c.content, "time", Accounts.iso(new Date(c.time)),
                "user", map("senderName", c.author, "receivedName", c.receiver, "profileImage", ""),
                "isLike", viewer != null && c.likedBy.contains(viewer), "likeNum", c.likedBy.size(), "maxReplyNum", 3);
    }

    private static List<String> avatars(Set<String> users) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            out.add(HostRoutes.BASE + "static/avatar/" + i + ".png");
        }
        return out;
    }

    /** Who a like is from: the body's mobile, else its device id. */
    private static String who(Api.Call call, JsonObject body) {
        String mobile = str(body, "mobile");
        return mobile != null && !mobile.isEmpty() ? mobile : str(body, "deviceId");
    }

    private static String name(Accounts.User user) {
        return user.nickname != null ? user.nickname : user.mobile;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}

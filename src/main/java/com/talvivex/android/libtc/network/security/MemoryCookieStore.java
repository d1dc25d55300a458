/*
 * Keeps HTTP cookies in memory, grouped under a key reduced to "http" plus the host, so cookies
 * set through different schemes, ports or paths of one host share one list. Reading through get
 * and getCookies also deletes expired cookies as they are passed, so reads change the map too.
 * Every public method is synchronized on the store, so only one call at a time touches the map.
 */
package com.talvivex.android.libtc.network.security;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基于{@link HashMap}的{@link CookieStore}。内存中的存储。
 */
public class MemoryCookieStore implements CookieStore {
    /**
     * No list holds two equal cookies, because add removes an equal one first. A null key holds
     * the cookies added with a null URI.
     */
    private final Map<URI, List<HttpCookie>> cookies = new HashMap<>();

    private URI normalizeUri(URI uri) {
        if (uri == null) {
            return null;
        } else {
            try {
                return new URI("http", uri.getHost(), null, null);
            } catch (URISyntaxException e) {
                return uri;
            }
        }
    }

    /**
     * 添加一个cookie
     * @param uri {@link URI}地址，按 http://host 归并存储
     * @param cookie {@link HttpCookie}对象
     */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }

        uri = normalizeUri(uri);
        List<HttpCookie> cookies = this.cookies.get(uri);
        // HttpCookie equality compares name, domain and path. Re-adding such a cookie therefore
        // replaces the stored one and moves it to the end of the list instead of duplicating it.
        if (cookies == null) {
            cookies = new ArrayList<>();
            this.cookies.put(uri, cookies);
        } else
            cookies.remove(cookie);

        cookies.add(cookie);
    }

    /**
     * 获取与URI相关的cookie列表
     * @param uri URI地址，为null时返回空列表
     * @return cookie列表，已过期的cookie将会被过滤
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            return Collections.emptyList();
        }

        List<HttpCookie> result = new ArrayList<>();
        // This lookup finds only a key equal to uri. Cookies under other keys are reached by the
        // domain scan below.
        List<HttpCookie> list = cookies.get(uri);
        if (list != null) {
            Iterator<HttpCookie> it = list.iterator();
            while (it.hasNext()) {
                HttpCookie c = it.next();
                if (c.hasExpired())
                    it.remove();
                else
                    result.add(c);
            }
        }

        // Cookies under other keys are included when their Domain attribute matches the host
        // according to HttpCookie.domainMatches. The contains check keeps a cookie already taken
        // from the direct list from appearing twice.
        for (Map.Entry<URI, List<HttpCookie>> entry : cookies.entrySet()) {
            if (uri.equals(entry.getKey()))
                continue;

            Iterator<HttpCookie> it = entry.getValue().iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                    if (cookie.hasExpired()) {
                        it.remove();
                    } else if (!result.contains(cookie)) {
                        result.add(cookie);
                    }
                }
            }
        }

        return Collections.unmodifiableList(result);
    }

    /**
     * @return 返回非过期，不重复的cookie
     */
    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (List<HttpCookie> list : cookies.values()) {
            Iterator<HttpCookie> it = list.iterator();
            while (it.hasNext()) {
                HttpCookie cookie = it.next();
                if (cookie.hasExpired()) {
                    it.remove();
                } else if (!result.contains(cookie)) {
                    result.add(cookie);
                }
            }
        }

        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>(cookies.keySet());
        // A null key from add(null, cookie) is left out here, although its cookies still appear in
        // getCookies.
        result.remove(null);
        return Collections.unmodifiableList(result);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return false;
        } else {
            // The URI is normalized the same way as in add, so the same key is found. Lists
            // emptied by removal stay in the map.
            List<HttpCookie> list = cookies.get(normalizeUri(uri));
            if (list == null)
                return false;
            else
                return list.remove(cookie);
        }
    }

    @Override
    public synchronized boolean removeAll() {
        boolean result = !cookies.isEmpty();
        cookies.clear();
        return result;
    }
}

/*
 * Builds an application/x-www-form-urlencoded body from parameters that a subclass supplies,
 * encoding them once into bodyBytes. getContentLength, called by setRequestBody, triggers the
 * encoding so the Content-Length header matches the bytes. writeTo reuses those bytes and then
 * drops them, so a later call re-encodes from fillParams.
 */
package com.talvivex.android.libtc.network.listener.base;

import com.talvivex.android.libtc.network.listener.PostBody;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.network.security.UrlEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public abstract class FormBody implements PostBody {

    /**
     * Encoded body cache; null means the body is not yet encoded or has already been written.
     */
    protected byte[] bodyBytes;

    protected abstract void fillParams(Map<String, String> inner);

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    /**
     * Encoding here fills bodyBytes before the header is set. With no params the body is empty
     * and 0 is reported.
     */
    @Override
    public long getContentLength() {
        encodeBody();
        return (bodyBytes == null) ? 1024 : bodyBytes.length;
    }

    @Override
    public void writeTo(HttpTask task, OutputStream stream) throws IOException {
        encodeBody();
        stream.write(bodyBytes);
        // Cleared so the bytes are not kept after sending; another write would call fillParams
        // again.
        bodyBytes = null;
    }

    protected void encodeBody() {
        if (bodyBytes == null) {
            Map<String, String> params = new HashMap<>();
            fillParams(params);
            if (params.size() == 0) {
                bodyBytes = new byte[0];
                return;
            }

            StringBuilder sb = new StringBuilder();
            String separator = "";
            // Pairs are joined as key=value with & between them, in HashMap iteration order, e.g.
            // {a=1, b=2} gives a=1&b=2 or b=2&a=1, and the whole string is then passed through
            // UrlEncoder.
            for (String key : params.keySet()) {
                sb.append(separator).append(key).append("=").append(params.get(key));
                separator = "&";
            }
            String result = UrlEncoder.encode(sb.toString());
            bodyBytes = result.getBytes(Charset.forName("UTF-8"));
        }
    }
}

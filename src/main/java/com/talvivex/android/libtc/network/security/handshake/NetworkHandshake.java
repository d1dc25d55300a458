/*
 * Agrees an AES key with a server for each instance, then uses it to encrypt request parameters
 * and decrypt responses. A caller sends the JSON from buildHandshakeRequest and passes the reply
 * to processHandshakeResponse. That method RSA-decrypts the reply with the bundled public key and
 * completes the 16-character key; until that succeeds, encryptUrl and decryptResult pass data
 * through unchanged. Instances are kept in a static map by protocol string, and static helpers
 * RSA-encrypt single values without any handshake. Instance methods lock the instance, and static
 * methods lock the class.
 */
package com.talvivex.android.libtc.network.security.handshake;

import android.text.TextUtils;
import android.util.Log;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHandshake {

    /**
     * 握手使用的 RSA 公钥（Base64，其中 '+'、'/' 分别以 '!'、'-' 代替）
     */
    private static final String handshakeProtocol = WebApp.sharedInstance().resFunc().resString(R.string.network_handshake_pb);

    /**
     * 已注册的 NetworkHandshake 集合；Map<protocol, NetworkHandshake>
     */
    private static Map<String, NetworkHandshake> handshakes = new HashMap<>();

    /**
     * Six characters come from buildHandshakeRequest and ten from the response, giving the 16 that
     * hasValidKey and CryptoUtil's AES require. The key is empty until then.
     */
    private String key = "";
    /**
     * Each list is matched by substring: encryptBlackActions against the URL action in
     * encryptQuery, and blackActions in buildSequenceParam.
     */
    private String blackActions = "";
    private String encryptBlackActions = "";
    /**
     * Starts from a boolean resource and is overwritten only by a response in the data/result
     * form.
     */
    private boolean needEncrypt = WebApp.sharedInstance().resFunc()
            .resBoolean(R.bool.network_plugin_handshake_default_need_encrypt);

    /**
     * A counter sent by the server. buildSequenceParam increments it before each use, so the first
     * sequence carries the received value plus one.
     */
    private long randomNumber = 0;

    /**
     * A second registration under the same protocol replaces the first.
     */
    public static void register(String protocol, NetworkHandshake handshake) {
        handshakes.put(protocol, handshake);
    }

    /**
     * @return Handshake 数量
     */
    public static int count() {
        return handshakes.size();
    }

    /**
     * @param urlParams Url 参数
     */
    public synchronized static void encryptParams(StringBuilder sb, String urlParams) {

        // Appends each pair to sb with its key URL-decoded and its value RSA-encrypted, adding '&'
        // whenever sb is not empty. A piece without '=' is copied as is, so "a=1&flag" added to an
        // empty sb gives "a=<enc>&flag".
        if (TextUtils.isEmpty(urlParams)) {
            return;
        }

        try {
            String[] params = urlParams.split("&");
            for(String p: params) {
                int idx = p.indexOf("=");
                if (idx < 0) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(p);
                    continue;
                }
                String key = URLDecoder.decode(p.substring(0, idx), "UTF-8");
                String value = URLDecoder.decode(p.substring(idx + 1), "UTF-8");
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=");
                sb.append(encryptValue(value));
            }
        } catch (UnsupportedEncodingException err) {
            ErLog.exception(err);
        }
    }

    /**
     * 加密 Url 参数值，使用非对称加密
     */
    public synchronized static String encryptValue(String value) {
        try {
            // The bundled key is stored with '!' and '-', which are restored here before parsing,
            // and it is parsed again on every call. If parsing or encryption fails, the encoded
            // result is empty, so the value becomes an empty string.
            PublicKey publicKey = CryptoUtil.parsePublicKey(handshakeProtocol.replaceAll("!", "+").replaceAll("-", "/"));
            byte[] valueBytes = CryptoUtil.rsaEncrypt(publicKey, value);

            value = CryptoUtil.bytesToString(CryptoUtil.base64Encode(valueBytes))
                    .replaceAll("\\+", "!")
                    .replaceAll("/", "-");
        } catch (Exception err) {
            Log.e("Handshake", err.getMessage());
        }
        // Strips the line breaks that Base64.DEFAULT inserts.
        return value.replaceAll("\n", "");
    }

    /**
     * 清除已注册的 NetworkHandshake
     */
    public static void clear() {
        handshakes.clear();
    }

    /**
     * 根据指定的协议查找相应的 NetworkHandshake
     *
     * @param protocol
     * @return NetworkHandshake
     */
    public static NetworkHandshake lookup(String protocol) {
        return handshakes.get(protocol);
    }

    /**
     * 对握手数据进行解密
     * @param inputData 负载握手数据
     * @return 解密后的握手数据
     */
    public synchronized static String signHandshake(String inputData) {
        // Accepts the payload either bare or inside a __BUSINESS JSON field, restores standard
        // Base64 and RSA-decrypts it. Empty input decodes to null and yields an empty string.
        inputData = unwrapBusiness(inputData);
        inputData = inputData.replaceAll("!", "+").replaceAll("-", "/");
        byte[] keyBytes = CryptoUtil.base64Decode(inputData);
        PublicKey publicKey = CryptoUtil.parsePublicKey(handshakeProtocol.replaceAll("!", "+").replaceAll("-", "/"));
        return CryptoUtil.bytesToString(CryptoUtil.rsaDecrypt(publicKey, keyBytes));
    }

    private boolean hasValidKey() {
        return key.length() == 16;
    }

    /**
     * Non-JSON input, or JSON without __BUSINESS, comes back unchanged.
     */
    private static String unwrapBusiness(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("__BUSINESS")) {
                return json;
            }
            return jsonObject.optString("__BUSINESS");
        } catch (Exception err) {
            return json;
        }
    }

    /********************************************* 请求及响应数据定制 *********************************************/


    /**
     * 构建握手请求数据
     *
     * @return json 格式字符串
     */
    public synchronized String buildHandshakeRequest() {
        // A UUID without dashes is 32 hex characters. The whole string is sent as the key field,
        // but only characters 5 to 10 are kept, which resets key to six characters so that a later
        // response can complete it.
        String secret = UUID.randomUUID().toString().replace("-", "");
        key = secret.substring(5, 11);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("step", 5);
            jsonObject.put("key", secret);
        } catch (JSONException err) {
            Log.e("NetworkHandshake", err.getMessage());
        }

        return jsonObject.toString();
    }

    /**
     * 处理握手请求的响应数据
     *
     * @param response
     * @return String
     */
    public synchronized String processHandshakeResponse(String response) {
        String errorMsg = "";
        // The decrypted text is parsed first; if it is not JSON, the raw response is tried as
        // plain JSON.
        String signedResponse = signHandshake(response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(signedResponse);
        } catch (JSONException err) {
            ErLog.exception(err);
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException errors) {
                ErLog.exception(errors);
            }
        }

        if (jsonObject== null) {
            errorMsg = "握手解密失败0, " + key + "===" + signedResponse;
        } else {
            int step = 0;
            String randomKey = "";
            // Two reply shapes are accepted: fields at the top level, which never change
            // needEncrypt or blackActions, or fields under data.result.
            if (jsonObject.has("step")) {
                step = jsonObject.optInt("step");
                randomKey = jsonObject.optString("key");
                randomNumber = jsonObject.optLong("randomNumber");
                encryptBlackActions = jsonObject.optString("encryptBlackActions");
            } else {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    JSONObject resultJson = dataJson.optJSONObject("result");
                    if (resultJson != null) {
                        step = resultJson.optInt("step");
                        randomKey = resultJson.optString("key");
                        needEncrypt = resultJson.optString("paramEncryType").equals("1");
                        blackActions = resultJson.optString("blackActions");
                        encryptBlackActions = resultJson.optString("encryptBlackActions");
                        randomNumber = resultJson.optLong("randomNumber");
                    }
                }
            }

            // step is an offset into the server key. With step 3 and a 20-character key,
            // characters 3 to 12 are appended, making 6 + 10 = 16. A key that is too short leaves
            // the prefix unchanged, and an error is reported.
            if (step + 10 <= randomKey.length()) {
                // Because this appends to the current key, a second response without a new
                // buildHandshakeRequest makes the key longer than 16 characters and therefore
                // invalid.
                key += randomKey.substring(step, step + 10);
            }

            if (!hasValidKey()) {
                errorMsg = "握手解密失败1, " + key + "===" + signedResponse;
            }
        }

        // An empty string means success; any other value is the failure message.
        return errorMsg;
    }

    /**
     * 对请求参数进行加密
     *
     * @param stringBuilder Encrypted url
     * @param url Origin url
     */
    public synchronized void encryptUrl(StringBuilder stringBuilder, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When encryption is off or no key has been agreed, the whole URL is appended unchanged.
        if (!needEncrypt) {
            ErLog.d("No need request encrypt.");
            stringBuilder.append(url);
            return;
        }
        if (!hasValidKey()) {
            ErLog.d("en url, key error, not 16, 没有握手成功信息.");
            stringBuilder.append(url);
            return;
        }

        try {
            URL nativeUrl = new URL(url);
            String query = nativeUrl.getQuery();
            if (TextUtils.isEmpty(query)) {
                stringBuilder.append(url);
                return;
            }
            // The URL is rebuilt from scheme, host, port (when one is given), path and '?',
            // followed by the encrypted query. User info and any fragment are not copied.
            stringBuilder.append(nativeUrl.getProtocol()).append("://").append(nativeUrl.getHost());
            if (nativeUrl.getPort() > 0) {
                stringBuilder.append(":").append(nativeUrl.getPort());
            }
            String path = nativeUrl.getPath();
            stringBuilder.append(path).append("?");
            // The action is the last path segment with its leading slash; for example,
            // /api/user/login gives /login.
            String action = path.substring(path.lastIndexOf("/"));
            encryptQuery(stringBuilder, query, action);
        } catch (MalformedURLException err) {
            ErLog.exception(err);
        }
    }

    /**
     * 对请求参数进行加密
     *
     * @param stringBuilder Encrypted url
     * @param urlQuery Origin url query
     * @param action url action
     */
    public synchronized void encryptQuery(StringBuilder stringBuilder, String urlQuery, String action) {

        if (TextUtils.isEmpty(urlQuery)) {
            return;
        }

        if (!needEncrypt) {
            ErLog.d("No need request encrypt.");
            stringBuilder.append(urlQuery);
            return;
        }
        // Here an invalid key appends nothing, whereas encryptUrl appends the whole URL.
        // encryptUrl checks the key first, so this case arises only from direct calls.
        if (!hasValidKey()) {
            ErLog.d("en query, key error, not 16, 没有握手成功信息.");
            return;
        }
        // contains is a substring test, so /login is exempt whenever that text occurs anywhere in
        // the list.
        if (encryptBlackActions.contains(action)) {
            ErLog.d("No need action encrypt.");
            stringBuilder.append(urlQuery);
        } else {
            try {
                if (!urlQuery.contains("=")) {
                    stringBuilder.append(urlQuery);
                } else {
                    String[] params = urlQuery.split("&");
                    String andChar = "";
                    for(String p: params) {
                        stringBuilder.append(andChar);
                        andChar = "&";

                        int idx = p.indexOf("=");
                        if (idx < 0) {
                            stringBuilder.append(p);
                            continue;
                        }
                        String key = URLDecoder.decode(p.substring(0, idx), "UTF-8");
                        String value = URLDecoder.decode(p.substring(idx + 1), "UTF-8");
                        stringBuilder.append(key).append("=");
                        // Each value is URL-decoded and then AES-encrypted into the '!'/'-' Base64
                        // form with newlines removed. Keys are written back decoded, not
                        // re-encoded.
                        stringBuilder.append(CryptoUtil.aesEncrypt(value, this.key).replaceAll("\n", ""));

                    }
                }
            } catch (UnsupportedEncodingException err) {
                ErLog.exception(err);
            }
        }
    }

    /**
     * 解密服务器返回的数据
     *
     * @param result 负载数据
     * @return String
     */
    public synchronized String decryptResult(String result) {
        String ret = result;
        if (!needEncrypt) {
            ErLog.d("No need result decrypt.");
        } else if (!hasValidKey()) {
            ErLog.d("de, key error, not 16, 没有握手成功信息.");
        } else {
            // The __BUSINESS wrapper is removed first, so if decryption fails, the unwrapped text
            // is returned rather than the original result.
            ret = CryptoUtil.aesDecrypt(unwrapBusiness(result), key);
        }
        return ret;
    }

    /**
     * @param action 字符串参数值,如果有"/"开头请去除
     * @return 序列号参数
     */
    public synchronized String buildSequenceParam(String action) {
        if (!needEncrypt) {
            return "";
        }
        if (action == null) {
            return "";
        }
        // A leading slash is dropped before the substring test against blackActions. With
        // randomNumber at 41, the result is "sequence=" followed by the AES form of "42".
        String temp = action.startsWith("/") ? action.substring(1) : action;
        if (blackActions.contains(temp)) {
            return "";
        } else {
            ++randomNumber;
            return "sequence" + "=" +
                CryptoUtil.aesEncrypt(String.valueOf(randomNumber), key).replaceAll("\n", "");
        }
    }
}

/*
 * Part of the backend stand-in (see Backend): the sign-in plug-in's routes (LoginApi,
 * AccountStatusApi) under auth/ and accountStatus, answering from Accounts.
 *
 * Biometric / pattern sign-in: the server holds an SM2 key pair per key type. The plug-in signs
 * "refreshToken,account,deviceId,yyyy-MM-dd HH:mm:ss" with the PEM it fetched (SmSigner, the PEM
 * read as a PKCS#8 SM2 key) and sends it as deviceRefreshToken; the server checks the signature with
 * the pair's public key, the refresh token it issued to the account and a time within the last
 * five minutes.
 */
package stub.backend;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECNamedDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

public final class SignInRoutes {

    private final Api api;
    private final Accounts accounts;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();       // mobile -> code
    private final Map<String, Integer> smsSent = new ConcurrentHashMap<>();       // mobile -> count
    private final Map<String, AsymmetricCipherKeyPair> keys = new ConcurrentHashMap<>();
    private final Map<String, String> oauthCodes = new ConcurrentHashMap<>();     // code -> mobile
    private final SecureRandom random = new SecureRandom();

    public SignInRoutes(Api api, Accounts accounts) {
        this.api = api;
        this.accounts = accounts;
        install();
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** The last SMS code sent to the mobile, as the phone would show it (null if none). */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public int smsCount(String mobile) {
        Integer n = smsSent.get(mobile);
        return n == null ? 0 : n;
    }

    /** A one-time access code the mobile-bank app would hand over for login/oauth. */
    public String issueOauthCode(String mobile) {
        String code = accounts.randomHex(8);
        oauthCodes.put(code, mobile);
        return code;
    }

    /** Replaces the key pair of a type, so signatures made with the old PEM fail to verify. */
    public void rotateBiologyKey(String type) {
        keys.put(type, newKeyPair());
    }

    /** Encrypted with the public key (SM2, C1C2C3, as the money page does): the plain text. */
    public String decryptSm2(String type, byte[] cipher) throws Exception {
        SM2Engine engine = new SM2Engine();
        engine.init(false, keyPair(type).getPrivate());
        return new String(engine.processBlock(cipher, 0, cipher.length), "UTF-8");
    }

    public String sendSmsCode(String mobile) {
        String code = accounts.randomDigits(6);
        smsCodes.put(mobile, code);
        smsSent.merge(mobile, 1, Integer::sum);
        return code;
    }

    // ---- routes -----------------------------------------------------------------------------

    private void install() {
        api.route("POST", "auth/login", call -> {
            JsonObject req = call.json();
            Accounts.User user = accounts.find(str(req, "account"));
            if (user == null) {
                return Accounts.fail(401, "ACCOUNT_NOT_EXISTS", "账号不存在");
            }
            MockResponse bad = checkPassword(user, str(req, "password"));
            if (bad != null) {
                return bad;
            }
            String deviceId = str(req, "deviceId");
            if (accounts.requireDeviceVerification && !user.trustedDevices.contains(deviceId)) {
                return Accounts.fail(401, "FIRST_TIME_LOGIN", "首次在该设备登录，请进行短信验证", user.uid);
            }
            return signedIn(user, deviceId, str(req, "miPushId"), null);
        });

        api.route("POST", "auth/sms_code", call -> {
            Accounts.User user = accounts.find(str(call.json(), "uid"));
            if (user == null) {
                return Accounts.fail(400, "ACCOUNT_NOT_EXISTS", "用户不存在");
            }
            sendSmsCode(user.mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", Accounts.mask(user.mobile));
            return api.data(data);
        });

        api.route("POST", "auth/login/verify", call -> {
            JsonObject req = call.json();
            Accounts.User user = accounts.find(str(req, "account"));
            if (user == null) {
                return Accounts.fail(401, "ACCOUNT_NOT_EXISTS", "账号不存在");
            }
            MockResponse badCode = checkCode(user.mobile, str(req, "verificationCode"));
            if (badCode != null) {
                return badCode;
            }
            MockResponse bad = checkPassword(user, str(req, "password"));
            if (bad != null) {
                return bad;
            }
            return signedIn(user, str(req, "deviceId"), str(req, "miPushId"), null);
        });

        api.route("POST", "auth/verify", call -> {
            JsonObject req = call.json();
            Accounts.User user = accounts.find(str(req, "account"));
            if (user == null) {
                return Accounts.fail(401, "ACCOUNT_NOT_EXISTS", "账号不存在");
            }
            MockResponse bad = checkPassword(user, str(req, "password"));
            if (bad != null) {
                return bad;
            }
            Map<String, Object> data = userInfo(user);
            data.put("success", true);
            return api.data(data);
        });

        api.route("GET", "auth/biology/key/{type}", call -> {
            String type = call.params.get(0);
            // The sign-in plug-in signs with the PEM as a PKCS#8 key (SmSigner / com.meldenix.a.d);
            // the money page (MainApi.downloadFile, which adds encryptFlag) encrypts with it as a
            // public key (SubjectPublicKeyInfo). Each gets the half of the same pair it can use.
            boolean publicKey = call.query("encryptFlag") != null || "public".equals(call.query("form"));
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", "application/x-pem-file")
                    .setBody(publicKey ? publicPem(type) : privatePem(type));
        });

        api.route("POST", "auth/login/biology", call -> {
            JsonObject req = call.json();
            String account = str(req, "account");
            String deviceId = str(req, "deviceId");
            Accounts.User user = accounts.find(account);
            if (user == null || user.refreshToken == null || !user.trustedDevices.contains(deviceId)) {
                return Accounts.fail(401, "ACCOUNT_OR_REFRESH_TOKEN_INVALID", "登录信息已失效，请使用密码登录");
            }
            String type = str(req, "encryptFlag") == null ? "S" : str(req, "encryptFlag");
            byte[] signature;
            try {
                signature = Base64.getDecoder().decode(String.valueOf(str(req, "deviceRefreshToken")));
            } catch (IllegalArgumentException e) {
                signature = new byte[0];
            }
            String prefix = user.refreshToken + "," + account + "," + deviceId + ",";
            if (!verifiesWithin(type, prefix, signature, 300)) {
                // Either the client's key is stale or it signed another refresh token: tell which.
                for (Accounts.User other : accounts.users()) {
                    if (other.refreshToken != null && other != user
                            && verifiesWithin(type, other.refreshToken + "," + account + "," + deviceId + ",", signature, 300)) {
                        return Accounts.fail(401, "ACCOUNT_OR_REFRESH_TOKEN_INVALID", "登录信息已失效，请使用密码登录");
                    }
                }
                return Accounts.fail(401, "BIOLOGY_DECRYPT_FAILED", "验证失败，请重试");
            }
            return signedIn(user, deviceId, null, null);
        });

        api.route("POST", "auth/login/oauth", call -> {
            JsonObject req = call.json();
            String mobile = oauthCodes.remove(String.valueOf(str(req, "cmbAccessCode")));
            Accounts.User user = accounts.find(mobile);
            if (user == null) {
                return Accounts.fail(401, "OAUTH_CODE_INVALID", "授权已失效，请重新授权");
            }
            return signedIn(user, str(req, "deviceId"), null, null);
        });

        api.route("DELETE", "auth/logout/{token}", call -> {
            String token = call.params.get(0);
            if (accounts.session(token) == null) {
                try {
                    token = new String(Base64.getDecoder().decode(token), "UTF-8");
                } catch (Exception ignored) {
                    // not base64: stays as given
                }
            }
            boolean done = accounts.logout(token);
            return Api.json(200, done ? "\"logged out\"" : "\"not signed in\"");
        });

        Api.Handler userInfo = call -> {
            String mobile = call.query("mobile");
            if (mobile == null) {
                mobile = str(call.json(), "mobile");
            }
            Accounts.User user = accounts.find(mobile);
            if (user == null) {
                return Accounts.fail(401, "MOBILE_NOT_REGISTER_YWT_USER", "该手机号未注册");
            }
            if (user.password == null) {
                return Accounts.fail(401, "YWT_USER_NOT_PASSWORD", "请设置登录密码");
            }
            Map<String, Object> data = userInfo(user);
            data.put("success", true);
            return api.data(data);
        };
        api.route("GET", "auth/user_info", userInfo);
        api.route("POST", "auth/user_info", userInfo);

        api.route("POST", "auth/ywt/sms_code", call -> {
            JsonObject req = call.json();
            String mobile = str(req, "mobile") != null ? str(req, "mobile") : str(req, "account");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Accounts.fail(400, "MOBILE_INVALID", "请输入正确的手机号");
            }
            sendSmsCode(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", Accounts.mask(mobile));
            data.put("success", true);
            return api.data(data);
        });

        api.route("POST", "auth/ywt/login", call -> {
            JsonObject req = call.json();
            String mobile = str(req, "account") != null ? str(req, "account") : str(req, "mobile");
            MockResponse badCode = checkCode(mobile, str(req, "verificationCode"));
            if (badCode != null) {
                return badCode;
            }
            Accounts.User user = accounts.find(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            if (user == null || user.password == null) {
                data.put("resultStatus", "2"); // not registered / no password yet: set one
            } else {
                Accounts.Session s = accounts.signIn(user, str(req, "deviceId"));
                data.put("resultStatus", "0");
                data.put("token", signInResponse(s));
            }
            return api.data(data);
        });

        api.route("POST", "auth/ywt/register/verify", call -> {
            JsonObject req = call.json();
            String mobile = str(req, "account") != null ? str(req, "account") : str(req, "mobile");
            MockResponse badCode = checkCode(mobile, str(req, "verificationCode"));
            if (badCode != null) {
                return badCode;
            }
            Accounts.User user = accounts.find(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            data.put("resultStatus", user != null && user.password != null ? "1" : "2");
            pendingRegistrations.put(mobile, Boolean.TRUE);
            return api.data(data);
        });

        api.route("POST", "auth/ywt/register", call -> {
            JsonObject req = call.json();
            String mobile = str(req, "account") != null ? str(req, "account") : str(req, "mobile");
            String pw = keyboardPlain(str(req, "newPassword"));
            if (mobile == null || !pendingRegistrations.containsKey(mobile)) {
                return Accounts.fail(401, "PASSWORD_SETTING_FAILED", "请先完成短信验证");
            }
            if (pw == null || pw.length() < 6 || !pw.equals(keyboardPlain(str(req, "confirmPassword")))) {
                return Accounts.fail(400, "PASSWORD_SETTING_EXCEPTION", "两次输入的密码不一致或密码过短");
            }
            pendingRegistrations.remove(mobile);
            Accounts.User user = accounts.find(mobile);
            if (user == null) {
                user = accounts.addUser(mobile, mobile, pw);
                user.nickname = "用户" + mobile.substring(mobile.length() - 4);
            } else {
                user.password = pw;
            }
            return signedIn(user, str(req, "deviceId"), null, "0");
        });

        api.route("GET", "auth/ywt/status", call -> {
            Accounts.User user = accounts.find(call.query("account"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", user != null);
            data.put("resultStatus", user == null ? "2" : user.password == null ? "1" : "0");
            data.put("hasMarginAccount", user != null && user.hasMarginAccount);
            data.put("hasOpenAccountCardList", user != null && user.hasOpenAccountCardList);
            return api.data(data);
        });

        api.route("GET", "accountStatus", call -> {
            Accounts.Auth auth = accounts.authenticate(call);
            if (auth.failure != null) {
                return auth.failure;
            }
            Accounts.User u = auth.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasMarginAccount", u.hasMarginAccount);
            data.put("message", u.hasMarginAccount ? "已开户" : "未开户");
            data.put("userAccount", u.userAccount);
            data.put("username", u.username);
            return api.data(data);
        });
    }

    private final Map<String, Boolean> pendingRegistrations = new ConcurrentHashMap<>();

    // ---- helpers ----------------------------------------------------------------------------

    /**
     * The secure keyboard's private half (PKCS#8): the app's password fields send
     * RSA("password|sessionId") with the public half in the string cmb_pb_rsa_public_key (PBRsa).
     */
    private static final String KEYBOARD_RSA_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMrMwCJ8dd4CT40+JLjK1L82UVdS01CjaU7shp1KYckdZHWH+jEWzWHE/V1+jzxg0XBt8cf/6rre1aMR7QTffGae6WIiIbhsZi4u8DJ6bk7174dYU1MhmLcqWhc3ZQrsg0v+mgTUKVnEpy0AizEaJBfta5N1f6OLyUvU8FxXzn4lAgMBAAECgYEAm4BcYxUkG9ORxC++YKPGdcfknxy3Q8HJYecjYUBDsr6C5Uwan8FoQmuWCzacBiQG9DqZhk3JYviyv5NjNrVW4Mt0LeFOcPSyrJfn3fwHfAndVMxml3sta2fnqlR5SEfvrEr1mo9qC6zl8ut1U6yfzTz/mA9mPbjZCMB2fvgZH4ECQQDun4K1wv2/Ez83X/xHG5b2e/LAk7gIJAvNPb3NM9ZSNX55XYiNcGyYnD5srosCvJWDFHHOUVlsX6MQIizJ9U85AkEA2ZFpICMNjk/EtjYDHXiew449ok6YDeB49sKjE/pTWIvumYrzYFqaxYlfvvVpYKSciPaUE6MwOlEtj1wOLuj6TQJBAI3lJnnlMLS9wjqwhjjWjCeYPxsK/EVDAg2S6FmsuIZ8LvAGkZvhvYHmbyx7gkgnUhT3RFF2iGFsYW/HkrCpgekCQExNOtkScgae4xYkCyOi0cszb1okxh7XwpSH3jl7aQ98w8kFeiUooW71pqaJ2tMR5/QAxh289YT+Q0QrvK2m92ECQH4uA+GdITTK3kQC1gx0MztmYNRv4wDo1e/M6EtUHxfZV2qLpKcVXuEiQ1WCGH2dtqHV6rZB1rfOoLqF2Wf5Tdc=";

    /** The plain password of a field the secure keyboard encrypted; other text stays as sent. */
    static String keyboardPlain(String sent) {
        if (sent == null || sent.isEmpty()) {
            return sent;
        }
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEYBOARD_RSA_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(sent)), "UTF-8");
            return text.substring(0, text.lastIndexOf('|'));
        } catch (Exception notEncrypted) {
            return sent;
        }
    }

    private MockResponse checkPassword(Accounts.User user, String password) {
        password = keyboardPlain(password);
        if (user.password == null) {
            pendingRegistrations.put(user.mobile, Boolean.TRUE); // the app goes on to set one
            return Accounts.fail(401, "YWT_USER_NOT_PASSWORD", user.mobile);
        }
        if (user.failedLogins >= Accounts.MAX_FAILED_LOGINS) {
            return Accounts.fail(401, "ACCOUNT_LOCKED", "密码错误次数过多，账号已锁定");
        }
        if (!user.password.equals(password)) {
            user.failedLogins++;
            int left = Accounts.MAX_FAILED_LOGINS - user.failedLogins;
            return left <= 0 ? Accounts.fail(401, "ACCOUNT_LOCKED", "密码错误次数过多，账号已锁定")
                    : Accounts.fail(401, "ACCOUNT_OR_PASSWORD_INVALID", "账号或密码错误，还可尝试" + left + "次");
        }
        return null;
    }

    private MockResponse checkCode(String mobile, String code) {
        String expected = mobile == null ? null : smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return Accounts.fail(401, "VERIFICATION_CODE_INVALID", "验证码错误");
        }
        smsCodes.remove(mobile); // one use
        return null;
    }

    private MockResponse signedIn(Accounts.User user, String deviceId, String miPushId, String resultStatus) {
        if (miPushId != null && !miPushId.isEmpty()) {
            user.miPushId = miPushId;
        }
        Map<String, Object> data = signInResponse(accounts.signIn(user, deviceId));
        if (resultStatus != null) {
            data.put("resultStatus", resultStatus);
        }
        return api.data(data);
    }

    private Map<String, Object> userInfo(Accounts.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", u.uid);
        data.put("username", u.username);
        data.put("nickname", u.nickname);
        data.put("mobile", u.mobile);
        data.put("hasMarginAccount", u.hasMarginAccount);
        data.put("hasOpenAccountCardList", u.hasOpenAccountCardList);
        data.put("imageUrl", u.profileImage);
        data.put("imageHashKey", u.imageHashKey);
        data.put("euid", "E" + u.uid);
        return data;
    }

    /** SignInResponse: "id" is the token the app keeps and sends back. */
    Map<String, Object> signInResponse(Accounts.Session s) {
        Map<String, Object> data = userInfo(s.user);
        data.put("id", s.token);
        data.put("duration", "7200");
        data.put("createAt", Accounts.iso(new Date(s.createdAt)));
        data.put("lastRefreshAt", Accounts.iso(new Date(s.createdAt)));
        data.put("refreshToken", s.user.refreshToken);
        data.put("success", true);
        return data;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    // ---- SM2 keys ---------------------------------------------------------------------------

    private synchronized AsymmetricCipherKeyPair keyPair(String type) {
        return keys.computeIfAbsent(type, t -> newKeyPair());
    }

    private AsymmetricCipherKeyPair newKeyPair() {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        ECNamedDomainParameters domain = new ECNamedDomainParameters(GMObjectIdentifiers.sm2p256v1,
                x9.getCurve(), x9.getG(), x9.getN(), x9.getH(), x9.getSeed());
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(domain, random));
        return gen.generateKeyPair();
    }

    private String privatePem(String type) {
        try {
            byte[] der = PrivateKeyInfoFactory.createPrivateKeyInfo(keyPair(type).getPrivate()).getEncoded();
            return pem("PRIVATE KEY", der);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String publicPem(String type) {
        try {
            byte[] der = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyPair(type).getPublic()).getEncoded();
            return pem("PUBLIC KEY", der);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pem(String label, byte[] der) {
        return "-----BEGIN " + label + "-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }

    /** Whether the signature is over prefix + a time stamp of the last maxAgeSeconds (or a minute ahead). */
    private boolean verifiesWithin(String type, String prefix, byte[] signature, int maxAgeSeconds) {
        if (signature.length == 0) {
            return false;
        }
        ECPublicKeyParameters pub = (ECPublicKeyParameters) keyPair(type).getPublic();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (int s = -60; s <= maxAgeSeconds; s++) {
            byte[] content = (prefix + format.format(new Date(now - s * 1000L))).getBytes();
            SM2Signer signer = new SM2Signer();
            signer.init(false, pub);
            signer.update(content, 0, content.length);
            try {
                if (signer.verifySignature(signature)) {
                    return true;
                }
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

}

/*
 * Inspects every response for HTTP 401 and reacts without changing the response. A 401 from a URL
 * ending in api/app/validate is treated as a signature failure and posted on the EventBus. Any
 * other 401 is read as a token error, and a sign-in alert broadcast is sent only when the token is
 * still the one the request was made with. Both paths read the body through peekBody, so callers
 * further down the chain can still consume it.
 */
package com.meldenix.gold.data.interceptor;

import android.content.Context;
import android.content.Intent;

import okhttp3.Response;
import okhttp3.Interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.signaturevalidate.EventMessage;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务器接口返回的未经授权（HttpCode 401）
 */
public class TokenInterceptor implements Interceptor {

    private Context context;
    private Gson gson;

    public TokenInterceptor(Gson gson, Context context) {
        this.gson = gson;
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // The token is read before proceeding so that a 401 can later be matched against the token
        // the request was sent with.
        String token = AccountHelper.getToken();
        Response response = chain.proceed(chain.request().newBuilder().build());
        // The validate check runs first, so a 401 from that endpoint never reaches
        // handleInvalidToken.
        if (response.request().url().toString().endsWith("api/app/validate") && (response.code() == 401)) {
            reportSignatureError(response);
        } else if (response.code() == 401) {
            handleInvalidToken(token, response);
        }
        return response;
    }

    private void handleInvalidToken(String token, Response response) throws IOException {
        try {
            // peekBody copies the body into memory, with no size limit here, and leaves the
            // original readable. An IOException from it propagates to the caller, while JSON
            // errors are only logged.
            JSONObject json = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
            String data = json.getString("data");
            ErrorResponse error = gson.fromJson(data, ErrorResponse.class);
            // Only INVALID_TOKEN and KICKED_OUT trigger anything; a 401 with any other errorName,
            // or a null parsed error, is silently passed through.
            if (error != null && (Objects.equals(error.getErrorName(), "INVALID_TOKEN")
                    || Objects.equals(error.getErrorName(), "KICKED_OUT"))) {
                // If another request has already replaced the token while this one was in flight,
                // the stale 401 is ignored so the user is not alerted about a token that is no
                // longer in use.
                if (!Objects.equals(token, AccountHelper.getToken())) {
                    LogUtil.info("receive invalid token, but token changed! ignore");
                } else {
                    LogUtil.info("receive invalid token!");
                    Intent intent = new Intent();
                    intent.setAction("com.meltara.plugin.signin.action.alert");
                    // show_dialog is set to false only for INVALID_TOKEN; for KICKED_OUT the extra
                    // is absent, leaving the receiver's default in effect.
                    if (Objects.equals(error.getErrorName(), "INVALID_TOKEN")) {
                        intent.putExtra("show_dialog", false);
                    }
                    intent.putExtra("error_name", error.getErrorName());
                    intent.putExtra("message", error.getMessage());
                    context.sendBroadcast(intent);
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            LogUtil.error("TokenResponseInterceptor parse error," + e.getMessage());
        }
    }

    /**
     * Unlike the token path, errorName and message are read from the top level of the body, and
     * any failure, including a missing key, is caught and only logged.
     */
    private void reportSignatureError(Response response) {
        try {
            JSONObject json = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
            String errorName = json.getString("errorName");
            String message = json.getString("message");
            EventBus.getDefault().post(new EventMessage(errorName, message));
        } catch (Exception e) {
            LogUtil.error("TokenResponseInterceptor parse error," + e.getMessage());
        }
    }
}

package com.meldenix.gold.data.interceptor;

import android.content.Context;
import android.content.Intent;

import c.ac;
import c.u;

import com.a.c.e_2;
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
public class TokenInterceptor implements u {

    private Context context;
    private e_2 gson;

    public TokenInterceptor(e_2 gson, Context context) {
        this.gson = gson;
        this.context = context;
    }

    @Override
    public ac a(u.a_2 chain) throws IOException {

        String token = AccountHelper.getUserName();
        ac response = chain.a(chain.a().e().a());
        if (response.a().a().toString().endsWith("api/app/validate") && (response.b() == 401)) {
            reportSignatureError(response);
        } else if (response.b() == 401) {
            handleInvalidToken(token, response);
        }
        return response;
    }

    private void handleInvalidToken(String token, ac response) throws IOException {
        try {
            JSONObject json = new JSONObject(response.g().g());
            String data = json.getString("data");
            ErrorResponse error = gson.a(data, ErrorResponse.class);
            if (Objects.equals(error.getErrorName(), "INVALID_TOKEN")
                    || Objects.equals(error.getErrorName(), "KICKED_OUT")) {
                if (!Objects.equals(token, AccountHelper.getUserName())) {
                    LogUtil.info("receive invalid token, but token changed! ignore");
                } else {
                    LogUtil.info("receive invalid token!");
                    Intent intent = new Intent();
                    intent.setAction("com.meltara.plugin.signin.action.alert");
                    if (Objects.equals(error.getErrorName(), "INVALID_TOKEN")) {
                        intent.putExtra("show_dialog", false);
                    }
                    intent.putExtra("error_name", error.getErrorName());
                    intent.putExtra("message", error.getMessage());
                    context.sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            LogUtil.error("TokenResponseInterceptor parse error," + e.getMessage());
        }
    }

    private void reportSignatureError(ac response) {
        try {
            JSONObject json = new JSONObject(response.g().g());
            String errorName = json.getString("errorName");
            String message = json.getString("message");
            EventBus.getDefault().d(new EventMessage(errorName, message));
        } catch (Exception e) {
            LogUtil.error("TokenResponseInterceptor parse error," + e.getMessage());
        }
    }
}

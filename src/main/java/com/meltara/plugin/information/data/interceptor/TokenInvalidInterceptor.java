/*
 * Watches responses for 401 errors whose body names INVALID_TOKEN or KICKED_OUT, and then
 * broadcasts a sign-in alert unless the user id changed while the request was in flight. The
 * response itself is always returned unchanged.
 */
package com.meltara.plugin.information.data.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.meltara.plugin.information.navigation.SignInBridge;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcasts a sign-in alert when a 401 response reports an invalid or kicked-out token.
 */
public class TokenInvalidInterceptor implements Interceptor {

  private Context context;
  private Gson gson;

  public TokenInvalidInterceptor(Gson gson, Context context) {
    this.gson = gson;
    this.context = context;
  }

  /**
   * java.util.Objects exists only from API 19, which matches the KITKAT requirement.
   */
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Override
  public Response intercept(Chain chain) throws IOException {
    // The id is read before proceeding, so a sign-in that completes during the request can be
    // detected afterwards.
    String preToken = SignInBridge.getUserId();
    Request request = chain.request();
    Response response = chain.proceed(request.newBuilder().build());
    if (response.code() == 401) {
      try {
        // peekBody copies the body into memory without consuming it, so the caller can still read
        // the response.
        JSONObject body = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
        // A body without a data field throws JSONException, which is caught below, and the
        // response is still returned.
        String data = body.getString("data");
        // Gson returns null for null or empty input, and that case exits early.
        ErrorResponse errorResponse = gson.fromJson(data, ErrorResponse.class);
        if (errorResponse == null) {
          return response;
        }
        if (Objects.equals(errorResponse.getErrorName(), "INVALID_TOKEN") ||
                Objects.equals(errorResponse.getErrorName(), "KICKED_OUT")){

          // token 已变化，可能已经重新登陆
          if (!Objects.equals(preToken, SignInBridge.getUserId())){
            LogUtil.info("receive invalid token, but token changed! ignore");
          } else {
            Intent intent = new Intent();
            intent.setAction("com.meltara.plugin.signin.action.alert");
            intent.putExtra("message", errorResponse.getMessage());
            // Only INVALID_TOKEN sets show_dialog to false, so for KICKED_OUT the receiver sees
            // that extra's default.
            if (Objects.equals(errorResponse.getErrorName(), "INVALID_TOKEN")) {
              intent.putExtra("show_dialog", false);
            }
            intent.putExtra("error_name", errorResponse.getErrorName());
            intent.putExtra("message", errorResponse.getMessage());
            context.sendBroadcast(intent);
          }
        }
      } catch (JSONException e) {
        // Parse failures are handed to ExceptionUtil and never block the response.
        ExceptionUtil.handleException(e);
      } catch (JsonSyntaxException e) {
        ExceptionUtil.handleException(e);
      }
    }
    return response;
  }
}

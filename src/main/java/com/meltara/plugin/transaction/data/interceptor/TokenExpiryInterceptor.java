/*
 * Watches responses for HTTP 401 and, when the error body names an invalid token or a kick-out,
 * broadcasts an alert intent through the given context so another component can react. The
 * response itself is passed back as received, and JSON or Gson parsing failures are only handed to
 * the shared exception handler.
 */
package com.meltara.plugin.transaction.data.interceptor;

import android.content.Context;
import android.content.Intent;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.ExceptionUtil;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenExpiryInterceptor implements Interceptor {

    private Gson gson;
    private Context context;

    public TokenExpiryInterceptor(Gson gson, Context context) {
        this.gson = gson;
        this.context = context;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // Builds an unmodified copy of the incoming request.
        Request request = chain.request().newBuilder().build();
        Response response = chain.proceed(request);

        if (response.code() == 401) {
            try {
                // peekBody reads a copy of the body, so the response returned below can still be
                // read by the caller. A body that isn't a JSON object, or lacks a data key, throws
                // JSONException and skips the broadcast.
                JSONObject statusObject = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
                String data = statusObject.getString("data");
                // The data value is taken as text and parsed a second time by Gson into
                // ErrorResponse.
                ErrorResponse errorResponse = gson.fromJson(data, com.meldenix.gold.common.datafetch.model.ErrorResponse.class);
                if (errorResponse != null && (Objects.equals(errorResponse.getErrorName(), "INVALID_TOKEN") || Objects.equals
                        (errorResponse.getErrorName(), "KICKED_OUT"))) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.meltara.plugin.signin.action.alert");
                    // Only INVALID_TOKEN sets show_dialog to false; for KICKED_OUT the extra is
                    // left absent.
                    if (Objects.equals(errorResponse.getErrorName(), "INVALID_TOKEN")) {
                        mIntent.putExtra("show_dialog", false);
                    }
                    mIntent.putExtra("error_name", errorResponse.getErrorName());
                    mIntent.putExtra("message",errorResponse.getMessage());
                    context.sendBroadcast(mIntent);
                }
            } catch (JSONException e) {
                ExceptionUtil.handleException(e);
            } catch (JsonSyntaxException e) {
                ExceptionUtil.handleException(e);
            }
        }
        return response;
    }
}

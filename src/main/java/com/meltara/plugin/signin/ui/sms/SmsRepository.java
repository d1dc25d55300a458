/*
 * Data source for the SMS verification screen. It sends a verification code through the injected
 * LoginApi and reports the result asynchronously to an SmsCallback. The login, account and card
 * queries are handed unchanged to a LoginManager taken from the SignInApplication singleton, not
 * from the constructor, and return whatever that manager returns.
 */
package com.meltara.plugin.signin.ui.sms;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.api.LoginApi;
import com.meltara.plugin.signin.model.MobileHolder;
import com.meltara.plugin.signin.model.ServerErrorException;
import com.meltara.plugin.signin.model.SignInRequest;
import com.meltara.plugin.signin.model.SignInResponse;
import com.meltara.plugin.signin.model.SmsSignInResponse;
import com.meltara.plugin.signin.model.UidHolder;
import com.meltara.plugin.signin.login.LoginManager;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.datafetch.model.ErrorResponse;
import com.meldenix.gold.common.util.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.HttpException;
import retrofit2.Response;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SmsRepository {
   private LoginApi api;
   private LoginManager loginService;

   public SmsRepository(LoginApi api) {
      this.api = api;
      // The LoginManager is looked up once here from the application's app component rather than
      // injected, so every later call uses that same instance.
      this.loginService = SignInApplication.getInstance().getAppComponent().getLoginManager();
   }

   /**
    * Success passes the response's MobileHolder data to the callback. Recognised failures pass an
    * ErrorResponse; all others go only to Timber.e.
    */
   void sendSmsCode(UidHolder request, final SmsRepository.SmsCallback callback) {
      // The map step unwraps the ApiResponse envelope so the consumer receives only its
      // MobileHolder payload; compose applies the project's Flowable schedulers before
      // subscribing.
      this.api.sendAuthCode(request).map(new Function<ApiResponse<MobileHolder>, Object>() {
         @Override
         public MobileHolder apply(ApiResponse<MobileHolder> response) {
            return response.getData();
         }
      }).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(ResponseConsumer.create(callback), new Consumer<Throwable>() {
         @Override
         public void accept(Throwable err) {
            // For HttpException errors the body is parsed as an ApiResponse wrapping an ErrorResponse. If
            // parsing throws, the callback is never called.
            if(err instanceof HttpException) {
               try {
                  // If errorBody() yields null, the string() call throws inside this try and is
                  // logged like a parse failure.
                  String apiResponse = ((HttpException)err).response().errorBody().string();

                  ErrorResponse errorResponse = (ErrorResponse)((ApiResponse)(new Gson()).fromJson(apiResponse, (new TypeToken<ApiResponse<ErrorResponse>>() {
                  }).getType())).getData();
                  callback.onError(errorResponse);
               } catch (Exception parseError) {
                  timber.log.Timber.e(parseError);
               }
            } else if(err instanceof ServerErrorException) {
               // A ServerErrorException carries its own error object; its name, message and uid
               // are copied into a fresh ErrorResponse so the callback sees the same shape as in
               // the HTTP branch.
               ErrorResponse errorResponse = new ErrorResponse();
               errorResponse.setErrorName(((ServerErrorException)err).getError().getErrorName());
               errorResponse.setMessage(((ServerErrorException)err).getError().getMessage());
               errorResponse.setUid(((ServerErrorException)err).getError().getUid());
               callback.onError(errorResponse);
            } else {
               timber.log.Timber.e(err);
            }

         }
      });
   }

   /**
    * Returns the manager's verify Flowable as is; no schedulers are applied here, so the caller
    * chooses the threads.
    */
   io.reactivex.Flowable<SignInResponse> requestLogin(SignInRequest request) {
      return this.loginService.verify(request);
   }

   /**
    * This and the next two calls run synchronously, returning the raw Retrofit Response and
    * rethrowing any exception from the manager.
    */
   Response<ApiResponse<SignInResponse>> login(String accountName, String password) throws Exception {
      return this.loginService.requestLoginByAccount(accountName, password);
   }

   Response<ApiResponse<SignInResponse>> queryAccount(String cardNo, String accountPassword) throws Exception {
      return this.loginService.requestLoginByCard(cardNo, accountPassword);
   }

   Response<ApiResponse<SmsSignInResponse>> fetchDetails(SignInRequest request) throws Exception {
      return this.loginService.requestAccountList(request);
   }

   /**
    * Receives the outcome of sendSmsCode: onSuccess with the MobileHolder payload, and onError
    * only for the HTTP and ServerErrorException failures that can be turned into an ErrorResponse.
    */
   public interface SmsCallback {
      void onSuccess(MobileHolder response);

      void onError(ErrorResponse error);
   }
}

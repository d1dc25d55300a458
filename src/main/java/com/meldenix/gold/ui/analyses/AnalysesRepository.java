/*
 * Fetches home data through NewsApi, keeps a copy in the local InformationDatabase, and reports
 * the analyses list to an AnalysesCallback. loadAnalyses is the public entry and hands off to
 * fetchAnalyses, which runs the request. The error path goes to notifyFailure, which picks
 * onFailure or onNetworkError depending on whether a cached home row exists. A failure while
 * writing the cache is passed to ExceptionUtil and does not stop the response from reaching the
 * callback.
 */
package com.meldenix.gold.ui.analyses;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.AnalysesResponse;
import com.meltara.plugin.information.data.model.EventItem;
import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.meltara.plugin.information.ui.home.dao.HomeEntity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AnalysesRepository {
  private final NewsApi homeService;
  private final InformationDatabase homeDatabase;
  private final Gson gson;

  public AnalysesRepository(NewsApi homeService,
      InformationDatabase homeDatabase, Gson gson) {
    super();
    Intrinsics.checkParameterIsNotNull(homeService, "homeService");
    Intrinsics.checkParameterIsNotNull(homeDatabase, "homeDatabase");
    Intrinsics.checkParameterIsNotNull(gson, "gson");
    this.homeService = homeService;
    this.homeDatabase = homeDatabase;
    this.gson = gson;
  }

  public final void loadAnalyses(AnalysesCallback callback) {
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    this.fetchAnalyses(callback);
  }

  private final void fetchAnalyses(final AnalysesCallback callback) {
    this.homeService.getHome().map((Function) (new Function() {
      @Override
      public Object apply(Object value) {
        return apply((ApiResponse) value);
      }

      // Caches the fetched home data locally, replacing the previous entry
      public final ApiResponse apply(ApiResponse model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        try {
          // deleteAll before insertAll leaves a single home row holding the latest response. If
          // building or writing the entity throws, the exception goes to ExceptionUtil and the
          // model is still returned, so the success consumer still runs.
          HomeEntity homeEntity = (HomeEntity) HomeEntity.fillWithValue((TimestampedRecord) (new HomeEntity()), model, gson);
          homeDatabase.getHomeDao().deleteAll();
          homeDatabase.getHomeDao().insertAll(homeEntity);
        } catch (Exception e) {
          ExceptionUtil.handleException((Throwable) e);
        }

        return model;
      }
    })).cache().compose(RxSchedulers.applySingleSchedulers()).subscribe((Consumer) (new Consumer() {
      @Override
      public void accept(Object value) {
        this.accept((ApiResponse<AnalysesResponse>) value);
      }

      // The response, its data and its analyses list are each null-checked and throw if missing;
      // only the analyses list reaches onSuccess.
      public final void accept(ApiResponse<AnalysesResponse> it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        AnalysesResponse data = it.getData();
        Intrinsics.checkExpressionValueIsNotNull(data, "it.data");
        List<EventItem> analyses = data.getAnalyses();
        Intrinsics.checkExpressionValueIsNotNull(analyses, "it.data.analyses");
        callback.onSuccess(analyses);
      }
    }), (Consumer) (new Consumer() {
      @Override
      public void accept(Object value) {
        this.accept((Throwable) value);
      }

      public final void accept(Throwable e) {
        Intrinsics.checkExpressionValueIsNotNull(e, "e");
        AnalysesRepository.this.notifyFailure(callback, e);
      }
    }));
  }

  /**
   * Wraps the error in a one-item Flowable and first passes the original throwable to
   * ExceptionUtil. If the home DAO still returns a cached row, Exceptions.propagate rethrows
   * inside map, the stream ends with that error and the callback gets onNetworkError. With no
   * cached row, the error is emitted as an item and the callback gets onFailure.
   */
  private final void notifyFailure(final AnalysesCallback callback, final Throwable throwable) {
    io.reactivex.Flowable.just((Object) throwable).map((Function) (new Function() {
      @Override
      public Object apply(Object value) {
        return apply((Throwable) value);
      }

      public final Throwable apply(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        ExceptionUtil.handleException(throwable);
        if (homeDatabase.getHomeDao().getHome() != null) {
          io.reactivex.exceptions.Exceptions.propagate(error);
        }

        return error;
      }
    })).compose(RxSchedulers.applyFlowableSchedulers()).subscribe((Consumer) (new Consumer() {
      @Override
      public void accept(Object value) {
        this.accept((Throwable) value);
      }

      public final void accept(Throwable it) {
        callback.onFailure();
      }
    }), (Consumer) (new Consumer() {
      @Override
      public void accept(Object value) {
        this.accept((Throwable) value);
      }

      public final void accept(Throwable it) {
        callback.onNetworkError();
      }
    }));
  }

  /**
   * Outcomes of loadAnalyses: onSuccess with the fetched list, or one of the two failure methods
   * chosen in notifyFailure.
   */
  public interface AnalysesCallback {
    void onSuccess(List<? extends EventItem> analyses);

    void onFailure();

    void onNetworkError();
  }
}

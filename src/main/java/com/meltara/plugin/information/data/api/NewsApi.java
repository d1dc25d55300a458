/*
 * Describes the news service as Retrofit endpoints for the home data, polled short news, calendar
 * entries, exclusive and marketing-comment articles, internal news, likes and comments. Every call
 * answers with an ApiResponse wrapper. One-shot calls return Single, while the short-news,
 * calendar and recommended-feed calls return Flowable. Detail endpoints take their id as a path
 * segment, which Retrofit URL-encodes and rejects when null, and null query values are left out of
 * the URL. The interface holds no state, so a Retrofit instance must create it before any call, as
 * ApiFactory does for KeywordApi.
 */
package com.meltara.plugin.information.data.api;

import com.meltara.plugin.information.data.model.AnalysesResponse;
import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meltara.plugin.information.data.model.ArticleVotes;
import com.meltara.plugin.information.data.model.CalendarDetail;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model.CommentRequest;
import com.meltara.plugin.information.data.model.DeviceReport;
import com.meltara.plugin.information.data.model.DeviceRequest;
import com.meltara.plugin.information.data.model.HomeFeed;
import com.meltara.plugin.information.data.model.LikeInfo;
import com.meltara.plugin.information.data.model.NewsArticle;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meltara.plugin.information.data.model.NewsItem;
import com.meltara.plugin.information.data.model.NewsRequest;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.data.model.ShortNewsAnalysis;
import com.meldenix.gold.common.datafetch.model.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Paging parameter names differ by endpoint: the exclusive and marketing lists send pageNum and
 * size, internal news sends page and size, and the comment calls send page and pageSize. Any
 * shared paging code must therefore map the names per call. Detail and comment calls send a
 * caller-supplied value under the mobile query key, whether the Java parameter is named userId or
 * authorized. markLiked and unmarkLiked share one path and differ only in verb: POST carries a
 * DeviceReport body, and DELETE carries deviceId and source queries. likeNews instead posts a
 * NewsRequest to a separate news_like path.
 */
public interface NewsApi {

  /**
   * 获取首页聚合信息
   */
  @GET("home")
  Single<ApiResponse<AnalysesResponse>> getHome();


  /**
   * poll实时事件获取
   */
  @GET("news/short")
  Flowable<ApiResponse<List<ShortNews>>> getShortNews(@Query("start_time") String startTime);

  /**
   * 实时事件详情页
   */
  @GET("news/short/{short_news_id}")
  Flowable<ApiResponse<ShortNewsAnalysis>> getShortNewsDetail(@Path("short_news_id") String shortNewsId);

  /**
   * 获取日历信息
   */
  @GET("news/calendar")
  Flowable<ApiResponse<List<CalendarItem>>> getCalendar(@Query("from") String startTime,
                                                        @Query("to") String endTime);

  /**
   * 日历详情专业解读
   */
  @GET("news/calendar/{calendar_id}")
  Flowable<ApiResponse<CalendarDetail>> getCalendarDetail(@Path("calendar_id") String calendarId);

  /**
   * 行情专享
   */
  @GET("news/exclusive")
  Single<ApiResponse<List<NewsDetail>>> getExclusiveNews(@Query("pageNum") int pageNum,
                                                         @Query("size") int size);

  /**
   * 行情专享详情
   */
  @GET("news/exclusive/{information_detail_id}")
  Single<ApiResponse<ArticleDetail>> getExclusiveDetail(@Path("information_detail_id") String detailId,
                                                        @Query("deviceId") String deviceId,
                                                        @Query("mobile") String userId);


  /**
   * 营销评论列表
   */
  @GET("news/marketing_comment")
  Single<ApiResponse<List<ArticleSummary>>> getMarketingComments(@Query("pageNum") int pageNum,
                                                                 @Query("size") int size);

  /**
   * 营销评论详情
   */
  @GET("news/marketing_comment/v2/{id}")
  Single<ApiResponse<ArticleDetail>> getMarketingCommentDetail(@Path("id") String detailId,
                                                               @Query("deviceId") String deviceId,
                                                               @Query("mobile") String userId);


  /**
   * 获取推荐资讯
   */
  @GET("news")
  Flowable<ApiResponse<HomeFeed>> getNews();

  /**
   * 获取正金事件列表
   */
  @GET("news/internal")
  Single<ApiResponse<List<NewsItem>>> getInternalNews(@Query("page") int page, @Query("size") int size);

  /**
   * 资讯点赞
   */
  @POST("news/{information_detail_id}/news_like")
  Single<ApiResponse<LikeInfo>> likeNews(@Path("information_detail_id") String detailId, @Body NewsRequest newsRequest);

  /**
   * 获取一条资讯详情
   */
  @GET("news/{information_detail_id}")
  Single<ApiResponse<NewsArticle>> getNewsDetail(@Path("information_detail_id") String detailId, @Query("id") String articleId);

  /**
   * 对某篇文章打赏
   */
  @POST("news/{information_detail_id}/liked")
  Single<ApiResponse<ArticleVotes>> markLiked(@Path("information_detail_id") String detailId, @Body DeviceReport deviceReport);

  /**
   * 取消对某篇文章的打赏
   */
  @DELETE("news/{information_detail_id}/liked")
  Single<ApiResponse<ArticleVotes>> unmarkLiked(@Path("information_detail_id") String detailId, @Query("deviceId") String appId, @Query("source") String pushToken);

  /**
   * 创建一条评论
   */
  @POST("news/comments")
  Single<ApiResponse<ArticleDetail.CommentReply>> postComment(@Body CommentRequest commentRequest);

  /**
   * 获取某条评论的回复
   */
  @GET("news/comments/reply/{id}")
  Single<ApiResponse<ArticleDetail.ArticleComment>> getCommentReplies(@Path("id") String commentId,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("mobile") String authorized);

  /**
   * 获取更多的评论
   */
  @GET("news/comments")
  Single<ApiResponse<List<ArticleDetail.ArticleComment>>> getComments(@Query("sourceId") String articleId,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("sourceType") String sourceType,
                                                        @Query("mobile") String authorized);

  /**
   * 赞一条评论
   */
  @POST("news/comments/{id}/like")
  Single<ApiResponse<Boolean>> likeComment(@Path("id") String id, @Body DeviceRequest deviceRequest);

}

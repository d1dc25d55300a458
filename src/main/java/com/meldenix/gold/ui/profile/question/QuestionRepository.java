/*
 * Wraps MainApi's question endpoints: each load method requests the data, unwraps it from
 * ApiResponse, applies the shared scheduler transformer and hands the outcome to the caller's
 * MvpView through the small consumer classes.
 */
package com.meldenix.gold.ui.profile.question;

import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.data.model.QuestionCategory;

import io.reactivex.functions.Function;

import java.util.List;

public class QuestionRepository {
   private MainApi dataRepository;

    QuestionRepository(MainApi dataRepository) {
        this.dataRepository=dataRepository;
    }
    public void loadCategories(MvpView<List<QuestionCategory>> callback) {
        // Mapping to Object lets the raw consumers accept the list; since RxJava's map rejects
        // null, a response whose data is null reaches onError rather than onSuccess.
        dataRepository.getQaCategories().map((Function<ApiResponse<List<QuestionCategory>>, Object>) ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(CategorySuccessConsumer.create(callback), CategoryErrorConsumer.create(callback));
    }

    public void loadQuestions(String categoryId, MvpView<List<Question>> callback) {
        dataRepository.getQaList(categoryId).map((Function<ApiResponse<List<Question>>, Object>) ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(QuestionSuccessConsumer.create(callback), QuestionErrorConsumer.create(callback));
    }
}

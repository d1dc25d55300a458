/*
 * Shows the list of question categories inside QuestionActivity and switches between loading,
 * empty, error and content states. onCreate builds a QuestionComponent to get a presenter;
 * onCreateView wraps the layout in an ErrorContainerLayout, binds views, attaches to the presenter
 * and starts the load, whose results come back through the CategoryView methods. onDestroyView
 * detaches before unbinding.
 */
package com.meldenix.gold.ui.profile.question.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.meldenix.gold.ui.profile.question.QuestionComponentImpl;
import com.meldenix.gold.view.ViewDividerItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class QuestionCategoryFragment extends Fragment implements CategoryView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.question_recycler_view)
    RecyclerView recyclerView;
    /**
     * Set by injection in onCreate; must be non-null before onCreateView runs.
     */
    CategoryPresenter presenter;

    private CategoryAdapter adapter;
    private Unbinder unbinder;
    private ErrorContainerLayout errorContainer;

    public static QuestionCategoryFragment newInstance() {
        return new QuestionCategoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new component on each onCreate, so a recreated fragment gets a new presenter and
        // MainApi; the app component is read through getActivity.
        QuestionComponentImpl.builder()
                .setAppComponent(CMBGoldApplication.from(getActivity()).getComponent())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to container; the ErrorContainerLayout returned below becomes the
        // fragment's view.
        View rootView = inflater.inflate(R.layout.fragment_profile_question, container, false);
        errorContainer = new ErrorContainerLayout(getContext());
        errorContainer.setContentView(rootView);
        // Binds against errorContainer, whose tree holds rootView, so every bound id, including
        // error_page_refresh_button, must be found under it.
        unbinder = ButterKnife.bind(this, errorContainer);
        // The view must be attached before setupViews, because loadCategories calls showLoading on
        // it at once.
        presenter.attachView(this);
        setupViews();
        return errorContainer;
    }

    private void setupViews() {
        title.setText(R.string.question_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewDividerItemDecoration itemDecoration = new ViewDividerItemDecoration(LayoutInflater.from(getContext()).inflate(R.layout.divider_1dp, recyclerView, false));
        itemDecoration.setInset(getResources().getDimensionPixelSize(R.dimen.length_16));
        recyclerView.addItemDecoration(itemDecoration);
        // The cast requires QuestionActivity as host; rows use it to navigate.
        adapter = new CategoryAdapter((QuestionActivity) getActivity());
        recyclerView.setAdapter(adapter);
        // Runs on every onCreateView, so popping back from the question list reloads the
        // categories.
        presenter.loadCategories();
    }

    @Override
    public void onDestroyView() {
        // Detaching first makes late repository callbacks see no view before unbind clears the
        // bound fields.
        presenter.detachView();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showCategories(List<QuestionCategory> questionCategories) {
        // An empty list leaves the content page empty; the empty state is only shown on a failure
        // while online.
        adapter.replaceItems(questionCategories);
    }

    @OnClick(R.id.error_page_refresh_button)
    void refresh(View v) {
        // Reloads from the error page's refresh button; the presenter shows loading again first.
        presenter.loadCategories();
    }

    @Override
    public void showLoading() {
        errorContainer.showLoading();
        // Content fills from the top while loading and once shown, while the empty and error pages
        // are centered and hide the bottom section.
        setContentGravity(Gravity.NO_GRAVITY);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(true);
    }

    @Override
    public void showEmpty() {
        errorContainer.showEmpty();
        setContentGravity(Gravity.CENTER);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(false);
    }

    @Override
    public void showError() {
        errorContainer.showError();
        setContentGravity(Gravity.CENTER);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(false);
    }

    public void onRetry(int code) {
    }

    private void setContentGravity(int gravity) {
        // New MATCH_PARENT params replace whatever the container had, carrying only the new
        // gravity.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = gravity;
        errorContainer.setLayoutParams(layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first, then reports the event to the analytics
        // helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Shows the questions of one category, whose id comes from the "category_id" argument, in a
 * RecyclerView with divider lines, and swaps in an error page when loading fails. In onCreate the
 * question component injects the presenter. onCreateView wraps the inflated layout in an
 * ErrorContainerLayout, binds views against that container, attaches itself to the presenter and
 * starts the load. The presenter then moves the screen through showLoading, showQuestions,
 * showLoadError and showNetworkError, and each state also shows or hides the host
 * QuestionActivity's bottom section. The refresh button reloads the same category.
 */
package com.meldenix.gold.ui.profile.question.list;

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
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.meldenix.gold.ui.profile.question.QuestionComponentImpl;
import com.meldenix.gold.view.ViewDividerItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class QuestionListFragment extends Fragment implements QuestionListView {
    public static QuestionListFragment newInstance() {
        return new QuestionListFragment();
    }

    /**
     * Package-private so QuestionListFragmentInjector can assign it; it is set in onCreate, before
     * onCreateView uses it.
     */
    QuestionListPresenter presenter;

    private ErrorContainerLayout errorContainer;
    private QuestionAdapter adapter;
    private Unbinder unbinder;
    /**
     * Stays null when the fragment has no arguments; the presenter then shows the load error
     * without making a request.
     */
    private String categoryId;

    @BindView(R.id.question_recycler_view)
    RecyclerView questionRecyclerView;
    @BindView(R.id.title)
    TextView title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuestionComponentImpl.builder()
                .setAppComponent(CMBGoldApplication.from(getActivity()).getComponent())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_question, container, false);
        // The error container becomes the fragment's root view and holds the inflated layout as
        // its content, so it can switch between that content and its error pages.
        errorContainer = new ErrorContainerLayout(getContext());
        errorContainer.setContent(view);
        // Binding runs against the container, so every id bound here, including the refresh
        // button, is looked up in the container's whole view tree.
        unbinder = ButterKnife.bind(this, errorContainer);

        // The view must be attached before initViews starts the load, because loadQuestions calls
        // getView() at once.
        presenter.attachView(this);
        initViews();
        return errorContainer;
    }

    private void initViews() {
        title.setText(R.string.question_top);

        questionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is a 1dp layout inset by the length_16 dimension converted to pixels.
        RecyclerView.ItemDecoration divider =
                new ViewDividerItemDecoration(LayoutInflater.from(getContext()).inflate(R.layout.divider_1dp, questionRecyclerView, false));
        ((ViewDividerItemDecoration) divider).setInset(getResources().getDimensionPixelSize(R.dimen.length_16));
        questionRecyclerView.addItemDecoration(divider);

        adapter = new QuestionAdapter((QuestionActivity) getActivity());
        questionRecyclerView.setAdapter(adapter);

        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
        }
        presenter.loadQuestions(categoryId);
    }

    @Override
    public void onDestroyView() {
        // Detaching first means repository callbacks that arrive later find no attached view and
        // are dropped by the presenter.
        presenter.detachView();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showQuestions(List<Question> questions) {
        adapter.replaceItems(questions);
    }

    @OnClick(R.id.error_page_refresh_button)
    void refresh(View view) {
        presenter.loadQuestions(categoryId);
    }

    @Override
    public void showErrorCode(int errorCode) {}

    @Override
    public void showLoading() {
        // Loading switches back to the content layout with no gravity, so the list is visible
        // again after an error page, and the bottom section is shown.
        errorContainer.showContent();
        setContentGravity(Gravity.NO_GRAVITY);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(true);
    }

    @Override
    public void showLoadError() {
        // The error page is centered by setting the container's gravity to CENTER, and the bottom
        // section is hidden.
        errorContainer.showErrorPage();
        setContentGravity(Gravity.CENTER);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(false);
    }

    @Override
    public void showNetworkError() {
        // Same as the load error state, but with the network error page.
        errorContainer.showNetworkErrorPage();
        setContentGravity(Gravity.CENTER);
        ((QuestionActivity) getActivity()).setBottomSectionVisible(false);
    }

    private void setContentGravity(int gravity) {
        // Fresh match-parent params are built on each call, so gravity is the only thing that
        // differs between the states.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = gravity;
        errorContainer.setLayoutParams(layoutParams);
    }

    /**
     * This and the next three lifecycle overrides keep the normal behavior and then report the
     * event to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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

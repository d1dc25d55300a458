/*
 * Shows one question and its answer, read from the "question" and "answer" string arguments that a
 * tapped list row puts in its Bundle. On view creation it binds the two text views, fills them and
 * hides the host QuestionActivity's bottom section. The binding is released in onDestroyView. The
 * remaining lifecycle overrides keep the normal handling and then report each event to the
 * analytics helper.
 */
package com.meldenix.gold.ui.profile.question.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldenix.gold.R;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QuestionAnswerFragment extends Fragment {
    private Unbinder unbinder;

    public static QuestionAnswerFragment newInstance() {
        return new QuestionAnswerFragment();
    }

    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.answer)
    TextView answer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answer, container, false);
        // Binding must come before populateContent, since the question and answer fields stay null
        // until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);

        populateContent();
        return view;
    }

    private void populateContent() {
        // Without arguments both text views keep whatever the layout gives them, yet the bottom
        // section is still hidden afterwards.
        if (getArguments() != null) {
            String questionContent = getArguments().getString("question");
            String answerContent = getArguments().getString("answer");

            question.setText(questionContent);
            answer.setText(answerContent);
        }

        ((QuestionActivity) getActivity()).setBottomSectionVisible(false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the question and answer fields so the fragment stops holding the
        // destroyed views; calling it a second time throws from the binding's unbind.
        unbinder.unbind();
        super.onDestroyView();
    }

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

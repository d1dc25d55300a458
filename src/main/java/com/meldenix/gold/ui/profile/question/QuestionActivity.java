/*
 * Hosts the question screens: it shows the category list first, lets its fragments swap the
 * content area for deeper pages, and offers a feedback link in a bottom section. Fragments call
 * back into it to navigate and to show or hide that bottom section, so they need this activity as
 * their host.
 */
package com.meldenix.gold.ui.profile.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.R;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.ui.profile.feedback.FeedbackActivity;
import com.meldenix.gold.ui.profile.question.category.QuestionCategoryFragment;

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.bottom_section_layout)
    LinearLayout bottomSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_question);
        // Binding must follow setContentView so the toolbar, divider and bottom section can be
        // found; setSupportActionBar then uses the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The category fragment is added only on first creation; after recreation the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            addCategoryFragment();
        }
    }

    private void addCategoryFragment() {
        QuestionCategoryFragment categoryFragment = QuestionCategoryFragment.newInstance();
        // Added without a back-stack entry, so it stays as the base page that Back returns to.
        getSupportFragmentManager().beginTransaction().add(R.id.question_layout, categoryFragment, "QuestionCategoryFragment").commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, String tag) {
        // Each replacement goes on the back stack under tag, so Back undoes it and shows the
        // previous page; commitAllowingStateLoss lets it run even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.question_layout, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void setBottomSectionVisible(boolean visible) {
        // The divider and the bottom section always change together.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomSection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.question_goto_feedback)
    void gotoFeedback(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }
}

/*
 * Binds three lecture entries of fragment_novice_school through bindLecture. On each click,
 * bindLecture posts a new TabItem on the default EventBus carrying the entry's title string and
 * its TabItem type constant.
 */
package com.meltara.plugin.information.ui.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldenix.gold.common.datafetch.model.TabItem;
import com.meltara.plugin.information.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The information tab's newbie-school page. Each lecture entry posts a TabItem of its type, on which
 * the home screen opens the lecture pages (HomeFragment.onGotoSchoolDetailEvent).
 */
public class NoviceSchoolFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novice_school, container, false);
        bindLecture(view, R.id.school_raiders, R.string.school_raiders, TabItem.RAIDERS);
        bindLecture(view, R.id.school_test, R.string.school_test, TabItem.TEST);
        bindLecture(view, R.id.school_gold, R.string.school_gold, TabItem.GOLD);
        return view;
    }

    private void bindLecture(View view, int id, int title, String type) {
        // The title is resolved with getString at click time, not at bind time; the fragment keeps
        // no state, so every click posts a fresh event.
        view.findViewById(id).setOnClickListener(v -> EventBus.getDefault().post(new TabItem(getString(title), type)));
    }
}

/*
 * Fragment hosting FastNewsList. onCreateView builds an ErrorContainerLayout as the root and
 * attaches a FastNewsList over it and the inflated layout. onViewCreated requests the first page,
 * and onDestroy detaches the presenter.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.base.BaseFragment;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

/**
 * The fast news tab: the news list by date (FastNewsList) as the tab's page.
 */
public class FastNewsFragment extends BaseFragment {

    // Written by FastNewsFragmentInjector, so it must not be private.
    FastNewsPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the view is made, which needs the presenter.
        FastNewsComponent.builder()
                .setAppComponent(InformationApplication.from(getContext()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The error container is returned as the fragment's root, and FastNewsList gets it along
        // with the content view.
        ErrorContainerLayout errorContainer = new ErrorContainerLayout(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_fast_news, container, false);
        // A new FastNewsList is attached each time onCreateView runs.
        presenter.attachView(new FastNewsList(getContext(), errorContainer, contentView, presenter));
        return errorContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts after onCreateView has attached the list, so its result has a view to go
        // to.
        presenter.loadFirstPage();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}

/*
 * Activity hosting FastNewsList. onCreate injects the presenter and sets up the layout and
 * toolbar. It then attaches a FastNewsList built over the error container and the inflated fast
 * news layout, and asks the presenter for the first page. onDestroy detaches the presenter.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

/**
 * The fast news list on a screen of its own, under a toolbar whose back button closes it.
 */
public class FastNewsActivity extends BaseActivity {

    // Written by FastNewsActivityInjector, so it must not be private.
    FastNewsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because presenter is used later in this method and is null until
        // then.
        FastNewsComponent.builder()
                .setAppComponent(InformationApplication.from(this).getAppComponent())
                .build()
                .inject(this);
        setContentView(R.layout.activity_fast_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.information_tab_fast_news);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new FastNewsClickListener(this));

        ErrorContainerLayout errorContainer = findViewById(R.id.error_container_layout);
        View contentView = View.inflate(this, R.layout.fragment_fast_news, null);
        presenter.attachView(new FastNewsList(this, errorContainer, contentView, presenter));
        // The first page is requested only after attachView, so it has a view to show on.
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The toolbar's back button.
     */
    void onViewClick(View view) {
        finish();
    }
}

/*
 * Shows a fixed list of full-screen images in a ViewPager, and an inner adapter builds each page
 * on demand. Only the last page's enter button leads on. Pressing it saves the build's welcome
 * page version to local preferences, opens MainActivity and closes this activity. onCreate loads
 * the preferences before the adapter is set, so they are ready before any enter button can be
 * pressed.
 */
package com.meldenix.gold.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldenix.gold.BuildConfig;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.main.MainActivity;

/**
 * First-run welcome pages. Leaving them stores the current welcome page version, so the launch
 * screen goes straight to the main screen from then on.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * One image per page, in display order. The array length sets the page count and which page is
     * last, so adding a drawable adds a page and moves the enter button onto it.
     */
    private static final int[] PAGES = {
            R.drawable.welcome_page_1,
            R.drawable.welcome_page_2,
            R.drawable.welcome_page_3
    };

    private AppPreferences preferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        preferencesHelper = CMBGoldApplication.from(this).getComponent().getLocalDataSource();

        ViewPager pager = findViewById(R.id.welcome_pager);
        pager.setAdapter(new WelcomePagerAdapter());
    }

    private void enterMain() {
        preferencesHelper.setWelcomePageVersion(BuildConfig.WELCOME_PAGE_VERSION);
        startActivity(new Intent((Context) this, MainActivity.class));
        // finish removes this screen from the back stack, so pressing back on the main screen does
        // not return to the welcome pages.
        finish();
    }

    private final class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key returned by instantiateItem is the page view itself, so a view matches only
            // itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false, so the page view itself is returned and addView below adds it
            // exactly once.
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_welcome_page, container, false);
            ImageView image = page.findViewById(R.id.welcome_image);
            image.setImageResource(PAGES[position]);
            View enter = page.findViewById(R.id.welcome_enter);
            // Only the last page offers the way into the app.
            if (position == PAGES.length - 1) {
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMain();
                    }
                });
            } else {
                enter.setVisibility(View.GONE);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the page view, so it can be cast and removed directly.
            container.removeView((View) object);
        }
    }
}

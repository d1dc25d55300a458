/*
 * Feeds a ViewPager from a LocalMedia list. Each page is a new ImageView filling the container and
 * loaded through ImageLoader. That view is itself the page key, which is why isViewFromObject
 * compares identity and destroyItem removes the same object. The list is held by reference and
 * getCount reads it live.
 */
package com.meldenix.gold.ui.pictureselector.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;

import java.util.List;

/**
 * One full-screen picture per page.
 */
public final class PreviewPagerAdapter extends PagerAdapter {
    private final List<LocalMedia> medias;
    private final Activity activity;

    public PreviewPagerAdapter(List<LocalMedia> medias, Activity activity) {
        this.medias = medias;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LocalMedia media = medias.get(position);
        // A cropped copy wins over a compressed one, and either over the original.
        String path = media.isCut() ? media.getCutPath()
                : media.isCompressed() ? media.getCompressPath() : media.getPath();
        // Example: a picture that was compressed but not cut shows its compressPath.
        ImageLoader.INSTANCE.loadImage(path, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Views are not recycled: the removed view is dropped, and revisiting the page builds a
        // new one.
        container.removeView((View) object);
    }
}

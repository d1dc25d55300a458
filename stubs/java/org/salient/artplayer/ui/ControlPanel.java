// Stand-in for ArtPlayer (org.salient.artplayer), a video player that no registry serves here. Plain:
// the panel over the video: a cover image and a (hidden) wifi alert with its text and confirm
// button, found by the ids video_cover, tvAlert and tvConfirm of the app's resources.
package org.salient.artplayer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ControlPanel extends FrameLayout {

    private final LinearLayout wifiAlert;

    public ControlPanel(Context context) {
        super(context);
        ImageView cover = new ImageView(context);
        cover.setId(idOf("video_cover"));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        wifiAlert = new LinearLayout(context);
        wifiAlert.setOrientation(LinearLayout.VERTICAL);
        TextView alert = new TextView(context);
        alert.setId(idOf("tvAlert"));
        TextView confirm = new TextView(context);
        confirm.setId(idOf("tvConfirm"));
        confirm.setOnClickListener(v -> wifiAlert.setVisibility(View.GONE));
        wifiAlert.addView(alert);
        wifiAlert.addView(confirm);
        wifiAlert.setVisibility(View.GONE);
        addView(wifiAlert, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    /**
     * Shown before playing over a mobile network.
     */
    public void showWifiAlert() {
        TextView alert = (TextView) wifiAlert.getChildAt(0);
        TextView confirm = (TextView) wifiAlert.getChildAt(1);
        alert.setText("You are not on Wi-Fi");
        confirm.setText("Play");
        wifiAlert.setVisibility(View.VISIBLE);
    }
}

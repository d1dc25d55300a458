// Stand-in for ArtPlayer (org.salient.artplayer), a video player that no registry serves here. Plain:
// a FrameLayout that keeps the url it is set up with and shows its control panel; it never plays.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.salient.artplayer.ui.ControlPanel;

public class VideoView extends FrameLayout {

    private String dataSourceUrl;
    private ControlPanel controlPanel;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url) {
        this.dataSourceUrl = url;
    }

    public String getDataSourceUrl() {
        return dataSourceUrl;
    }

    public void setControlPanel(ControlPanel panel) {
        if (controlPanel != null) {
            removeView(controlPanel);
        }
        controlPanel = panel;
        if (panel != null) {
            addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public ControlPanel getControlPanel() {
        return controlPanel;
    }
}

/*
 * Shows a popup that fills the window, with a close button and an open button. Both buttons
 * dismiss it. The open button also walks the context chain to find the hosting MainActivity and
 * asks it to open the rewards page. showDialog shows the dialog before returning it, and showing
 * it runs onCreate, which inflates the layout and wires both buttons.
 */
package com.meldenix.gold.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.meldenix.gold.R;
import com.meldenix.gold.ui.main.MainActivity;

/**
 * Weekly popup that recommends claiming the red packet. The open button goes to the red packet
 * page through the main screen, which asks for a login first when needed.
 */
public class RecommendRedPacketDialog extends Dialog {

    public RecommendRedPacketDialog(Context context) {
        super(context);
    }

    /**
     * Creates the popup, shows it at once and returns it so the caller can tell whether it is
     * still showing.
     */
    public static RecommendRedPacketDialog showDialog(Context context) {
        RecommendRedPacketDialog dialog = new RecommendRedPacketDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend_red_packet);
        // Colour 0 is fully transparent ARGB, so only the popup layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(R.id.recommend_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.recommend_red_packet_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Context host = getContext();
                // The dialog's context may wrap the activity, so base contexts are unwrapped until
                // a MainActivity turns up or the chain reaches a context that is not a wrapper.
                // When no MainActivity is found, the click only dismisses.
                while (!(host instanceof MainActivity) && host instanceof ContextWrapper) {
                    host = ((ContextWrapper) host).getBaseContext();
                }
                if (host instanceof MainActivity) {
                    ((MainActivity) host).openRewards();
                }
            }
        });
    }
}

/*
 * Shows the reward rules screen and re-wraps six text values so lines break at single characters
 * within each view's width. After inflation each value view gets a one-shot global layout
 * listener; on the first layout pass, when the width is known, it measures the text with the
 * view's Paint, inserts line breaks and sets the result back. The fragment installs its toolbar as
 * the host activity's action bar, and its lifecycle overrides report events to the analytics
 * helper.
 */
package com.meldenix.gold.ui.profile.rewards;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RewardRuleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_profile_reward_rule, viewGroup, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.reward_rules_toolbar);
        // The host must be a PacketShareActivity; any other activity makes this cast throw.
        PacketShareActivity packetShareActivity = (PacketShareActivity) getActivity();
        packetShareActivity.setSupportActionBar(toolbar);
        TextView textView1 = (TextView) view.findViewById(R.id.reward_rules_content_list_value1);
        textView1.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView1));
        TextView textView2 = (TextView) view.findViewById(R.id.reward_rules_content_list_value2);
        textView2.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView2));
        TextView textView3 = (TextView) view.findViewById(R.id.reward_rules_content_list_value3);
        textView3.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView3));
        TextView textView4 = (TextView) view.findViewById(R.id.reward_rules_content_list_value4);
        textView4.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView4));
        TextView textView5 = (TextView) view.findViewById(R.id.reward_rules_content_list_value5);
        textView5.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView5));
        TextView textView6 = (TextView) view.findViewById(R.id.reward_rules_content_list_value6);
        textView6.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(textView6));
        return view;
    }

    // Re-wraps the text once the view has been laid out and its width is known
    private class TextFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;

        public TextFitListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the setText below, which triggers another layout pass, does not run
            // the wrapping again.
            this.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String wrappedText = RewardRuleFragment.this.wrapTextToWidth(this.textView);
            // An empty result leaves the view unchanged; empty text, for example, comes back as an
            // empty string.
            if (!TextUtils.isEmpty(wrappedText)) {
                this.textView.setText(wrappedText);
            }
        }
    }

    // Inserts line breaks at character boundaries so each line fits the view's content width
    private String wrapTextToWidth(TextView textView) {
        String text2 = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        int minWidth = textView.getWidth();
        int paddingLeft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        // Carriage returns are dropped and the text is split on line feeds; split discards
        // trailing empty strings, so "a\n" gives just ["a"], and the final-newline check below
        // restores the line feed.
        String[] lines = text2.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            // Available width is the view width minus left and right padding; a source line that
            // fits is copied unchanged.
            if (((double) textPaint.measureText(line)) <= ((double) ((minWidth - paddingLeft) - paddingRight))) {
                builder.append(line);
            } else {
                int lineMaxCharCount = 0;
                // If the view is no wider than its padding, no character fits, so the
                // first-on-line rule puts each character on its own line.
                float lineCurWidth = 0.0f;
                while (true) {
                    int currentCharWidth = lineMaxCharCount;
                    int currentLineWidth = line.length();
                    if (currentCharWidth == currentLineWidth) {
                        break;
                    }
                    char ch = line.charAt(currentCharWidth);
                    float charWidth = textPaint.measureText(String.valueOf(ch));
                    lineCurWidth += charWidth;
                    // A character that starts a line is always placed, even if it is wider than the line.
                    if (lineCurWidth <= ((float) ((minWidth - paddingLeft) - paddingRight)) || lineCurWidth == charWidth) {
                        builder.append(ch);
                    } else {
                        // Break the line and measure this character again on the next one
                        builder.append('\n');
                        currentCharWidth--;
                        lineCurWidth = 0.0f;
                    }
                    // Example: available width 80 and "ABCDE" with every glyph 20 wide: A to D
                    // reach 80 and are appended, E reaches 100 so a break is added and the index
                    // steps back; E then starts the next line, giving "ABCD\nE".
                    lineMaxCharCount = currentCharWidth + 1;
                }
            }
            // Every source line, wrapped or not, ends with a line feed here.
            builder.append('\n');
        }
        // The trailing line feed added above is removed unless the original text ended with one;
        // for empty text this leaves an empty string.
        if (!text2.endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        String resultStr = builder.toString();
        return resultStr;
    }

    /**
     * Each lifecycle override calls the superclass first and then reports the event to the
     * analytics helper.
     */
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
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Wraps a chart view and a loading overlay in one frame and passes configuration and data on to
 * the chart. The chart is added first and the overlay after it, so the overlay draws on top when
 * shown. Data arrives through loadStream, which hands the stream to ChartParser. Each parse
 * callback pushes the parsed data into the chart, hides the overlay and forwards the outcome to
 * the caller's callback. The other setters turn strings or flags into chart view calls that
 * redraw.
 */
package com.talvivex.android.libtc.chartn;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;

import java.io.InputStream;

public class ChartContainer extends FrameLayout {
    public boolean detached;
    public int collapsedLeft;
    public int collapsedTop;
    public boolean collapsed;

    private ChartView chartView;
    private View loadingView;

    private MainIndicator chartType;
    private int state = 0;

    public ChartContainer(Context context) {
        this(context, null);
    }

    public ChartContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // In the layout editor no children are created, so chartView and loadingView stay null;
        // the null checks in updateChart, setAnimated and invalidate cover that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
            return;
        }
        ChartView chartView = new ChartView(context);
        addView(chartView);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chartView.setLayoutParams(layoutParams);

        this.chartView = chartView;

        // Inflated with attachToRoot false so its layout parameters are resolved against this
        // frame, then added explicitly; it stays hidden until setLoading(true).
        View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_chart_loading, this, false);
        loadingView.setVisibility(View.GONE);
        addView(loadingView);
        this.loadingView = loadingView;
    }

    public void redraw() {
        chartView.refresh();
    }

    public void updateChart(int mode, Object time) {
        if (chartView != null) {
            chartView.setMode(mode);
            chartView.setExtra(time);

            chartView.reloadData(true);
        }
    }

    public void loadStream(InputStream stream, final ChartConfig config, final ChartParser.ChartCallback callback) {
        // A missing stream or config still ends the loading state and reports an error to a given
        // callback, so the caller hears of the failure instead of waiting.
        if (stream == null || config == null) {
            ErLog.e("KChartViewContainer, parse chart data, stream is null.");
            setLoading(false);
            if (callback != null) callback.onError("stream is null.");
            return;
        }
        // Title and config go to the chart before parsing because the chart's data reload applies
        // the stored config when parsed data arrives.
        chartView.setTypeTitle(config.title);
        chartView.setChartDataAttrs(config);

        ChartParser.parse(stream, config, new ChartParser.EmptyChartCallback() {
            @Override
            public void onParsed(KChartData data) {
                chartView.updateData(data);
                setLoading(false);
                if (callback != null) callback.onParsed(data);
            }

            @Override
            public void onError(String message) {
                ErLog.e("Parse chart mData error: " + message);
                setLoading(false);
                if (callback != null) callback.onError(message);
            }

            @Override
            public KChartData.Entry findEntry(String time) {
                // Entry lookups go to the caller's callback when one is given, otherwise to the
                // empty callback, which returns null.
                return callback != null ? callback.findEntry(time) : super.findEntry(time);
            }
        });
    }

    public void setChartType(String type) {
        // The parsed indicator is both applied to the chart and kept in chartType.
        MainIndicator indicatorType = MainIndicator.parse(type);
        chartView.setDisplayMode(indicatorType);
        chartType = indicatorType;
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setFormat(String type) {
        chartView.setListener(SubIndicator.parse(type));
    }

    public void setAnimated(boolean animated) {
        if (chartView != null) chartView.setLayoutBounds(animated);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (chartView != null) chartView.invalidate();
    }
}

/*
 * Picks a parser by the config's data format and hands it the stream and callback. Three parsers
 * are registered once in a static map keyed by the type each one reports, so a later parser with
 * the same type replaces an earlier one. EmptyChartCallback supplies no-op defaults, so callers
 * override only what they need.
 */
package com.talvivex.android.libtc.chartn;

import com.talvivex.android.libtc.chartn.parser.HuffmanChartParser;
import com.talvivex.android.libtc.chartn.parser.JsonChartParser;
import com.talvivex.android.libtc.chartn.parser.StringChartParser;

import java.io.InputStream;
import java.util.HashMap;

public class ChartParser {

    private static ParserRegistry parsers = new ParserRegistry() {{
        register(new HuffmanChartParser());
        register(new JsonChartParser());
        register(new StringChartParser());
    }};

    public static void parse(InputStream stream, ChartConfig config, ChartCallback callback) {
        // Null input returns without calling the callback, so callers must report such errors
        // themselves.
        if (stream == null || config == null) return;
        parsers.get(config.dataFormat).parse(stream, config, callback);
    }

    public static class EmptyChartCallback implements ChartCallback {

        @Override
        public void onParsed(KChartData data) {

        }

        @Override
        public void onError(String message) {

        }

        @Override
        public KChartData.Entry findEntry(String time) {
            return null;
        }
    }

    public interface ChartCallback {
        void onParsed(KChartData data);

        void onError(String message);

        KChartData.Entry findEntry(String time);
    }

    private static class ParserRegistry extends HashMap<ChartConfig.DataFormat, com.talvivex.android.libtc.chartn.parser.ChartParser> {
        public void register(com.talvivex.android.libtc.chartn.parser.ChartParser parser) {
            super.put(parser.getType(), parser);
        }
    }
}

/*
 * Reads the response as text, runs it past the client's string result filters, and posts the
 * unfiltered text to the listener on the main thread. readStream is called by
 * HttpTask.readResponse, which closes the returned reader.
 */
package com.talvivex.android.libtc.network.task;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.network.filter.ResultFilter;
import com.talvivex.android.libtc.network.filter.text.StringResultFilter;
import com.talvivex.android.libtc.network.listener.StringTaskListener;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringTask<T extends StringTaskListener> extends HttpTask<T> {

    public StringTask(String urlString) {
        super(urlString);
    }

    public StringTask(String urlString, T stringListener) {
        super(urlString, stringListener);
    }

    protected Closeable readStream(int contentLength, InputStream stream) throws IOException {
        BufferedInputStream bs = new BufferedInputStream(stream);
        // Decodes with the platform default charset, reading up to 8192 chars per call.
        InputStreamReader input = new InputStreamReader(bs);
        char[] buffer = new char[8 * 1024];
        StringBuilder sb = new StringBuilder();
        int length, readIn = 0;
        while ((length = input.read(buffer)) > 0) {
            // A cancel seen between reads posts onCancel and returns without filtering or
            // delivering the partial text; run still posts onComplete afterwards.
            if (canceled) {
                notifyCancelled();
                return input;
            }

            sb.append(buffer, 0, length);
            readIn += length;
            // Progress is a percentage only when the length is known, e.g. 4096 read against 16384
            // gives 25; a false shouldContinue stops reading, but the partial text is still
            // filtered and delivered.
            if (listener != null && contentLength > 0) {
                progress = (int) (readIn * 100f / contentLength);
                if (!listener.shouldContinue(this)) {
                    break;
                }
            }
        }

        String result = sb.toString();

        boolean filtered = false;
        // Each StringResultFilter sees the text even after an earlier one intercepted it, and the
        // result is dropped if any filter returns true, e.g. false, true, false drops it.
        for (ResultFilter filter : WebApp.sharedInstance().networkClient().resultFilters()) {
            // filter string results only
            if (filter instanceof StringResultFilter) {
                boolean intercepted = ((StringResultFilter) filter).accept(this, result);
                if (filtered) {
                    continue;
                }
                filtered = intercepted;
            }
        }

        if (!filtered) {
            handleResult(result);
        }

        return input;
    }

    protected void handleResult(final String result) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStringReceived(StringTask.this, result);
                }
            }
        });
    }
}

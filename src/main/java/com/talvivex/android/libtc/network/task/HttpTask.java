/*
 * Runs one HTTP GET or POST on the calling thread and reports to a listener. run checks
 * cancellation and network availability, opens the connection, applies the timeouts and the
 * headers map, writes any PostBody, then hands the input stream to a subclass's readStream.
 * setError records failures in errorCode and errorMessage and posts the listener call to the main
 * thread, as the cancel and complete notices do, so an error notice arrives before the onComplete
 * posted after it. Headers and the body must be set before run, since run copies them onto the
 * connection.
 */
package com.talvivex.android.libtc.network.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.libtc.network.listener.PostBody;
import com.talvivex.android.libtc.network.listener.TaskListener;
import com.talvivex.android.libtc.network.security.NetworkSecurity;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Basic network task.
 *
 */
public abstract class HttpTask<T extends TaskListener> implements Runnable {

    private static final int ERROR_UNAVAILABLE = -99;

    private static final int ERROR_CONNECTION_FAIL = -98;

    private static final int ERROR_URL_MALFORMED = -100;

    private static final int ERROR_OPEN_CONNECTION = -101;

    private static final int ERROR_POST_DATA = -103;

    private static final int ERROR_PROCESS_DATA = -102;

    private static final int ERROR_TIMEOUT = -104;

    private static final int REQUEST_MODE_GET = 100;

    private static final int REQUEST_MODE_POST = 101;

    /**
     * Static handler on the main looper, used to post cancel, error, complete and result callbacks
     * to the main thread.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected T listener;

    protected PostBody requestBody;

    /**
     * volatile so a change made on another thread is seen by the checks at the start of run, after
     * the body is written, and between reads in StringTask.
     */
    protected volatile boolean canceled;

    protected Map<String, String> headers;

    protected URL url;

    protected int errorCode;

    protected String errorMessage;

    protected int progress;

    /**
     * Milliseconds; run applies this to the connection before the headers or the body.
     */
    protected int connectTimeout = 15000;

    protected int readTimeout = 15000;

    protected int requestMode = REQUEST_MODE_GET;

    /**
     * Any object we need to attach to task, we could check it in callbacks
     */
    public Object tag;

    public HttpTask(String UrlString) {
        this(UrlString, null);
    }

    /**
     * A malformed URL leaves url null and records ERROR_URL_MALFORMED, posting onError if a
     * listener is set; the Host and User-Agent headers are then not added.
     */
    public HttpTask(String UrlString, T taskListener) {
        listener = taskListener;
        try {
            url = new URL(UrlString);
        } catch (MalformedURLException e) {
            setError(ERROR_URL_MALFORMED, "-Abnormal url!");
        }

        headers = new HashMap<>();

        if (url != null) {
            if (!headers.containsKey("User-Agent")) {
                headers.put("User-Agent", DeviceInfo.getUserAgent());
            }
            headers.put("Host", url.getHost());
        }
    }

    /**
     * Sets POST and streams requestBody when in POST mode; a GET sends nothing here. An
     * IOException records ERROR_POST_DATA, but run still goes on to read the response.
     */
    private synchronized void writeBody(HttpURLConnection connection) {
        OutputStream os = null;
        try {
            if (requestMode == REQUEST_MODE_POST) {
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                if (requestBody != null) {
                    os = new BufferedOutputStream(connection.getOutputStream());
                    requestBody.writeTo(this, os);
                    os.flush();
                }
            }
        } catch (IOException e) {
            setError(ERROR_POST_DATA, "-Post data error!");
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Timeouts map to ERROR_TIMEOUT, and other I/O failures, including HTTP error statuses for
     * which getInputStream throws, map to ERROR_PROCESS_DATA with the exception message appended;
     * the Closeable returned by readStream is closed here.
     */
    private void readResponse(HttpURLConnection connection) {
        Closeable stream = null;
        try {
            stream = readStream(connection.getContentLength(), connection.getInputStream());
        } catch (SocketTimeoutException e) {
            setError(ERROR_TIMEOUT, "-连接超时!");
        } catch (IOException e) {
            setError(ERROR_PROCESS_DATA, "-处理数据失败!" + e.getMessage());
        } finally {
            closeQuietly(stream);
        }
    }

    protected abstract Closeable readStream(int contentLength, InputStream stream) throws IOException;

    /**
     * Asks the listener's shouldStart first, on the task's thread; a refusal or a protocol other
     * than http or https returns null, which run reports as ERROR_CONNECTION_FAIL. For https, the
     * SSL socket factory and hostname verifier come from the shared client's NetworkSecurity.
     */
    private synchronized HttpURLConnection openConnection() {
        HttpURLConnection httpConnection = null;
        String protocol = url.getProtocol();

        try {
            if (listener != null && !listener.shouldStart(this)) {
                return null;
            }

            if ("http".equals(protocol)) {
                httpConnection = (HttpURLConnection) url.openConnection();
            } else if ("https".equals(protocol)) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                WebApp application = WebApp.sharedInstance();
                NetworkSecurity security = application.networkClient().networkSecurity();
                httpsConnection.setSSLSocketFactory(security.getSSLSocketFactory());
                httpsConnection.setHostnameVerifier(security.getHostnameVerifier());
                httpConnection = httpsConnection;
            }
        } catch (Exception e) {
            setError(ERROR_OPEN_CONNECTION, "-服务连接失败!");
        }
        return httpConnection;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Overwrites any earlier code and message; onError is posted, so it runs after the callbacks
     * already queued on the main thread.
     */
    protected void setError(final int code, final String error) {
        errorCode = code;
        errorMessage = error;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onError(HttpTask.this);
                }
            });
        }
    }

    /**
     * This method also sets requestMode to POST
     */
    public void setRequestBody(PostBody requestBody) {
        requestMode = REQUEST_MODE_POST;
        this.requestBody = requestBody;
        // A null body still leaves POST mode set but adds no content headers; otherwise
        // getContentLength is called now, so a FormBody runs fillParams and encodes at this point.
        if (requestBody != null) {
            setHeader("Content-Type", requestBody.getContentType());
            setHeader("Content-Length", String.valueOf(requestBody.getContentLength()));
        }
    }

    protected void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void notifyCancelled() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onCancel(HttpTask.this);
                }
            });
        }
    }

    protected void notifyComplete() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onComplete(HttpTask.this);
                }
            });
        }
    }

    /**
     * Start task with current thread
     */
    public void run() {
        if (canceled) {
            Log.e("NetworkTask", "Task is already canceled!");
            return;
        }

        // A missing network records ERROR_UNAVAILABLE and completes without opening a connection.
        WebApp application = WebApp.sharedInstance();
        if (!application.networkClient().networkState().isNetworkAvailable()) {
            setError(ERROR_UNAVAILABLE, "-网络不可用.");
            notifyComplete();
            return;
        }

        HttpURLConnection connection;
        try {
            connection = openConnection();
            if (connection == null) {
                throw new Exception("Connection is null!");
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        } catch (Exception e) {
            setError(ERROR_CONNECTION_FAIL, "-" + e.getMessage());
            notifyComplete();
            return;
        }

        // Every stored header, including Host and User-Agent from the constructor, is copied onto
        // the connection.
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }

        writeBody(connection);

        // A cancel seen after writing skips reading and posts only onCancel.
        if (canceled) {
            notifyCancelled();
        } else {
            readResponse(connection);

            connection.disconnect();
            notifyComplete();
        }
    }
}

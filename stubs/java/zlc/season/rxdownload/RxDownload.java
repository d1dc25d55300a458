// Stand-in for RxDownload 1.x, which no registry serves: a single-stream downloader over okhttp that
// reports DownloadStatus through an RxJava 1 Observable and retries up to maxRetryCount times.
package zlc.season.rxdownload;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import zlc.season.rxdownload.entity.DownloadStatus;

public class RxDownload {
    private final OkHttpClient client = new OkHttpClient();
    private int maxThread = 1;
    private int maxRetryCount = 0;

    public static RxDownload getInstance() {
        return new RxDownload();
    }

    /**
     * The count is stored but never read, so each download here runs as one stream, whereas
     * RxDownload splits one across threads.
     */
    public RxDownload maxThread(int maxThread) {
        this.maxThread = maxThread;
        return this;
    }

    public RxDownload maxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    /**
     * Saves url as saveName in savePath, or in the public Download directory when savePath is null.
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        // Each retry starts again from byte zero and overwrites the file, whereas RxDownload can
        // resume a partial download.
        return Observable.create(new Observable.OnSubscribe<DownloadStatus>() {
            @Override
            public void call(Subscriber<? super DownloadStatus> subscriber) {
                File dir = savePath != null ? new File(savePath)
                        : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                File target = new File(dir, saveName);
                try {
                    fetch(url, target, subscriber);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).retry(maxRetryCount);
    }

    private void fetch(String url, File target, Subscriber<? super DownloadStatus> subscriber) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    subscriber.onNext(new DownloadStatus(done, total < 0 ? done : total));
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }
}

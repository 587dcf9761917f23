// Stand-in for OkHttpFinal's HttpRequest (cn.finalteam.okhttpfinal), written from the app's callers.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** File downloads with OkHttp; the callback runs on the main thread. */
public class HttpRequest {

    /**
     * Base URL such as "http://127.0.0.1:8866" that every download is sent to instead of the
     * URL's own host, keeping the URL's path and query. Null (the default) uses the real URL.
     */
    public static String localServer = null;

    private static OkHttpClient client;
    private static Handler mainHandler;

    /**
     * Downloads the URL into the target file (creating its folder), reporting onStart, then
     * onProgress as the percentage grows, then onDone or onFailure.
     */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        final HttpUrl httpUrl = HttpUrl.parse(resolve(url));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        if (httpUrl == null) {
            fail(callback);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback);
                        return;
                    }
                    save(response.body(), target, callback);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone();
                        }
                    });
                } catch (IOException e) {
                    fail(callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Streams the body into the file, posting the percentage each time it changes. */
    private static void save(ResponseBody body, File target, final FileDownloadCallback callback)
            throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        long startMs = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long elapsedMs = Math.max(1, System.currentTimeMillis() - startMs);
                        final long speed = done * 1000 / elapsedMs;
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent, speed);
                            }
                        });
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** The URL to request: unchanged, or moved to {@link #localServer} with its path and query. */
    private static String resolve(String url) {
        String server = localServer;
        HttpUrl original = HttpUrl.parse(url);
        if (server == null || original == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = original.encodedQuery();
        return server + original.encodedPath() + (query != null ? "?" + query : "");
    }

    private static void fail(final FileDownloadCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (HttpRequest.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}

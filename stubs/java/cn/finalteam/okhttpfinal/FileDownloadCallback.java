// Stand-in for OkHttpFinal's FileDownloadCallback (cn.finalteam.okhttpfinal), written from the app's callers.
package cn.finalteam.okhttpfinal;

/** Download events, all delivered on the main thread; each does nothing by default. */
public class FileDownloadCallback {

    /** The download is about to start. */
    public void onStart() {
    }

    /**
     * Part of the file has arrived.
     *
     * @param progress     percent done, 0 to 100
     * @param networkSpeed average speed so far, in bytes per second
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    /** The request failed or the file could not be written. */
    public void onFailure() {
    }

    /** The whole file is written to the target. */
    public void onDone() {
    }
}

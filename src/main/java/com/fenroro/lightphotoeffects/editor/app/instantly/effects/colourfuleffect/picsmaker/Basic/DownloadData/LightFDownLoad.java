/*
 * Fetches the LightF archive named by dirName from the server's LightF path, stores it as
 * LightF.zip in a LightF folder under the app cache, and unzips it there on a second AsyncTask.
 * initPaths runs in onPreExecute before onTaskStarted; doInBackground copies the stream while
 * publishing whole percentages; onPostExecute either reports onTaskFail or starts extractZIP,
 * which reports onTaskCompleted or onTaskFail. When showDialog is true, a non-cancelable
 * DownloadingDialog tracks progress, and its close button cancels the task so that onCancelled
 * reports onTaskFail. Both tasks share the failed flag, which picks the final callback.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData;

import android.content.Context;
import android.os.AsyncTask;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LightFDownLoad extends AsyncTask<Void, String, Void> {
    private static final String TAG = "LightFDownLoad";
    /**
     * These paths are null until initPaths runs in onPreExecute.
     */
    String UnZiproot;
    String Ziproot;
    String rootFolder;
    String dirName;

    private final Context context;
    private OnTaskStateListner onTaskStateListner;
    private boolean dialogShow;
    private DownloadingDialog dialog = null;
    private File rootDir;
    private String filename = "LightF";
    /**
     * Set by either background step on an exception and checked by both onPostExecute methods on
     * the UI thread.
     */
    private boolean failed = false;

    public LightFDownLoad(Context context, String dirName, boolean showDialog, OnTaskStateListner onTaskStateListner) {
        this.context = context;
        this.dialogShow = showDialog;
        this.onTaskStateListner = onTaskStateListner;
        this.dirName = dirName;

        if (showDialog) {
            this.dialog = new DownloadingDialog(context, "Downloading Items...", new DialogCancelListener() {
                @Override
                public void responce(Boolean flag) {
                    Debug.e(TAG, "dialogCancelListener::" + flag);
                    if (flag) {
                        LightFDownLoad.this.cancel(true);
                    }
                }
            });
            this.dialog.setAsync(this);

            // Because back and outside taps cannot dismiss it, the close button is the user's only
            // way to stop the download.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(false);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        initPaths();
        this.onTaskStateListner.onTaskStarted();
        if (dialogShow) {
            this.dialog.show();
        }
    }

    protected Void doInBackground(Void... params) {
        // This is called off the UI thread, so the listener must not update views from it.
        this.onTaskStateListner.onTaskRunning();
        try {
            // If dirName is "glow", the URL is the server path for "Colorbay/LightF/" followed by
            // "glow.zip".
            URL url = new URL(ChangeConstants.getServerUrlPath("Colorbay/LightF/") + this.dirName + ".zip");
            URLConnection connection = url.openConnection();
            connection.connect();
            // This is -1 when the response carries no length.
            int contentLength = connection.getContentLength();
            Debug.d("ANDRO_ASYNC", "Lenght of file: " + contentLength);

            // openStream makes a second request; the length above came from the first connection.
            InputStream bufferedInputStream = new BufferedInputStream(url.openStream());
            // Overwrites any earlier LightF.zip.
            OutputStream fileOutputStream = new FileOutputStream(Ziproot);
            byte[] buffer = new byte[1024];
            long total = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // An exception also ends with null, after marking the task failed.
                if (read == -1 || isCancelled()) {
                    // When cancelled, the partial file is closed and left in place, and
                    // onCancelled runs in place of onPostExecute.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    return null;
                }
                String[] values = new String[1];
                StringBuilder stringBuilder = new StringBuilder();
                total += (long) read;
                // Percentage of the archive downloaded so far
                stringBuilder.append((int) ((100 * total) / ((long) contentLength)));
                stringBuilder.append("");
                values[0] = stringBuilder.toString();
                // The update is published before the chunk is written.
                publishProgress(values);
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
            failed = true;
            return null;
        }
    }

    protected void onProgressUpdate(String... values) {
        Debug.d("Download File Async", values[0]);
        if (dialogShow) {
            // The value is always the integer string published above.
            this.dialog.UpdateProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * On the UI thread. It is not called after cancel, because AsyncTask runs onCancelled instead.
     * A failed download is reported with onTaskFail; otherwise the extraction task shows the
     * dialog again.
     */
    protected void onPostExecute(Void result) {
        if (dialogShow) {
            this.dialog.dismiss();
        }
        if (failed) {
            onTaskStateListner.onTaskFail();
            return;
        }
        extractZIP();
    }

    protected void onCancelled() {
        // A cancel from the dialog's close button lands here, so the listener gets onTaskFail.
        onTaskStateListner.onTaskFail();
    }

    /**
     * A second task unzips Ziproot into UnZiproot and then calls onTaskCompleted, or onTaskFail if
     * the unzip threw.
     */
    public void extractZIP() {
        AsyncTask extractTask = new AsyncTask<Void, String, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
                if (dialogShow) {
                    // The download dialog is reused to cover the extraction.
                    dialog.show();
                }
            }

            protected Void doInBackground(Void... params) {
                try {
                    // The files are unpacked into the folder that holds LightF.zip, and the
                    // archive is kept there.
                    ZipArchive.unzip(Ziproot, UnZiproot, "");
                } catch (Exception e) {
                    Debug.PrintException(e);
                    failed = true;
                }
                // Null is returned either way; failed records whether the unzip threw.
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (dialogShow) {
                    dialog.dismiss();
                }
                if (failed) {
                    onTaskStateListner.onTaskFail();
                } else {
                    onTaskStateListner.onTaskCompleted();
                }
            }

            protected void onProgressUpdate(String... values) {
                Debug.d("Extract File Async", values[0]);
                if (dialogShow) {
                    dialog.UpdateProgress(Integer.parseInt(values[0]));
                }
            }
        };
        // Started from onPostExecute, so execute is called on the UI thread.
        extractTask.execute(new Void[0]);
    }

    private void initPaths() {
        // For example, this gives <cache>/LightF, with the archive at <cache>/LightF/LightF.zip.
        this.rootFolder = this.context.getCacheDir() + "/" + this.filename;
        this.UnZiproot = this.rootFolder;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.rootFolder);
        stringBuilder.append("/");
        stringBuilder.append(this.filename);
        stringBuilder.append(".zip");
        this.Ziproot = stringBuilder.toString();
        this.rootDir = new File(this.rootFolder);
        if (!this.rootDir.exists()) {
            // A failed mkdirs shows up later as an exception when the zip file is opened, which
            // marks the task failed.
            this.rootDir.mkdirs();
        }
    }

    /**
     * The callbacks arrive as started, running, then completed or fail; only onTaskRunning is
     * called off the UI thread.
     */
    public interface OnTaskStateListner {
        void onTaskCompleted();

        void onTaskFail();

        void onTaskRunning();

        void onTaskStarted();
    }
}

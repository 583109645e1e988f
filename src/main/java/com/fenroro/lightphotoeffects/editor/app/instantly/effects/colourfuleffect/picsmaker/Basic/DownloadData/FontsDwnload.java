/*
 * Downloads the font archive named by dirName from the server's fonts path, saves it as fonts.zip
 * in a fonts folder under the app cache, and then unzips it into that folder on a second
 * AsyncTask. onPreExecute builds the paths and reports onTaskStarted; doInBackground streams the
 * file and publishes whole percentages; onPostExecute either reports onTaskFail or starts
 * extractZIP, whose task reports onTaskCompleted or onTaskFail. When showDialog is true, a
 * non-cancelable DownloadingDialog shows the progress, and its close button cancels this task,
 * which then ends in onTaskFail through onCancelled. The failed flag is shared by both tasks and
 * decides which result the listener receives.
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

public class FontsDwnload extends AsyncTask<Void, String, Void> {
    private static final String TAG = "FontsDwnload";
    /**
     * These three paths are filled by initPaths in onPreExecute and are null before the task
     * executes.
     */
    String UnZiproot;
    String Ziproot;
    String rootFolder;
    private final Context context;
    String dirName;
    private OnTaskStateListner onTaskStateListner;
    private boolean dialogShow;
    private DownloadingDialog dialog = null;
    private File rootDir;
    private String filename = "fonts";
    /**
     * Set when either background step throws, then read on the UI thread by both onPostExecute
     * methods.
     */
    private boolean failed = false;

    public FontsDwnload(Context context, String dirName, boolean showDialog, OnTaskStateListner onTaskStateListner) {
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
                        FontsDwnload.this.cancel(true);
                    }
                }
            });
            this.dialog.setAsync(this);
            // With back and outside taps disabled, the close button is the only way to leave the
            // dialog.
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
        // This runs on the worker thread, so the listener must not touch views here.
        this.onTaskStateListner.onTaskRunning();
        try {
            // If dirName is "set1", the URL is the server path for "Colorbay/fonts/" followed by
            // "set1.zip".
            URL url = new URL(ChangeConstants.getServerUrlPath("Colorbay/fonts/") + this.dirName + ".zip");
            URLConnection connection = url.openConnection();
            connection.connect();
            // URLConnection returns -1 here when the server sends no length.
            int contentLength = connection.getContentLength();
            Debug.d("ANDRO_ASYNC", "Lenght of file: " + contentLength);
            // openStream opens a fresh connection, so the bytes come from a second request, not
            // the one whose length was read.
            InputStream bufferedInputStream = new BufferedInputStream(url.openStream());
            // Any existing fonts.zip is overwritten.
            OutputStream fileOutputStream = new FileOutputStream(Ziproot);
            byte[] buffer = new byte[1024];
            long total = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // A caught exception also returns null, after marking the task failed.
                if (read == -1 || isCancelled()) {
                    // On cancel, the partial file is closed and kept; AsyncTask then runs
                    // onCancelled instead of onPostExecute.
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
                // Progress is published before the chunk is written, so the dialog can run
                // slightly ahead of the file.
                publishProgress(values);
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
            this.failed = true;
            return null;
        }
    }

    protected void onProgressUpdate(String... values) {
        Debug.d("Download File Async", values[0]);
        if (this.dialogShow) {
            // The value always comes from the integer string built in doInBackground.
            this.dialog.UpdateProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Runs on the UI thread. It is skipped if the task was cancelled, since AsyncTask then calls
     * onCancelled instead. The dialog is hidden here and shown again by the extraction task; a
     * failed download is reported with onTaskFail instead.
     */
    protected void onPostExecute(Void result) {
        if (this.dialogShow) {
            this.dialog.dismiss();
        }
        if (this.failed) {
            this.onTaskStateListner.onTaskFail();
            return;
        }
        extractZIP();
    }

    /**
     * Cancelling from the dialog's close button ends here, so the listener still hears a result.
     */
    protected void onCancelled() {
        this.onTaskStateListner.onTaskFail();
    }

    /**
     * Unzips Ziproot into UnZiproot on a second task, then reports onTaskCompleted, or onTaskFail
     * if the unzip threw.
     */
    public void extractZIP() {
        AsyncTask extractTask = new AsyncTask<Void, String, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
                if (FontsDwnload.this.dialogShow) {
                    // The same dialog is shown again for the extraction.
                    FontsDwnload.this.dialog.show();
                }
            }

            protected Void doInBackground(Void... params) {
                try {
                    // The archive is extracted into the folder that also holds fonts.zip, so the
                    // zip stays beside its contents.
                    ZipArchive.unzip(FontsDwnload.this.Ziproot, FontsDwnload.this.UnZiproot, "");
                } catch (Exception e) {
                    Debug.PrintException(e);
                    FontsDwnload.this.failed = true;
                }
                // Null is returned whether or not the unzip threw; the failed flag carries the
                // outcome.
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (FontsDwnload.this.dialogShow) {
                    FontsDwnload.this.dialog.dismiss();
                }
                if (FontsDwnload.this.failed) {
                    FontsDwnload.this.onTaskStateListner.onTaskFail();
                } else {
                    FontsDwnload.this.onTaskStateListner.onTaskCompleted();
                }
            }

            protected void onProgressUpdate(String... values) {
                Debug.d("Extract File Async", values[0]);
                if (FontsDwnload.this.dialogShow) {
                    FontsDwnload.this.dialog.UpdateProgress(Integer.parseInt(values[0]));
                }
            }
        };
        // Called from onPostExecute, so the task is executed from the UI thread as AsyncTask
        // requires.
        extractTask.execute(new Void[0]);
    }

    private void initPaths() {
        // For example, this gives <cache>/fonts, with the archive at <cache>/fonts/fonts.zip.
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
            // If mkdirs fails, opening the FileOutputStream later throws and marks the download
            // failed.
            this.rootDir.mkdirs();
        }
    }

    /**
     * The callbacks arrive in the order started, running, then completed or fail; onTaskRunning
     * comes from the worker thread and the rest from the UI thread.
     */
    public interface OnTaskStateListner {
        void onTaskCompleted();

        void onTaskFail();

        void onTaskRunning();

        void onTaskStarted();
    }
}

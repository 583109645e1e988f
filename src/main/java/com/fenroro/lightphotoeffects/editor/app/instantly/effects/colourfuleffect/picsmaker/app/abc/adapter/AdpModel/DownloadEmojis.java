package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

import android.content.Context;
import android.os.AsyncTask;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData.DialogCancelListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData.DownloadingDialog;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads a zip from urls into a cache folder, then extracts it there on a second task. The
 * listener hears started, then running, and hears completed only after a successful extraction.
 */
public class DownloadEmojis extends AsyncTask<Void, String, Void> {

    String TAG = "DownloadEmojis";
    public Context context;
    public boolean dialogShow = true;
    public DownloadingDialog dialog;
    public String Ziproot;
    public String UnZiproot;
    public final String urls, zipname, filename;
    public String rootFolder;
    public File rootDir;
    boolean failed = false;

    // Sends task state to the registered listener.
    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();
    }

    public OnTaskStateListner onTaskStateListner;

    public DownloadEmojis(Context context, boolean dialogShow,
                          String urls,
                          String zipname,
                          String filename,
                          OnTaskStateListner onTaskStateListner) {
        super();
        this.context = context;
        this.dialogShow = dialogShow;
        this.onTaskStateListner = onTaskStateListner;
        this.urls = urls;
        this.zipname = zipname;
        this.filename = filename;

        // The dialog exists only when dialogShow is true, and every later dialog call checks the
        // same flag.
        if (dialogShow) {
            dialog = new DownloadingDialog(context, "Downloading Items...", new DialogCancelListener() {
                @Override
                public void responce(Boolean response) {
                    Debug.e(TAG, "dialogCancelListener::" + response);
                    if (response) {
                        // cancel(true) interrupts the download. A cancelled task skips
                        // onPostExecute, so extraction and onTaskCompleted do not run.
                        DownloadEmojis.this.cancel(true);
                    }
                }
            });
            dialog.setAsync(DownloadEmojis.this);
            dialog.setCanceledOnTouchOutside(false);
            // Back presses and outside touches cannot close the dialog; only its cancel response
            // stops the task.
            dialog.setCancelable(false);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The paths are set here, on the UI thread, before doInBackground opens Ziproot for
        // writing.
        initTFC();
        if (dialogShow) {
            dialog.show();
        }
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Void doInBackground(Void... params) {

        onTaskStateListner.onTaskRunning();
        try {
            Debug.e(TAG, "url--->---" + urls);

            URL url = new URL(urls);

            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            Debug.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            // input stream to read file
            InputStream input = new BufferedInputStream(url.openStream());

            // Output stream to write file
            OutputStream output = new FileOutputStream(Ziproot);

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while (!isCancelled() && (count = input.read(data)) != -1) {
                // total is a long, so total * 100 does not overflow on large files. For example,
                // 512 of 2048 bytes publishes "25".
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Failures mark the task failed, so onPostExecute skips extraction.
            Debug.PrintException(e);
            failed = true;
        }

        return null;
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(Void result) {
        // dismiss the dialog after the file was downloaded
        onTaskStateListner.onTaskRunning();
        if (dialogShow)
            dialog.dismiss();
        // Extraction starts only after the download task has finished and its dialog has been
        // dismissed, and only if the download succeeded.
        if (!failed)
            extractZIP();
    }

    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                onTaskStateListner.onTaskRunning();
                if (dialogShow)
                    dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                onTaskStateListner.onTaskRunning();

                try {
                    // The entry check runs first, so an entry that resolves outside UnZiproot
                    // throws before anything is extracted.
                    checkEntriesInside(Ziproot, UnZiproot);
                    ZipArchive.unzip(Ziproot, UnZiproot, "");

                } catch (Exception e) {
                    Debug.PrintException(e);
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // Completion is reported only if the unzip succeeded.
                if (!failed)
                    onTaskStateListner.onTaskCompleted();
                if (dialogShow)
                    dialog.dismiss();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                Debug.d("Extract File Async", values[0]);
                if (dialogShow)
                    dialog.UpdateProgress(Integer.parseInt(values[0]));
            }
        }.execute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        Debug.d("Download File Async", values[0]);
        if (dialogShow)
            dialog.UpdateProgress(Integer.parseInt(values[0]));
    }

    /**
     * Throws if any entry's canonical path lies outside destDir. For example, with destDir
     * "/c/emoji", the entry "../x.png" resolves to "/c/x.png" and is rejected. The trailing
     * separator keeps a sibling such as "/c/abc" from passing for the base "/c/ab".
     */
    private static void checkEntriesInside(String zipPath, String destDir) throws IOException {
        File base = new File(destDir).getCanonicalFile();
        String basePrefix = base.getPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                File target = new File(base, name).getCanonicalFile();
                if (!target.equals(base) && !target.getPath().startsWith(basePrefix)) {
                    throw new IOException("Zip entry outside target folder: " + name);
                }
            }
        } finally {
            // Closed in finally, so the zip is released even when an entry is rejected.
            zipFile.close();
        }
    }

    private void initTFC() {
        // UnZiproot and rootFolder are the same folder, and Ziproot is the zip inside it. For
        // example, filename "emoji" and zipname "e.zip" give ".../cache/emoji/e.zip".
        rootFolder = UnZiproot = context.getCacheDir() + "/" + filename;

        Ziproot = rootFolder + "/" + zipname;
        rootDir = new File(rootFolder);
        // The folder must exist before FileOutputStream can create Ziproot inside it.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }
}

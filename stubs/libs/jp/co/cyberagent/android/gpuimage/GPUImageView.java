/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageView (served, but its OpenGL
 * renderer cannot run under Robolectric): a frame showing the image as it is in an ImageView; the
 * filter is kept. saveToPictures writes that image as a PNG.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Only keeps the filter (callers set it off the UI thread).
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        imageView.invalidate();
    }

    /**
     * Writes the image as folderName/fileName under the public Pictures folder, making the folder
     * if needed, and then, posted to the main looper, hands the file's Uri to the listener. A
     * failed write is logged and not reported.
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName + "/" + fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("GPUImageView", "saveToPictures", e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(Uri.fromFile(file)));
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}

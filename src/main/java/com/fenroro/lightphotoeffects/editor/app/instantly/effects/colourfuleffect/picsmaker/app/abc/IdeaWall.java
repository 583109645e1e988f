/*
 * The intent's list of image paths or URLs feeds a horizontal RecyclerView that snaps one page at
 * a time, and shownImage reads whichever page is on screen for the download and share buttons. For
 * online images both buttons run DownloadImage, which fetches and saves off the main thread. It
 * then either shares the saved file or reports the download.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Full-screen pager over the "imagepager" images, opening at "currentPos". With "tabtype" 1 the
 * images are online: share and download save the shown one into ChangeConstants.getDir_My first,
 * as FlickerGrid does. Otherwise they are saved files, shared as they are.
 */
public class IdeaWall extends LocalActivity {

    ArrayList<String> imageList;
    int tabtype;
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_wall);
        updateActivity(this);
        imageList = getIntent().getStringArrayListExtra("imagepager");
        // A missing list becomes an empty one, so the adapter count is 0 rather than a null
        // dereference.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // With no tabtype extra the images are treated as online.
        tabtype = getIntent().getIntExtra("tabtype", 1);
        ((TextView) findViewById(R.id.header_name)).setText("Images");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        // Saved files have nothing to download, so the button is hidden for them.
        findViewById(R.id.ll_download).setVisibility(tabtype == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_download).setOnClickListener(v -> new DownloadImage(false).execute(shownImage()));
        findViewById(R.id.ll_share).setOnClickListener(v -> {
            if (tabtype == 1) {
                new DownloadImage(true).execute(shownImage());
            } else {
                ChangeConstants.ShareImage(getActivity(), shownImage());
            }
        });

        RecyclerView rv_pager = findViewById(R.id.rv_pager);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_pager.setLayoutManager(layoutManager);
        // Snapping keeps one page filling the screen, which is what lets shownImage take the first
        // visible position as the page being viewed.
        new PagerSnapHelper().attachToRecyclerView(rv_pager);
        rv_pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                // Each page is a plain ImageView filling the pager, so no layout is inflated.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Glide takes either a URL or a file path string, so the same binding serves both
                // tab types.
                Glide.with(getApplicationContext()).load(imageList.get(position)).centerInside().into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return imageList.size();
            }
        });
        // The jump happens after the adapter is set, so the position exists; with no currentPos
        // extra the pager opens on the first image.
        rv_pager.scrollToPosition(getIntent().getIntExtra("currentPos", 0));
    }

    private String shownImage() {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) before any page is
        // laid out; Math.max turns that into 0, the first image.
        int position = layoutManager.findFirstVisibleItemPosition();
        return imageList.get(Math.max(position, 0));
    }

    /**
     * Fetches the image, saves it as TFC_<seconds>.png and, for share, sends the saved file.
     */
    public class DownloadImage extends AsyncTask<String, Void, String> {
        /**
         * Fixed per task: true shares the saved file, false only reports that the download
         * finished.
         */
        final boolean share;

        DownloadImage(boolean share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... urls) {
            // try-with-resources closes the network stream whether decoding succeeds or throws.
            try (InputStream in = new URL(urls[0]).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that is not a decodable image gives a null bitmap and so a null path,
                // the same result as a thrown error.
                return bitmap == null ? null : Utils.savePicture(getActivity(), bitmap, "TFC_" + System.currentTimeMillis() / 1000, 100, "png");
            } catch (Exception e) {
                Debug.PrintException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            Utils.progressDialogDismiss();
            // A null path stands for either a thrown error or an undecodable image from
            // doInBackground.
            if (path == null) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            } else if (share) {
                ChangeConstants.ShareImage(getActivity(), path);
            } else {
                Toast.makeText(getActivity(), "Download completed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

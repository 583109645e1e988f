/*
 * Shows a two-column grid of images from one photo set and lets the user open, save, or save and
 * share each one. onCreate starts the banner path (LoadBannerAD, then LoadGoogleBanner, then
 * LoadAdmobBanner), and that path reaches LoadContent. The loadflag guard makes Init run once;
 * Init reads the intent extras and posts the listing request. ImageListResponseHandler turns the
 * JSON reply into the static statusList and calls setData to bind it to the adapter. Adapter
 * callbacks reach onVideoSelectListener, which either opens IdeaWall or runs DownloadImage; the
 * download's result goes to storeImage, and DownloandType, set just before the download, tells
 * storeImage whether to share as well.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects.ImageListResponse;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_State_Image;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;

public class FlickerGrid extends LocalActivity implements Adapter_State_Image.StatusImgSelectListener {
    /**
     * Static, so every instance shares it. The response handler refills it, and both the adapter
     * and onVideoSelectListener read it by position.
     */
    public static ArrayList<String> statusList = new ArrayList<>();
    /**
     * Copied from the intent extras and sent as per_page, so the whole set comes back on page 1 of
     * a single request.
     */
    public static int TotalLength;
    public static int TotalPage;
    Adapter_State_Image adapter_state_image;
    AdView admobBAdView;
    FrameLayout frmAdView;
    FrameLayout ll_ad;
    String TAG = "FlickerGrid";
    RecyclerView recyclerView_image;
    /**
     * Clears Glide's memory cache before finishing, so images decoded for the grid are released
     * when the user leaves with the back gesture.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Glide.get(FlickerGrid.this.getApplicationContext()).clearMemory();
            FlickerGrid.this.finish();
        }
    };
    String PHOTOSET_ID;
    String url_path;
    /**
     * Starts at 1 and drops to 0 the first time LoadContent runs. The offline, non-AdMob and
     * ad-callback paths all call LoadContent, so without the flag Init could run twice and send
     * two requests.
     */
    int loadflag = 1;
    /**
     * Written just before each download and read later by storeImage: 1 means save only, 2 means
     * save then share.
     */
    int DownloandType = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flicker_grid);
        updateActivity(this);
        LoadBannerAD(0);
        getOnBackPressedDispatcher().addCallback(this, this.callback);
    }

    private void LoadContent() {
        if (this.loadflag == 1) {
            this.loadflag = 0;
            // Closes the dialog that LoadBannerAD opens on its adtype 1 path, which waits for the
            // ad before showing content.
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        this.TAG = "FlickerGrid";
        ((TextView) findViewById(R.id.header_name)).setText("Images");
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlickerGrid.this.finish();
            }
        });
        this.recyclerView_image = findViewById(R.id.recyclerView_image);
        // With no extras, no request is sent and the grid stays empty; the activity stays open.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            this.PHOTOSET_ID = getIntent().getExtras().getString("PHOTOSET_ID");
            this.url_path = getIntent().getExtras().getString("url_path");
            TotalLength = getIntent().getExtras().getInt("TotalLength");
            TotalPage = getIntent().getExtras().getInt("TotalPage");
            // Offline at this point, the activity shows a toast and closes rather than showing an
            // empty grid.
            if (Utils.isInternetConnected(getActivity())) {
                GetImagesList();
            } else {
                Toast.makeText(getActivity(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Asks for page 1 with per_page set to TotalLength, plus the url_o extra that the handler
     * reads for each photo. The client waits up to 60 seconds and follows redirects, and
     * ImageListResponseHandler handles the reply.
     */
    public void GetImagesList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("photoset_id", this.PHOTOSET_ID);
        requestParams.put("user_id", "YOUR_FLICKR_USER_ID");
        requestParams.put("extras", "url_o");
        requestParams.put("per_page", TotalLength);
        requestParams.put("page", 1);
        requestParams.put("api_key", "YOUR_FLICKR_API_KEY");
        requestParams.put("nojsoncallback", "1");
        requestParams.put("format", "json");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(60000);
        asyncHttpClient.setEnableRedirects(true);
        asyncHttpClient.post(getActivity(), ChangeConstants.FLICKR_URL, requestParams, new ImageListResponseHandler());
    }

    public void setData() {
        this.recyclerView_image.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the static list itself and this activity as its listener, so taps come
        // back to onVideoSelectListener.
        this.adapter_state_image = new Adapter_State_Image(statusList, getActivity(), this);
        this.recyclerView_image.setAdapter(this.adapter_state_image);
    }

    @Override
    public void onVideoSelectListener(int position, int action) {
        if (action == 1) {
            Intent intent = new Intent(getActivity(), IdeaWall.class);
            // Sends the whole URL list plus the tapped index, so the pager can start at that image
            // and page through the rest.
            intent.putExtra("imagepager", statusList);
            intent.putExtra("currentPos", position);
            intent.putExtra("tabtype", 1);
            startActivity(intent);
        } else if (action == 2) {
            this.DownloandType = 2;
            if (Utils.isInternetConnected(getActivity())) {
                // The download runs off the main thread, and storeImage gets the decoded bitmap,
                // or null, once it finishes.
                new DownloadImage().execute(new String[]{statusList.get(position)});
            } else {
                Toast.makeText(getActivity(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        } else if (action == 3) {
            this.DownloandType = 1;
            if (Utils.isInternetConnected(getActivity())) {
                new DownloadImage().execute(new String[]{statusList.get(position)});
            } else {
                Toast.makeText(getActivity(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void storeImage(Bitmap bitmap) {
        // Named by whole seconds, so 12345678 ms gives "TFC_12345".
        String name = "TFC_" + (System.currentTimeMillis() / 1000);
        // A failed download (null bitmap) or a failed save is reported and nothing is shared.
        if (bitmap == null || Utils.savePicture(getActivity(), bitmap, name, 100, "png") == null) {
            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.DownloandType == 1) {
            Toast.makeText(getActivity(), "Download completed.", Toast.LENGTH_SHORT).show();
        } else if (this.DownloandType == 2) {
            Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
            // The share path is rebuilt from ChangeConstants.getDir_My plus the same name and
            // ".png" that were passed to savePicture.
            StringBuilder sb = new StringBuilder();
            sb.append(ChangeConstants.getDir_My(getActivity()));
            sb.append(name);
            sb.append(".png");
            ChangeConstants.ShareImage(getActivity(), sb.toString());
        }
    }

    private void LoadBannerAD(int adtype) {
        // The counter goes up on every call, whether or not an ad is shown.
        ChangeConstants.adcount++;
        // Offline, the ad area is hidden and content loads straight away. adtype 1 opens a
        // progress dialog that LoadContent closes later.
        if (!Utils.isInternetConnected(getActivity())) {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        } else if (adtype == 0) {
            LoadGoogleBanner(0);
        } else {
            Utils.progressDialog(getActivity());
            LoadGoogleBanner(1);
        }
    }

    private void LoadGoogleBanner(int adtype) {
        this.ll_ad = findViewById(R.id.ll_ad);
        this.frmAdView = findViewById(R.id.frmAdView);
        // With adtype 0, content loads before the ad is requested, so a slow ad never delays the
        // grid; with adtype 1, the AdListener callbacks trigger it instead.
        if (adtype == 0) {
            LoadContent();
        }
        // Only B_type 1 requests an AdMob banner. Any other value hides the ad row, and the second
        // LoadContent call is a no-op when adtype 0 has already run it.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
            return;
        }
        this.ll_ad.setVisibility(View.GONE);
        LoadContent();
    }

    private void LoadAdmobBanner(int adtype) {
        this.admobBAdView = new AdView(this);
        this.admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        this.admobBAdView.setAdSize(getAdSize(this.frmAdView));
        // The frame is emptied first so it holds only this new AdView.
        this.frmAdView.removeAllViews();
        this.frmAdView.addView(this.admobBAdView);
        this.admobBAdView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                FlickerGrid.this.ll_ad.setVisibility(View.GONE);
                // Only the waiting path (adtype 1) loads content here. On a failure the ad row is
                // hidden on both paths.
                if (adtype == 1) {
                    FlickerGrid.this.LoadContent();
                }
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    FlickerGrid.this.LoadContent();
                }
            }
        });
        this.admobBAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        // Each lifecycle call is passed to the AdView only once it exists, because offline or
        // non-AdMob runs never create one.
        if (this.admobBAdView != null) {
            this.admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.admobBAdView != null) {
            this.admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // A failure while destroying the ad is logged, so super.onDestroy still runs.
        try {
            if (this.admobBAdView != null) {
                this.admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    public class ImageListResponseHandler extends AsyncHttpResponseHandler {
        public ImageListResponseHandler() {
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog opens when the request starts. onSuccess and onFailure both close it
            // first.
            Utils.progressDialog(FlickerGrid.this.getActivity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Utils.progressDialogDismiss();
            try {
                // The body is decoded as UTF-8 and mapped by Gson onto ImageListResponse.
                String response = new String(responseBody, "UTF-8");
                Debug.e("response:", "OUT 0".concat(response));
                Debug.e("responseBody:", "INSIDE");
                Type type = new TypeToken<ImageListResponse>() {}.getType();
                ImageListResponse imageListResponse = new Gson().fromJson(response, type);
                // A null reply or one with no photoset only closes the dialog. The list keeps
                // whatever it held before, and setData is not called.
                if (!(imageListResponse == null || imageListResponse.photoset == null)) {
                    // A set with no photos closes the activity instead of showing an empty grid.
                    if (imageListResponse.photoset.photoList == null || imageListResponse.photoset.photoList.isEmpty()) {
                        FlickerGrid.this.finish();
                        return;
                    }
                    // Clearing first stops entries from an earlier response from mixing in; each
                    // photo then adds its url_o.
                    FlickerGrid.statusList.clear();
                    for (int i = 0; i < imageListResponse.photoset.photoList.size(); i++) {
                        FlickerGrid.statusList.add(imageListResponse.photoset.photoList.get(i).url_o);
                    }
                    Debug.e("res", "statusList-->" + FlickerGrid.statusList);
                    FlickerGrid.this.setData();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Utils.progressDialogDismiss();
            // Any failed request closes the screen.
            FlickerGrid.this.finish();
        }
    }

    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        public DownloadImage() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(FlickerGrid.this.getActivity());
        }

        /**
         * Any exception (bad URL, network or read error) is logged, and the method returns
         * whatever bitmap it has, usually null. decodeStream also gives null for data it can't
         * decode.
         */
        private Bitmap downloadImageBitmap(String url) {
            Bitmap bitmap = null;
            try {
                InputStream openStream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(openStream);
                openStream.close();
                return bitmap;
            } catch (Exception e) {
                Log.d(this.TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            // Only the first URL is used; onVideoSelectListener always passes exactly one.
            return downloadImageBitmap(urls[0]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // storeImage handles a null bitmap by showing the failed-to-save toast, and the dialog
            // closes after that.
            FlickerGrid.this.storeImage(bitmap);
            Utils.progressDialogDismiss();
        }
    }
}

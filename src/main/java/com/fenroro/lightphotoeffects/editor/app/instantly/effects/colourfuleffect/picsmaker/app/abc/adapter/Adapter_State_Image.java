/*
 * Lists image addresses from imageList in item_imges rows, the same layout as Adapter_Image, but
 * here the delete area is hidden and the download area stays. Each entry is rewritten before
 * loading and shown with centerCrop, using the launcher icon as placeholder. Picture, share,
 * download and delete taps all go to one listener method with action codes 1 to 4, carrying the
 * position from the last bind.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.util.List;

public class Adapter_State_Image extends RecyclerView.Adapter<Adapter_State_Image.VideoViewHolder> {
    Context context;
    /**
     * Held by reference and read on each bind; the rewrite below does not change it, because it
     * works on a new string.
     */
    public List<String> imageList;
    /**
     * May be null; each handler checks before calling it.
     */
    StatusImgSelectListener imgSelectListener;

    public interface StatusImgSelectListener {
        void onVideoSelectListener(int position, int action);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_delete;
        public LinearLayout ll_download;
        public LinearLayout ll_main;
        public LinearLayout ll_share;

        public VideoViewHolder(Context context, View view) {
            super( view );
            img = view.findViewById( R.id.img );
            ll_main = view.findViewById( R.id.ll_main );
            ll_share = view.findViewById( R.id.ll_share );
            ll_download = view.findViewById( R.id.ll_download );
            ll_delete = view.findViewById( R.id.ll_delete );
        }
    }

    public Adapter_State_Image(List<String> imageList, Context context, StatusImgSelectListener imgSelectListener) {
        this.context = context;
        this.imageList = imageList;
        this.imgSelectListener = imgSelectListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder( context, LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_imges, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, final int position) {
        // Delete is hidden on every row, so action 4 cannot be reached by touch while it stays
        // GONE.
        videoViewHolder.ll_delete.setVisibility( View.GONE );
        // String.replace swaps every "_o", not just the last one, so "a_one_o.jpg" becomes
        // "a_tne_t.jpg"; an entry without "_o" loads unchanged.
        Glide.with( context ).load( imageList.get( position ).replace( "_o", "_t" ) ).centerCrop().placeholder( R.mipmap.ic_launcher ).into( videoViewHolder.img );
        videoViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (imgSelectListener != null) {
                    // position is captured at bind time. Unlike Adapter_Image, a click reports the
                    // position the row had when it was last bound.
                    imgSelectListener.onVideoSelectListener( position, 1 );
                }
            }
        } );
        videoViewHolder.ll_share.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (imgSelectListener != null) {
                    // Share sends action 2 and download sends action 3, matching the codes
                    // Adapter_Image sends for the same buttons.
                    imgSelectListener.onVideoSelectListener( position, 2 );
                }
            }
        } );
        videoViewHolder.ll_download.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (imgSelectListener != null) {
                    imgSelectListener.onVideoSelectListener( position, 3 );
                }
            }
        } );
        videoViewHolder.ll_delete.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (imgSelectListener != null) {
                    imgSelectListener.onVideoSelectListener( position, 4 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}

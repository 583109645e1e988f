/*
 * Lists image paths or URLs from imageList in item_imges rows, each loaded by Glide with
 * centerCrop. Taps on the picture, share, download and delete areas all go to one listener method,
 * told apart by an action code: 1 for picture, 2 for share, 3 for download and 4 for delete. Each
 * handler reads the position with getAdapterPosition when the click happens, so it follows inserts
 * and removals the adapter was notified about.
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

public class Adapter_Image extends RecyclerView.Adapter<Adapter_Image.VideoViewHolder> {

    Context context;
    /**
     * This is the row count and the load source, read live on each bind, so changes need a notify
     * call to show.
     */
    public List<String> imageList;
    VideoSelectListener videoSelectListener;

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

    public interface VideoSelectListener {
        void onVideoSelectListener(int position, int action);
    }

    public Adapter_Image(List<String> imageList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.imageList = imageList;
        this.videoSelectListener = videoSelectListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder( context, LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_imges, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int position) {
        // The download area is hidden on every row, so action 3 cannot be reached by touch while
        // it stays GONE.
        videoViewHolder.ll_download.setVisibility( View.GONE );
        // Uses getAdapterPosition rather than the position argument; during a normal bind the two
        // match.
        Glide.with( context ).load( imageList.get( videoViewHolder.getAdapterPosition() ) ).centerCrop().into( videoViewHolder.img );
        videoViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener!= null) {
                    // While a row is being removed, or before pending changes are laid out,
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1), and the listener
                    // receives that value as is.
                    videoSelectListener.onVideoSelectListener( videoViewHolder.getAdapterPosition(), 1 );
                }
            }
        } );
        videoViewHolder.ll_share.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener( videoViewHolder.getAdapterPosition(), 2 );
                }
            }
        } );
        videoViewHolder.ll_download.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener( videoViewHolder.getAdapterPosition(), 3 );
                }
            }
        } );
        // Delete reports action 4 with the current index. This adapter does not remove the entry
        // from imageList itself.
        videoViewHolder.ll_delete.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener( videoViewHolder.getAdapterPosition(), 4 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }
}

package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectModel;

import java.util.ArrayList;

/**
 * Lists light-effect overlays, each drawn over one shared thumbnail of the picture. "NONE" and
 * "more" entries show text tiles instead of an overlay.
 */
public class Adapter_LightF extends RecyclerView.Adapter<Adapter_LightF.StickerViewHolder> {
    public ArrayList<EffectModel> videoList;
    /**
     * This one bitmap reference is set on every row.
     */
    Bitmap thumb;
    Context context;
    LightFSelectListener stickerSelectListener;

    public interface LightFSelectListener {
        void onLightSelectListener(int position, int action);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frm_main;
        public ImageView img;
        public ImageView img_thumb;
        public TextView txt_n;

        public StickerViewHolder(Context context, View view) {
            super( view );
            frm_main = view.findViewById( R.id.frm_main );
            img = view.findViewById( R.id.img );
            img_thumb = view.findViewById( R.id.img_thumb );
            txt_n = view.findViewById( R.id.txt_n );
        }
    }

    public Adapter_LightF(Bitmap bitmap, ArrayList<EffectModel> studentList, Context context2, LightFSelectListener stickerSelectListener2) {
        thumb = bitmap;
        context = context2;
        videoList = studentList;
        stickerSelectListener = stickerSelectListener2;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder( context, LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_light_f, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int i) {
        // The label is hidden first and shown again only for the special entries, so recycled rows
        // never keep a stale "None" or "More".
        stickerViewHolder.txt_n.setVisibility( View.GONE );
        if (videoList.get( i ).isSelected) {
            stickerViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorAccent ) );
        } else {
            stickerViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.txt_light_gray ) );
        }
        stickerViewHolder.img_thumb.setImageBitmap( thumb );
        String str = videoList.get( i ).path;
        // The match is case-sensitive and NONE is tested first, so a path containing both words
        // shows as "None".
        if (str.contains( "NONE" )) {
            Glide.with( context ).load( Integer.valueOf( R.drawable.ic_trans ) ).centerInside().into( stickerViewHolder.img );
            stickerViewHolder.txt_n.setVisibility( View.VISIBLE );
            stickerViewHolder.txt_n.setText( "None" );
            stickerViewHolder.img_thumb.setVisibility( View.GONE );
        } else if (str.contains( "more" )) {
            Glide.with( context ).load( Integer.valueOf( R.drawable.ic_download_idea ) ).centerInside().into( stickerViewHolder.img );
            stickerViewHolder.txt_n.setVisibility( View.VISIBLE );
            stickerViewHolder.txt_n.setText( "More" );
            stickerViewHolder.img_thumb.setVisibility( View.GONE );
        } else {
            // Special rows hide the thumbnail, so it is made visible again before a recycled view
            // shows a normal overlay.
            stickerViewHolder.img_thumb.setVisibility( View.VISIBLE );
            Glide.with( context ).load( str ).centerInside().into( stickerViewHolder.img );
        }
        stickerViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (stickerSelectListener != null) {
                    // The action is always 1, and i is the position from bind time.
                    stickerSelectListener.onLightSelectListener( i, 1 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}

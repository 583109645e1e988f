/*
 * Shows light effects as rows that layer an effect image over one shared thumbnail bitmap, with
 * the row frame coloured by each EffectModel's isSelected flag. The model's path picks one of
 * three looks: a None tile, a More tile, or the effect image loaded from the path with the
 * thumbnail behind it. Selection flags are read here but never written, so the owner of lightFList
 * updates them and notifies the adapter.
 */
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

public class Adapter_LightF extends RecyclerView.Adapter<Adapter_LightF.StickerViewHolder> {
    public ArrayList<EffectModel> lightFList;
    /**
     * The same bitmap is drawn under every ordinary row; it is set only in the constructor.
     */
    Bitmap thumb;
    Context context;
    LightFSelectListener lightFSelectListener;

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

    public Adapter_LightF(Bitmap bitmap, ArrayList<EffectModel> lightFList, Context context, LightFSelectListener lightFSelectListener) {
        thumb = bitmap;
        this.context = context;
        this.lightFList = lightFList;
        this.lightFSelectListener = lightFSelectListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder( context, LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_light_f, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int position) {
        // Reset on each bind because holders are reused: a holder that last showed a None or More
        // row would otherwise keep its label visible.
        stickerViewHolder.txt_n.setVisibility( View.GONE );
        if (lightFList.get( position ).isSelected) {
            stickerViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorAccent ) );
        } else {
            stickerViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.txt_light_gray ) );
        }
        // Set even for None and More rows, where this view is then hidden below.
        stickerViewHolder.img_thumb.setImageBitmap( thumb );
        String path = lightFList.get( position ).path;
        // The checks are case-sensitive substring tests run in this order. A path holding both
        // markers, such as "NONE_more", becomes the None tile, while "none" in lower case falls to
        // the last branch and is loaded as a path.
        if (path.contains( "NONE" )) {
            Glide.with( context ).load( Integer.valueOf( R.drawable.ic_trans ) ).centerInside().into( stickerViewHolder.img );
            stickerViewHolder.txt_n.setVisibility( View.VISIBLE );
            stickerViewHolder.txt_n.setText( "None" );
            stickerViewHolder.img_thumb.setVisibility( View.GONE );
        } else if (path.contains( "more" )) {
            Glide.with( context ).load( Integer.valueOf( R.drawable.ic_download_idea ) ).centerInside().into( stickerViewHolder.img );
            stickerViewHolder.txt_n.setVisibility( View.VISIBLE );
            stickerViewHolder.txt_n.setText( "More" );
            stickerViewHolder.img_thumb.setVisibility( View.GONE );
        } else {
            // Made visible again here because the special rows above hide it and the holder may be
            // reused.
            stickerViewHolder.img_thumb.setVisibility( View.VISIBLE );
            Glide.with( context ).load( path ).centerInside().into( stickerViewHolder.img );
        }
        stickerViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (lightFSelectListener != null) {
                    // The action is always 1, and position is the one from bind time.
                    lightFSelectListener.onLightSelectListener( position, 1 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return lightFList.size();
    }
}

/*
 * Shows sketch styles as a strip of item_effect_filter rows, each loading its SketchModel's
 * bitmapThumb with Glide and centerCrop. The name label from that shared layout is hidden on every
 * bind, so only the picture shows. A tap on the picture hands the listener a bare position with no
 * action code.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.SketchModel;

import java.util.ArrayList;

public class Adapter_Sketch extends RecyclerView.Adapter<Adapter_Sketch.VideoViewHolder> {

    Context context;
    /**
     * Read live for both the row count and each bind, so changes need a notify call to show.
     */
    public ArrayList<SketchModel> effectList;
    VideoSelectListener videoSelectListener;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_main;
        public TextView txt_name;

        public VideoViewHolder(Context context, View view) {
            super( view );
            img = view.findViewById( R.id.img );
            ll_main = view.findViewById( R.id.ll_main );
            txt_name = view.findViewById( R.id.txt_name );
            view.getContext();
        }
    }

    public interface VideoSelectListener {
        /**
         * Takes only the index; unlike most adapters in this package, there is no action argument.
         */
        void onVideoSelectListener(int position);
    }

    public Adapter_Sketch(ArrayList<SketchModel> effectList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.effectList = effectList;
        this.videoSelectListener = videoSelectListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder( context, LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_effect_filter, parent, false ) );
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, final int position) {
        // Uses the bind argument position, which is also the index the click below reports.
        Glide.with( context ).load( effectList.get( position ).bitmapThumb ).centerCrop().into( videoViewHolder.img );
        // Adapter_effectFilter uses the same layout and fills this label with the model's name;
        // here it stays GONE.
        videoViewHolder.txt_name.setVisibility( View.GONE );
        videoViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    // position is the one from bind time, not from click time.
                    videoSelectListener.onVideoSelectListener( position );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }
}

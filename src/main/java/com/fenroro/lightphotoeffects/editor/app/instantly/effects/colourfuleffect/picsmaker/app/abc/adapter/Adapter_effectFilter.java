/*
 * Shows filter effects as item_effect_filter rows, each with a Glide-loaded bitmapThumb and the
 * model's name. Both values and the clicked index come from getAdapterPosition, so a tap reports
 * where the row sits when it is touched, not where it was last bound. The listener receives only
 * that index.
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
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectFilterModel;

import java.util.ArrayList;

public class Adapter_effectFilter extends RecyclerView.Adapter<Adapter_effectFilter.VideoViewHolder> {
    Context context;
    /**
     * Read live for the row count and for binding, so edits need a notify call to reach the
     * screen.
     */
    public ArrayList<EffectFilterModel> effectList;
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
        void onVideoSelectListener(int position);
    }

    public Adapter_effectFilter(ArrayList<EffectFilterModel> effectList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.effectList = effectList;
        this.videoSelectListener = videoSelectListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder( context, LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_effect_filter, viewGroup, false ) );
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int position) {
        // No centerCrop here, unlike Adapter_Sketch, which shares this layout. The position
        // argument is ignored in favour of getAdapterPosition, which matches it during a normal
        // bind.
        Glide.with( context ).load( effectList.get( videoViewHolder.getAdapterPosition() ).bitmapThumb ).into( videoViewHolder.img );
        // The label is set on every bind, so a recycled holder always shows its current model's
        // name.
        videoViewHolder.txt_name.setText( effectList.get( videoViewHolder.getAdapterPosition() ).name );
        videoViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    // Can pass RecyclerView.NO_POSITION (-1) if the row is being removed or
                    // changes are not yet laid out.
                    videoSelectListener.onVideoSelectListener( videoViewHolder.getAdapterPosition() );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }
}

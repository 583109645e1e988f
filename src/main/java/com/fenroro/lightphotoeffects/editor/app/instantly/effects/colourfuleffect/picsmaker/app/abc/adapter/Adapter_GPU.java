/*
 * Feeds a RecyclerView of filter thumbnails, with one row_item_effect row for each FilterModel in
 * gpuList. Each bind turns the model's Filter string into a drawable resource of this app, loads
 * it with Glide, and colours the row frame by the model's isSelected flag. A tap hands the
 * bind-time position to the listener. The adapter never writes isSelected, so whoever owns gpuList
 * must update the flags and notify the adapter for the highlight to move.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FilterModel;

import java.util.ArrayList;

public class Adapter_GPU extends RecyclerView.Adapter<Adapter_GPU.GPUViewHolder> {
    /**
     * Public and held by reference, so edits by the caller appear only after a notify call; its
     * size is the row count.
     */
    public ArrayList<FilterModel> gpuList;
    Context context;
    GPUSelectListener gPUSelectListener;

    /**
     * Receives the tapped row's position; this adapter always passes 1 as action.
     */
    public interface GPUSelectListener {
        void onGPUSelectListener(int position, int action);
    }

    public static class GPUViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public FrameLayout frm_main;

        public GPUViewHolder(Context context, View v) {
            super(v);
            img = v.findViewById( R.id.img );
            frm_main = v.findViewById( R.id.frm_main );
        }
    }

    public Adapter_GPU(ArrayList<FilterModel> gpuList, Context context, GPUSelectListener gPUSelectListener) {
        this.context = context;
        this.gpuList = gpuList;
        this.gPUSelectListener = gPUSelectListener;
    }

    @Override
    public GPUViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GPUViewHolder( context, LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_item_effect, parent, false ) );
    }

    @Override
    public void onBindViewHolder(GPUViewHolder holder, final int position) {
        try {
            // getIdentifier looks up the Filter text by name among drawables, so a Filter of "abc"
            // resolves R.drawable.abc; the frame drawable stays as placeholder while Glide loads.
            Glide.with( context ).load( context.getResources().getIdentifier( gpuList.get( position).Filter, "drawable", context.getPackageName() ) ).placeholder( R.drawable.bg_frame_broder ).into( holder.img );
        } catch (Exception e) {
            // A failure here is only logged, so the row still gets its background and click
            // handler below.
            Debug.PrintException( e );
        }
        // Both branches set a colour because recycled holders keep the last row's background.
        if (gpuList.get( position ).isSelected) {
            holder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorAccent ) );
        } else {
            holder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorPrimary ) );
        }
        holder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (gPUSelectListener != null) {
                    gPUSelectListener.onGPUSelectListener( position, 1 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return gpuList.size();
    }
}

/*
 * Lists shape choices from shapeList in item_echo rows, highlighting the frame of each EffectModel
 * whose isSelected is true. Row 0 always shows a transparent icon, and every other row loads its
 * shape image from the app's shape assets folder. A tap reports the bind-time position with action
 * 1.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectModel;

import java.util.ArrayList;

public class Adapter_Shape extends RecyclerView.Adapter<Adapter_Shape.ShapeViewHolder> {
    public ArrayList<EffectModel> shapeList;
    Context context;
    /**
     * The field has the same name as the interface; in onClick the bare name resolves to this
     * field, since Java gives a variable priority over a type of the same name.
     */
    ShapeSelectListener ShapeSelectListener;

    public interface ShapeSelectListener {
        void onShapeSelectListener(int position, int action);
    }

    public static class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public FrameLayout frm_main;

        public ShapeViewHolder(Context context, View view) {
            super( view );
            img = view.findViewById( R.id.img );
            frm_main = view.findViewById( R.id.frm_main );
        }
    }

    public Adapter_Shape(ArrayList<EffectModel> shapeList, Context context, ShapeSelectListener shapeSelectListener) {
        this.context = context;
        this.shapeList = shapeList;
        this.ShapeSelectListener = shapeSelectListener;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeViewHolder( context, LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_echo, parent, false ) );
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, final int position) {
        // Both colours are set because recycled holders keep the previous background.
        if (shapeList.get( position ).isSelected) {
            holder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorAccent ) );
        } else {
            holder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorPrimary ) );
        }
        // Index 0 is chosen by position, not by its path, so whatever path the first model holds
        // is never shown.
        if (position == 0) {
            Glide.with( context ).load( R.drawable.ic_trans ).centerInside().into( holder.img );
        } else {
            Glide.with( context ).load( Uri.parse( "file:///android_asset/shape/" ) + shapeList.get( position ).path ).centerInside().into( holder.img );
        }
        holder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (ShapeSelectListener != null) {
                    // The action is always 1, and position is the one from bind time.
                    ShapeSelectListener.onShapeSelectListener( position, 1 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return shapeList.size();
    }
}

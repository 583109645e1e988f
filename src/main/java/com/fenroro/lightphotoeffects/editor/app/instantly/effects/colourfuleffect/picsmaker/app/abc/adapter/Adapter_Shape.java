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

/**
 * Lists shape images from the app's assets/shape folder, with a transparent "none" tile first.
 * Tapping a shape reports its position.
 */
public class Adapter_Shape extends RecyclerView.Adapter<Adapter_Shape.ShapeViewHolder> {
    public ArrayList<EffectModel> shapeList;
    Context context;
    ShapeSelectListener ShapeSelectListener;

    public interface ShapeSelectListener {
        void onShapeSelectListener(int position, int action);
    }

    public static class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public FrameLayout frm_main;

        public ShapeViewHolder(Context context, View view) {
            super( view );
            img = (ImageView) view.findViewById( R.id.img );
            frm_main = (FrameLayout) view.findViewById( R.id.frm_main );
        }
    }

    public Adapter_Shape(ArrayList<EffectModel> arrayList, Context context2, ShapeSelectListener manageImagesSelectListener) {
        context = context2;
        shapeList = arrayList;
        ShapeSelectListener = manageImagesSelectListener;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ShapeViewHolder( context, LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_echo, parent, false ) );
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder animalViewHolder, final int i) {
        // Both branches set a colour, so recycled views do not keep an old selection highlight.
        if (shapeList.get( i ).isSelected) {
            animalViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorAccent ) );
        } else {
            animalViewHolder.frm_main.setBackgroundColor( context.getResources().getColor( R.color.colorPrimary ) );
        }
        // Position 0 is always drawn as the transparent tile, whatever its path holds.
        if (i == 0) {
            Glide.with( context ).load( Integer.valueOf( R.drawable.ic_trans ) ).centerInside().into( animalViewHolder.img );
        } else {
            Glide.with( context ).load( Uri.parse( "file:///android_asset/shape/" ) + shapeList.get( i ).path ).centerInside().into( animalViewHolder.img );
        }
        animalViewHolder.img.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (ShapeSelectListener != null) {
                    // The action is always 1, and i is the position from bind time.
                    ShapeSelectListener.onShapeSelectListener( i, 1 );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return shapeList.size();
    }
}

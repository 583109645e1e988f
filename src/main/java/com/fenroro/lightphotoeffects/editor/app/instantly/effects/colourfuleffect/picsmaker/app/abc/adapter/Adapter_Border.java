/*
 * Shows a grid of images loaded by Glide from the app's "pic" asset folder, one per file name in
 * shapeList, each center-cropped into its cell. A tap on an image reports the bound position with
 * type 1 to the ShapeSelectListener given to the constructor; with a null listener taps do
 * nothing.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.util.ArrayList;

public class Adapter_Border extends RecyclerView.Adapter<Adapter_Border.ShapeViewHolder> {

    /**
     * Used for Glide requests; inflation uses the parent's context instead.
     */
    Context context;
    public ArrayList<String> shapeList;
    ShapeSelectListener ShapeSelectListener;

    public Adapter_Border(ArrayList<String> shapeList, Context context, ShapeSelectListener ShapeSelectListener) {
        this.context = context;
        this.shapeList = shapeList;
        this.ShapeSelectListener = ShapeSelectListener;
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShapeViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_echo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/pic/") + shapeList.get(position))
                .centerCrop()
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ShapeSelectListener) {
                    // position is fixed at bind time; the adapter only reports it and changes
                    // nothing itself.
                    ShapeSelectListener.onShapeSelectListener(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeList.size();
    }

    public static class ShapeViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public ShapeViewHolder(Context context, View view) {
            super(view);

            img = view.findViewById(R.id.img);

        }
    }

    public interface ShapeSelectListener {
        /**
         * shapeNo is the list index of the tapped image; type is always 1 from this adapter.
         */
        void onShapeSelectListener(int shapeNo, int type);
    }
}

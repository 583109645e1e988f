/*
 * Shows images from the app's "drip" asset folder, one per file name in DripList, center-cropped
 * by Glide into each cell. Tapping an image passes its bound position and type 1 to the
 * DripSelectListener; a null listener makes taps do nothing.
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

public class Adapter_Drip extends RecyclerView.Adapter<Adapter_Drip.DripViewHolder> {

    Context context;
    public ArrayList<String> DripList;
    DripSelectListener DripSelectListener;

    public Adapter_Drip(ArrayList<String> DripList, Context context, DripSelectListener DripSelectListener) {
        this.context = context;
        this.DripList = DripList;
        this.DripSelectListener = DripSelectListener;
    }

    @NonNull
    @Override
    public DripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DripViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DripViewHolder holder, int position) {
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/drip/") + DripList.get(position))
                .centerCrop()
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != DripSelectListener) {
                    // position is the value captured when this holder was bound.
                    DripSelectListener.onDripSelectListener(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return DripList.size();
    }

    public static class DripViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public DripViewHolder(Context context, View view) {
            super(view);

            img = view.findViewById(R.id.img);

        }
    }

    public interface DripSelectListener {
        /**
         * DripNo is the list index of the tapped image; type is always 1 here.
         */
        void onDripSelectListener(int DripNo, int type);
    }
}

/*
 * Lists brush previews, loading each BrushModel's path as a Uri with Glide and colouring the cell
 * background colorAccent when isSelected is set and colorPrimary otherwise. The adapter only reads
 * isSelected, so a highlight changes only after the model flag changes and the item is bound
 * again. Taps on the image report the bound position and type 1 to the BrushSelectListener.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.BrushModel;

import java.util.ArrayList;

public class Adapter_Brush extends RecyclerView.Adapter<Adapter_Brush.BrushViewHolder> {

    Context context;
    public ArrayList<BrushModel> brushList;
    BrushSelectListener BrushSelectListener;

    public Adapter_Brush(ArrayList<BrushModel> brushList, Context context, BrushSelectListener BrushSelectListener) {
        this.context = context;
        this.brushList = brushList;
        this.BrushSelectListener = BrushSelectListener;
    }

    @NonNull
    @Override
    public BrushViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrushViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BrushViewHolder holder, int position) {
        // Both branches set a colour, so a recycled holder never keeps the previous item's
        // highlight.
        if (brushList.get(position).isSelected)
            holder.frm_item.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        else
            holder.frm_item.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        Glide.with(context)
                .load(Uri.parse(brushList.get(position).path))
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != BrushSelectListener) {
                    // Sends the index captured at bind time; updating selection flags is left to
                    // the listener.
                    BrushSelectListener.onBrushSelectListener(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return brushList.size();
    }

    public static class BrushViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frm_item;
        public ImageView img;

        public BrushViewHolder(Context context, View view) {
            super(view);

            frm_item = view.findViewById(R.id.frm_item);
            img = view.findViewById(R.id.img);

        }
    }

    public interface BrushSelectListener {
        void onBrushSelectListener(int position, int type);
    }
}

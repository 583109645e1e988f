/*
 * Shows sticker images from emojiList, handing each string straight to Glide and scaling it with
 * centerInside so the whole image fits its cell without cropping. Tapping an image reports the
 * bound position and type 1 to the StickerSelectListener, and does nothing when the listener is
 * null.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.util.ArrayList;

public class Adapter_Emoji extends RecyclerView.Adapter<Adapter_Emoji.StickerViewHolder> {

    Context context;
    public ArrayList<String> emojiList;
    StickerSelectListener stickerSelectListener;

    public Adapter_Emoji(ArrayList<String> emojiList, Context context, StickerSelectListener stickerSelectListener) {
        this.context = context;
        this.emojiList = emojiList;
        this.stickerSelectListener = stickerSelectListener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {

        // Unlike the asset adapters, no prefix is added; each entry must already be a path or URI
        // Glide can load.
        Glide.with(context)
                .load(emojiList.get(position))
                .centerInside()
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != stickerSelectListener) {
                    // Uses the position captured at bind time; type is always 1 from this adapter.
                    stickerSelectListener.onStickerSelectListener(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public StickerViewHolder(Context context, View view) {
            super(view);

            img = view.findViewById(R.id.img);

        }
    }

    public interface StickerSelectListener {
        /**
         * position is the index of the tapped entry in emojiList.
         */
        void onStickerSelectListener(int position, int type);
    }
}

/*
 * Lists filters by name, showing filterType.name() of each GPU_Model as text and colouring the
 * frame colorAccent when isSelected is true and colorPrimary otherwise. Only taps on the name text
 * are reported, and only the position is passed to the EffectSelectListener. The adapter never
 * changes isSelected, so moving the highlight depends on whoever updates the list and rebinds the
 * rows.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.GPU_Model;

import java.util.List;

public class Adapter_Effect extends RecyclerView.Adapter<Adapter_Effect.VideoViewHolder> {

    Context context;
    public List<GPU_Model> effectList;
    EffectSelectListener effectSelectListener;

    public Adapter_Effect(List<GPU_Model> effectList, Context context, EffectSelectListener effectSelectListener) {
        this.context = context;
        this.effectList = effectList;
        this.effectSelectListener = effectSelectListener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Setting the colour in both branches resets recycled rows that previously showed a
        // selected item.
        if (effectList.get(position).isSelected)
            holder.frm_main.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        else
            holder.frm_main.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        holder.txt_name.setText(effectList.get(position).filterType.name());
        // The listener sits on the text view, so taps elsewhere in the row are not reported.
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != effectSelectListener) {
                    // Passes the index captured at bind time; a null listener makes the tap do
                    // nothing.
                    effectSelectListener.onEffectSelectListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_name;
        public LinearLayout ll_main;
        public FrameLayout frm_main;

        public VideoViewHolder(Context context, View view) {
            super(view);

            txt_name = view.findViewById(R.id.txt_name);
            ll_main = view.findViewById(R.id.ll_main);
            frm_main = view.findViewById(R.id.frm_main);
        }
    }

    public interface EffectSelectListener {
        /**
         * position is the tapped item's index in effectList.
         */
        void onEffectSelectListener(int position);
    }
}

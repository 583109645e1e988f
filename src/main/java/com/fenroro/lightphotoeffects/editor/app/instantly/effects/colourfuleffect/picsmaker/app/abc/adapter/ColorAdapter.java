/*
 * Supplies colour swatches to an AdapterView: addAll replaces the backing list and refreshes, and
 * getView fills each row from the ColorModel at its position. Each swatch background comes from
 * Color.parseColor on the model's string. A selection mark is shown or hidden from isSelected.
 * Rows keep their views in a ViewHolder stored as the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.ColorModel;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();

    private ArrayList<ColorModel> data = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater infalter;

    public ColorAdapter(Activity context) {
        mContext = context;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ColorModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Clears first, so the list holds only the new items; a null argument makes addAll throw,
     * which is logged, leaving the list empty, and the refresh still runs.
     */
    public void addAll(ArrayList<ColorModel> data_list) {
        try {
            data.clear();
            data.addAll(data_list);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows the slot rather than the item when the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_item_color, null);
            holder = new ViewHolder();

            holder.iv_color = convertView.findViewById(R.id.iv_color);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.iv_color.setBackgroundColor(Color.parseColor(data.get(position).color));
            // Both branches set visibility because a recycled row may still show the mark from its
            // previous item.
            if (data.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_color, iv_selected;
    }
}

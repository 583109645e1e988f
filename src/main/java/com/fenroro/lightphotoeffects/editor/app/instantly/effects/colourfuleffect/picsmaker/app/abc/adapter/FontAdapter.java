/*
 * Supplies font previews to an AdapterView: addAll replaces the FontModel list and refreshes, and
 * getView inflates or recycles a row through a ViewHolder tag and fills it for its position. A
 * model whose font is "more" becomes a two-line "Download More" label at size 18. Any other font
 * string is loaded as a file with Typeface.createFromFile and draws the sample text "Abc". The row
 * background is colorAccent when the item is selected and colorPrimaryDark otherwise.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FontModel;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    ArrayList<FontModel> data = new ArrayList<>();
    Activity mContext;
    LayoutInflater infalter;

    public FontAdapter(Activity act) {
        mContext = act;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FontModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces rather than appends; a null list throws inside the try, is logged, and leaves the
     * adapter empty before the refresh.
     */
    public void addAll(ArrayList<FontModel> data_list) {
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
        // The id is just the position, so it names a slot, not a particular font.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_item_text, null);
            holder = new ViewHolder();

            holder.txt_font_style = convertView.findViewById(R.id.txt_font_style);
            holder.ll_bg = convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Text is reset first so that a recycled row that last showed the download label gets
            // the sample text back.
            holder.txt_font_style.setText("Abc");

            if (data.get(position).font.equals("more")) {
                holder.txt_font_style.setLines(2);
                holder.txt_font_style.setText("Download \n More");
                holder.txt_font_style.setTextSize(18);
            } else {
                // A recycled "more" row had two lines at 18; the layout's one line at 24 comes back.
                holder.txt_font_style.setLines(1);
                holder.txt_font_style.setTextSize(24);
                // If createFromFile throws, the catch logs it and the row is returned without its
                // background being updated for this position.
                Typeface font = Typeface.createFromFile(data.get(position).font);
                holder.txt_font_style.setTypeface(font);
            }

            if (data.get(position).isSelected) {
                holder.ll_bg.setBackgroundColor
                        (mContext.getResources().getColor(R.color.colorAccent));
            } else {
                holder.ll_bg.setBackgroundColor
                        (mContext.getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView txt_font_style;
        LinearLayout ll_bg;
    }
}

/*
 * Supplies grid cells that each show one emoji string drawn in a supplied typeface, with a
 * highlight drawable behind the cells whose flag is set. The adapter keeps the caller's list and
 * flag array as given, so a caller can change a flag and refresh the view to move the highlight.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoro.whatsappstatussaverpro.R;

import java.util.ArrayList;

public class EmojiListAdapter extends BaseAdapter {


    Context context;
    ArrayList<String> emojis;
    /**
     * Highlight flags by position: true draws selected_emoji_bg behind that cell, false leaves it
     * transparent.
     */
    boolean[] selectedImageBackground;
    Typeface typeface;

    public EmojiListAdapter(Context context, ArrayList<String> emojis, boolean[] selectedImageBackground,Typeface typeface) {

        this.context=context;
        this.emojis=emojis;
        this.selectedImageBackground= selectedImageBackground;
        this.typeface=typeface;

    }




    @Override
    public int getCount() {

        // The count is fixed at 36, so emojis and selectedImageBackground need at least 36
        // entries or getView throws.
        return 36;
    }




    @Override
    public Object getItem(int i) {
        return emojis.get(i);
    }




    @Override
    public long getItemId(int i) {
        return i;
    }




    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // A recycled cell is reused as is; a new one is inflated without a parent, so layout
        // attributes on the item's root are not applied.
        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.emoji_listview_item,null);
        }

        TextView emojiView=view.findViewById(R.id.imageViewGridViewEmoji);
        emojiView.setTypeface(typeface);
        emojiView.setText(emojis.get(i));

        ConstraintLayout constraintLayout=view.findViewById(R.id.gridViewItemConstraintLayout);

        // Both branches set a background, so a recycled cell that was highlighted for an earlier
        // position loses that highlight.
        if (selectedImageBackground[i]){
            constraintLayout.setBackground(context.getResources().getDrawable(R.drawable.selected_emoji_bg));
        }else constraintLayout.setBackgroundColor(Color.TRANSPARENT);


        return view;
    }
}

/*
 * Each cell shows one bitmap from the list in image_nano_list_item, reusing recycled cells, and
 * paints either a drawable or a transparent background from the flag at the same index. The count
 * follows the bitmap list, so adding or removing bitmaps changes the number of cells once the
 * caller refreshes the view.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoro.whatsappstatussaverpro.R;

import java.util.ArrayList;

/**
 * Grid of prepared bitmaps with a highlight flag per position. selectedImageBackground must be at
 * least as long as images, since getView indexes it by position.
 */
public class ImagesNanoAdapter extends BaseAdapter {


    Context context;
    ArrayList<Bitmap> images;
    /**
     * Read only by getView; flipping an entry takes effect on the next redraw of that cell.
     */
    boolean[] selectedImageBackground;
    Typeface typeface;

    public ImagesNanoAdapter(Context context, ArrayList<Bitmap> images, boolean[] selectedImageBackground) {
        this.context = context;
        this.images = images;
        this.selectedImageBackground = selectedImageBackground;
    }



    @Override
    public int getCount() {
        return images.size();
    }




    @Override
    public Object getItem(int i) {
        return images.get(i);
    }




    @Override
    public long getItemId(int i) {
        return i;
    }




    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_nano_list_item, null);
        }

        ImageView imageView = view.findViewById(R.id.imageViewGridViewEmoji);
        imageView.setImageBitmap(images.get(i));

        ConstraintLayout constraintLayout = view.findViewById(R.id.gridViewItemConstraintLayout);

        // Each branch overwrites the background, so a recycled cell never carries the highlight of
        // the position it showed before.
        if (selectedImageBackground[i]) {
            constraintLayout.setBackground(context.getResources().getDrawable(R.drawable.selected_emoji_bg));
        } else constraintLayout.setBackgroundColor(Color.TRANSPARENT);


        return view;
    }
}

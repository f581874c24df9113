/*
 * Supplies one full-screen page per image file for a ViewPager: each page is inflated, filled from
 * its file and given a pinch-to-zoom touch handler when the pager asks for it, and is removed from
 * the container when the pager drops it.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.zennoro.whatsappstatussaverpro.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewViewPagerAdapter extends PagerAdapter {


    Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<File> imageFiles;

    public ImagePreviewViewPagerAdapter(Context context, ArrayList<File> imageFiles) {

        this.context = context;
        this.imageFiles = imageFiles;
        mLayoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity is enough to match
        // a view to its page.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.view_pager_mage_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);

        imageView.setOnTouchListener(new ImageMatrixTouchHandler(context));
        // The file is decoded on the calling thread at full size with no sampling; a file that
        // cannot be decoded gives null and the page shows no image.
        Bitmap imageBitmap = BitmapFactory.decodeFile(imageFiles.get(position).getAbsolutePath());
        imageView.setImageBitmap(imageBitmap);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

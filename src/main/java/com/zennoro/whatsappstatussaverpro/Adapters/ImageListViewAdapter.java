/*
 * Backs a list or grid of image files, each shown in the same status cell layout, with the image
 * loading handed to one ImageGetter task per bound cell. clear and addAll change the list passed
 * to the constructor in place and then notify the view, so that list is shared with the caller.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoro.whatsappstatussaverpro.R;

import java.io.File;
import java.util.ArrayList;

public class ImageListViewAdapter extends BaseAdapter {


    ArrayList<File> imageFiles;

    Context context;

    public ImageListViewAdapter(ArrayList<File> imageFiles, Context context) {
        this.imageFiles = imageFiles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return imageFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.image_status_design,parent, false);
        }

        ImageView statusImage=convertView.findViewById(R.id.imageViewDesign);
        ImageGetter imageGetter;
        // The tag holds the task started the last time this view was bound; when the view is
        // recycled for another position that task is cancelled before a new one starts, and the
        // new task goes into the tag for the next rebind.
        if (statusImage.getTag()!=null){
            imageGetter=(ImageGetter) statusImage.getTag();
            imageGetter.cancel(true);
        }
        imageGetter=new ImageGetter(statusImage);
        imageGetter.execute(imageFiles.get(position));
        statusImage.setTag(imageGetter);




        return convertView;
    }




    public void clear() {
        imageFiles.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<File> list) {
        imageFiles.addAll(list);
        notifyDataSetChanged();
    }
}

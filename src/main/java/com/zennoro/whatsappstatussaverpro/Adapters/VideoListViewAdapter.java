/*
 * Backs a list or grid of video files in the shared status cell layout; getView starts a
 * VideoGetter for each bound cell to fill its image with a thumbnail. clear and addAll edit the
 * list given to the constructor in place and then notify the view.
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

public class VideoListViewAdapter extends BaseAdapter {


    ArrayList<File> videoFiles;

    Context context;

    public VideoListViewAdapter(ArrayList<File> videoFiles, Context context) {
        this.videoFiles = videoFiles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videoFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return videoFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_status_design, parent, false);
        }

        // With an empty list the cell is returned without starting any thumbnail task.
        if (videoFiles.size() != 0) {

            ImageView statusVideoThumbNail = convertView.findViewById(R.id.imageViewDesign);

            VideoGetter videoGetter;

            // The tag keeps the task started when this view was last bound; it is cancelled before
            // the recycled view gets a task for the new position, and the new task replaces it in
            // the tag.
            if (statusVideoThumbNail.getTag() != null) {
                videoGetter = (VideoGetter) statusVideoThumbNail.getTag();
                videoGetter.cancel(true);
            }

            videoGetter = new VideoGetter(statusVideoThumbNail, videoFiles.get(position));
            videoGetter.execute();
            statusVideoThumbNail.setTag(videoGetter);

        }
        return convertView;
    }


    public void clear() {
        videoFiles.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<File> list) {
        videoFiles.addAll(list);
        notifyDataSetChanged();
    }
}

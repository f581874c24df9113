/*
 * Gives a ViewPager one page per video file, each a VideoView with its own MediaController, built
 * in instantiateItem and removed in destroyItem. setPrimaryItem starts the video of the page in
 * view and pauses the one before, so preloaded neighbour pages load their path without playing.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zennoro.whatsappstatussaverpro.R;

import java.io.File;
import java.util.ArrayList;

public class VideoPreviewPagerAdapter extends PagerAdapter {




    Context context;
    LayoutInflater mLayoutInflater;
    /**
     * Set by each instantiateItem call, so it holds the most recently built page, which may be a
     * preloaded neighbour rather than the one shown.
     */
    VideoView videoView;
    /**
     * The VideoView of the page in view, the only one that plays.
     */
    VideoView playingVideoView;

    ArrayList<File> videoFiles;

    public VideoPreviewPagerAdapter(Context context, ArrayList<File> videoFiles) {
        this.context = context;
        this.videoFiles = videoFiles;
        mLayoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videoFiles.size();
    }



    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,final int position) {


        View itemView = mLayoutInflater.inflate(R.layout.view_pager_mage_item_video, container, false);
        videoView = itemView.findViewById(R.id.videoView);

        videoView.setVideoPath(videoFiles.get(position).getAbsolutePath());
        MediaController mediaController = new MediaController(context);

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoFiles.get(position).getAbsolutePath());
        videoView.requestFocus();

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Playback starts when a page comes into view, not when the pager preloads it, and the
        // page left behind is paused.
        VideoView shown = ((View) object).findViewById(R.id.videoView);
        // ViewPager calls setPrimaryItem again on later layout passes for the same page; comparing
        // with playingVideoView keeps start from being called again for the page that is already
        // playing.
        if (shown != playingVideoView) {
            if (playingVideoView != null) playingVideoView.pause();
            playingVideoView = shown;
            shown.start();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own root view, so identity matches a view to its page.
        return view==o;
    }
}

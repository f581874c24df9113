package com.zennoro.whatsappstatussaverpro.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zennoro.whatsappstatussaverpro.Adapters.VideoListViewAdapter;
import com.zennoro.whatsappstatussaverpro.R;
import com.zennoro.whatsappstatussaverpro.VideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .mp4 videos saved in the ZennoRoStatuses folder under the external storage root and
 * opens one in VideoPreviewActivity with share and delete when tapped. The list is rebuilt from
 * disk on every onResume.
 */
public class FragmentDownloadScreenVideo extends Fragment {


    private static final String WHATSAPP_STATUSES_DOWNLOADED_LOCATION = "/ZennoRoStatuses/";
    ArrayList<File> videoFiles;
    GridView videoListView;

    VideoListViewAdapter adapter;
    TextView txtMessage;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_video_status, container, false);
        findViews(myView);

        videoFiles = new ArrayList<>();
        adapter = new VideoListViewAdapter(videoFiles, getActivity());
        videoListView.setAdapter(adapter);

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                intent.putExtra("STATUS_VIDEOS", videoFiles);
                intent.putExtra("SELECTED_INDEX", position);
                intent.putExtra("ON_COMING_TYPE", getOnComingType());
                startActivity(intent);
            }
        });

        return myView;
    }

    /**
     * Scans on every resume, the first one included, so that videos saved or deleted elsewhere
     * show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(getListFiles(new File(Environment.getExternalStorageDirectory().toString()
                + getStatusesLocation())));
        txtMessage.setVisibility(videoFiles.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns files directly inside parentDir whose names end in .mp4, or an empty list when the
     * folder is missing or unreadable.
     */
    private ArrayList<File> getListFiles(File parentDir) {

        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * The folder under the external storage root that this tab lists, and the preview mode a tap
     * opens. FragmentCurrentScreenVideo changes both.
     */
    String getStatusesLocation() {
        return WHATSAPP_STATUSES_DOWNLOADED_LOCATION;
    }

    int getOnComingType() {
        return 1;
    }

    private void findViews(View v) {

        txtMessage = v.findViewById(R.id.txtShowMessageForVideoNull);
        videoListView = v.findViewById(R.id.listViewForVideoStatuses);
    }
}

/*
 * Builds a grid of image files read from a folder under the external storage root and keeps it
 * matched to what is on disk. onCreateView scans the folder through getListFiles and fills
 * imageFiles. It also wires a tap to PreviewEditActivity and ties the pull-to-refresh gesture to a
 * fresh scan. onResume scans again each time the screen returns. The folder and the preview mode
 * come from getStatusesLocation and getOnComingType, so both the scan and the tap follow whatever
 * those return.
 */
package com.zennoro.whatsappstatussaverpro.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zennoro.whatsappstatussaverpro.Adapters.ImageListViewAdapter;
import com.zennoro.whatsappstatussaverpro.PreviewEditActivity;
import com.zennoro.whatsappstatussaverpro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images saved in the ZennoRoStatuses folder under the external storage root and opens
 * one in PreviewEditActivity when tapped. The list is rebuilt from disk on pull-to-refresh and on
 * every onResume.
 */
public class FragmentPreviousScreen extends Fragment {


    /**
     * Starts and ends with a slash so it can be appended straight to the storage root path without
     * adding a separator.
     */
    private static final String WHATSAPP_STATUSES_DOWNLOADED_LOCATION = "/ZennoRoStatuses/";
    /**
     * Backs the grid adapter and is also the list sent whole to the preview on a tap, so a tapped
     * grid position indexes into it.
     */
    ArrayList<File> imageFiles;
    GridView imageListView;

    ImageListViewAdapter adapter;
    TextView txtMessage;
    private SwipeRefreshLayout swipeContainer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_previous_status, null);
        // findViews must run first, because every listener below is set on the fields it fills.
        findViews(myView);


        imageFiles = new ArrayList<>();


        // The path is the external storage root followed by "/ZennoRoStatuses/". The refresh
        // listener below captures this same File.
        final File parentDirectory = new File(Environment.getExternalStorageDirectory().toString() + getStatusesLocation());
        // An empty list comes back when the folder is missing or unreadable, which leaves
        // imageFiles empty and shows txtMessage.
        ArrayList<File> statusFiles = getListFiles(parentDirectory);


        // The adapter is built over imageFiles while that list is still empty; the files are added
        // to the same list just after.
        adapter = new ImageListViewAdapter(imageFiles, getActivity());
        imageListView.setAdapter(adapter);

        for (File file : statusFiles) {
            String path = file.getAbsolutePath();
            // The suffix test is case-sensitive, so a file named photo.JPG is skipped while
            // photo.jpg is kept.
            if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png")) {

                imageFiles.add(file);
                Log.d("zennoRo", "Added.......................................image");
            }

        }
        // txtMessage is the empty-state text: it is shown only when no image was found and hidden
        // otherwise.
        if (imageFiles.size() == 0) {
            txtMessage.setVisibility(View.VISIBLE);
        } else {
            txtMessage.setVisibility(View.GONE);
            Log.d("zennoRo", "image count is .......................................:" + imageFiles.size());

        }
            imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(), PreviewEditActivity.class);
                    // Sends the whole list plus the tapped index rather than one file, so the
                    // preview receives the grid's order. An ArrayList of File is Serializable,
                    // which is what lets it go into an Intent extra.
                    intent.putExtra("STATUS_IMAGES", imageFiles);
                    intent.putExtra("SELECTED_INDEX", position);
                    intent.putExtra("ON_COMING_TYPE", getOnComingType());
                    startActivity(intent);
                }
            });


        imageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only while the grid is scrolled fully to the top, meaning the
                // first item is position 0 and its top edge sits at 0. A downward drag anywhere
                // lower scrolls the grid instead. With no children laid out, enable stays false.
                boolean enable = false;
                if (imageListView != null && imageListView.getChildCount() > 0) {
                    // Check if the first item is already reached to top.
                    boolean firstItemVisible = imageListView.getFirstVisiblePosition() == 0;
                    // Check if the top of the first item is visible.
                    boolean topOfFirstItemVisible = imageListView.getChildAt(0).getTop() == 0;
                    // Enabling or disabling the refresh layout.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeContainer.setEnabled(enable);

            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the adapter before rescanning so that entries for files removed from
                // disk do not remain.
                adapter.clear();
                ArrayList<File> refreshFiles = getListFiles(parentDirectory);
                if (refreshFiles.size() != 0) {
                    txtMessage.setVisibility(View.GONE);
                    adapter.addAll(refreshFiles);
                    adapter.notifyDataSetChanged();

                } else {
                    txtMessage.setVisibility(View.VISIBLE);
                }

                // Stops the spinner in both branches; without this call the refresh indicator
                // keeps showing.
                swipeContainer.setRefreshing(false);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return myView;

    }

    private ArrayList<File> getListFiles(File parentDir) {

        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles gives null when the path is not a directory or cannot be read, hence the check
        // below. The entries come back in no sorted order.
        File[] files = parentDir.listFiles();

        if (files != null) {


            for (File file : files) {
                Log.d("statusesWP", "loop executed");

                // Keeps only names ending in .jpg, .png or .jpeg, case-sensitive: a.jpg is kept,
                // while a.JPG and a.mp4 are not.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")
                        || file.getName().endsWith(".jpeg")) {

                    // Skips a File equal to one already kept; File equality compares the path.
                    if (!inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }


    /**
     * The folder under the external storage root that this tab lists, and the preview mode a tap
     * opens. FragmentCurrentScreen and FragmentEditedScreen change these to list their folders.
     */
    String getStatusesLocation() {
        return WHATSAPP_STATUSES_DOWNLOADED_LOCATION;
    }

    /**
     * Sent as the ON_COMING_TYPE extra with every tap; this screen sends 1.
     */
    int getOnComingType() {
        return 1;
    }

    /**
     * Fills the three view fields from the inflated layout; they are null until this runs.
     */
    private void findViews(View v) {

        txtMessage = v.findViewById(R.id.txtShowMessageForImageNull);
        imageListView = v.findViewById(R.id.listViewForImageStatusesDownloaded);
        swipeContainer = v.findViewById(R.id.swipeContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans the same folder onCreateView used, so files added or deleted while another
        // screen was in front appear on return. onResume runs after onCreateView, so adapter is
        // already set here.
        ArrayList<File> newFiles = getListFiles(new File(Environment.getExternalStorageDirectory().toString()
                + getStatusesLocation()));
        if (newFiles.size() != 0) {
            adapter.clear();
            txtMessage.setVisibility(View.GONE);
            adapter.addAll(newFiles);
            adapter.notifyDataSetChanged();

        } else {
            // Clearing and notifying even when nothing was found empties a grid that had items
            // before.
            adapter.clear();
            adapter.notifyDataSetChanged();
            txtMessage.setVisibility(View.VISIBLE);
        }

        Log.d("opop", "size of remaining items" + newFiles.size());
    }


}

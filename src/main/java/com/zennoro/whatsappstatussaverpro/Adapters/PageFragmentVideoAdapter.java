/*
 * Maps two video pager tabs to fragments: position 0 to FragmentCurrentScreenVideo and 1 to
 * FragmentDownloadScreenVideo.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoro.whatsappstatussaverpro.Fragments.FragmentCurrentScreenVideo;
import com.zennoro.whatsappstatussaverpro.Fragments.FragmentDownloadScreenVideo;

public class PageFragmentVideoAdapter extends FragmentPagerAdapter {



    public PageFragmentVideoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment; positions other than 0 and 1 yield null, and getCount
        // of 2 keeps the pager within that range.
        Fragment selectedFragment=null;
        switch (position){

            case 0:
                selectedFragment=new FragmentCurrentScreenVideo();
                break;

            case 1:
                selectedFragment=new FragmentDownloadScreenVideo();
                break;

        }

        return selectedFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Maps three pager tabs to fragments: position 0 to FragmentCurrentScreen, 1 to
 * FragmentPreviousScreen and 2 to FragmentEditedScreen.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoro.whatsappstatussaverpro.Fragments.FragmentCurrentScreen;
import com.zennoro.whatsappstatussaverpro.Fragments.FragmentEditedScreen;
import com.zennoro.whatsappstatussaverpro.Fragments.FragmentPreviousScreen;

public class PageFragmentAdapter extends FragmentPagerAdapter {



    public PageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when no
        // fragment is yet attached for that position. Any position outside 0 to 2 returns null,
        // and getCount of 3 keeps the pager from asking for one.
        Fragment selectedFragment=null;
        switch (position){

            case 0:
                selectedFragment=new FragmentCurrentScreen();
                break;

            case 1:
                selectedFragment=new FragmentPreviousScreen();
                break;

            case 2:
                selectedFragment=new FragmentEditedScreen();
                break;
        }

        return selectedFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}

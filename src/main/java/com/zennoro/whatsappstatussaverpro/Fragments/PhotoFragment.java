/*
 * Hosts the photo pages in a ViewPager under a row of three tab labels and a banner ad. Tapping a
 * label moves the pager: New goes to 0, Old to 1 and Edited to 2. Every page selection, whether by
 * swipe or by tap, goes through onChangePage to restyle the labels so the selected one stands out.
 * The pager adapter is made in onAttach and used in onCreateView, so it exists before the pager
 * needs it.
 */
package com.zennoro.whatsappstatussaverpro.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennoro.whatsappstatussaverpro.Adapters.PageFragmentAdapter;
import com.zennoro.whatsappstatussaverpro.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoFragment extends Fragment {
    ViewPager viewPager;
    TextView txtNew, txtEdited, txtOld;
    /**
     * Created in onAttach with the child fragment manager, so the pages are nested fragments owned
     * by this one.
     */
    PageFragmentAdapter adapter;

    ArrayList<File> imageList;

    private AdView banner1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.photo_fragment, container, false);

        findViews(parentView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is built and loaded each time the view is created.
        banner1.loadAd(adRequest);

        // Keeps pages up to three positions on either side of the current one alive, which covers
        // every position the labels reach (0 to 2). A page is therefore kept rather than destroyed
        // when the user jumps two tabs away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);


        txtEdited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        txtNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        txtOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Fires both for swipes and for the setCurrentItem calls from the label taps, so
                // all label styling lives in one place.
                onChangePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, which is why setAdapter there finds this adapter
        // ready.
        adapter = new PageFragmentAdapter(getChildFragmentManager());
    }


    /**
     * The selected label gets 16sp text, its light background and the primaryText colour. The
     * other two get 14sp, their dark backgrounds and textIcons. A position outside 0 to 2 changes
     * nothing.
     */
    private void onChangePage(int position) {

        switch (position) {
            case 0:

                txtNew.setTextSize(16f);
                txtOld.setTextSize(14f);
                txtEdited.setTextSize(14f);

                txtNew.setBackground(getResources().getDrawable(R.drawable.tool_bar_new_light));
                txtOld.setBackground(getResources().getDrawable(R.drawable.tool_bar_old_dark));
                txtEdited.setBackground(getResources().getDrawable(R.drawable.tool_bar_edited_dark));


                txtNew.setTextColor(getResources().getColor(R.color.primaryText));
                txtOld.setTextColor(getResources().getColor(R.color.textIcons));
                txtEdited.setTextColor(getResources().getColor(R.color.textIcons));

                break;
            case 1:
                txtNew.setTextSize(14f);
                txtOld.setTextSize(16f);
                txtEdited.setTextSize(14f);

                txtNew.setBackground(getResources().getDrawable(R.drawable.tool_bar_new_dark));
                txtOld.setBackground(getResources().getDrawable(R.drawable.tool_bar_old_light));
                txtEdited.setBackground(getResources().getDrawable(R.drawable.tool_bar_edited_dark));

                txtNew.setTextColor(getResources().getColor(R.color.textIcons));
                txtOld.setTextColor(getResources().getColor(R.color.primaryText));
                txtEdited.setTextColor(getResources().getColor(R.color.textIcons));
                break;
            case 2:
                txtNew.setTextSize(14f);
                txtOld.setTextSize(14f);
                txtEdited.setTextSize(16f);

                txtNew.setBackground(getResources().getDrawable(R.drawable.tool_bar_new_dark));
                txtOld.setBackground(getResources().getDrawable(R.drawable.tool_bar_old_dark));
                txtEdited.setBackground(getResources().getDrawable(R.drawable.tool_bar_edited_light));

                txtNew.setTextColor(getResources().getColor(R.color.textIcons));
                txtOld.setTextColor(getResources().getColor(R.color.textIcons));
                txtEdited.setTextColor(getResources().getColor(R.color.primaryText));
                break;


        }

    }

    /**
     * Fills the label, pager and banner fields; onCreateView calls it before touching any of them.
     */
    private void findViews(View view) {


        txtNew = view.findViewById(R.id.txtNewToolBar);
        txtEdited = view.findViewById(R.id.txtEditedToolBar);
        txtOld = view.findViewById(R.id.txtOldTollBar);
        viewPager = view.findViewById(R.id.viewpager);

        banner1=view.findViewById(R.id.banner1);
    }

}

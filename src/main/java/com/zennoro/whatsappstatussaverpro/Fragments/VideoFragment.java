/*
 * Two-tab counterpart of the photo screen for videos: a ViewPager under New and Old labels, plus a
 * banner ad. A label tap sets the pager to 0 or 1, and each page selection calls onChangePage to
 * restyle both labels. The adapter comes from onAttach, built on the child fragment manager, so it
 * is ready when onCreateView sets it.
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
import com.zennoro.whatsappstatussaverpro.Adapters.PageFragmentVideoAdapter;
import com.zennoro.whatsappstatussaverpro.R;

public class VideoFragment extends Fragment {
    ViewPager viewPager;
    TextView txtNew, txtOld;

    PageFragmentVideoAdapter adapter;
    AdView banner2;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        findViews(view);

        // A limit of 3 is more than the two positions the labels reach, so both pages stay alive
        // whichever one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        AdRequest adRequest=new AdRequest.Builder().build();
        banner2.loadAd(adRequest);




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

                // Reached both by swipe and by the setCurrentItem calls from the label taps.
                onChangePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new PageFragmentVideoAdapter(getChildFragmentManager());
    }

    /**
     * The selected label gets 16sp, a light background and primaryText; the other gets 14sp, a
     * dark background and textIcons. The Old label takes the tool_bar_edited drawables. Positions
     * other than 0 and 1 change nothing.
     */
    private void onChangePage(int position) {

        switch (position) {

            case 0:

                txtNew.setTextSize(16f);
                txtOld.setTextSize(14f);


                txtNew.setBackground(getResources().getDrawable(R.drawable.tool_bar_new_light));
                txtOld.setBackground(getResources().getDrawable(R.drawable.tool_bar_edited_dark));


                txtNew.setTextColor(getResources().getColor(R.color.primaryText));
                txtOld.setTextColor(getResources().getColor(R.color.textIcons));

                break;
            case 1:
                txtNew.setTextSize(14f);
                txtOld.setTextSize(16f);


                txtNew.setBackground(getResources().getDrawable(R.drawable.tool_bar_new_dark));
                txtOld.setBackground(getResources().getDrawable(R.drawable.tool_bar_edited_light));


                txtNew.setTextColor(getResources().getColor(R.color.textIcons));
                txtOld.setTextColor(getResources().getColor(R.color.primaryText));

                break;


        }
    }

    /**
     * Must run before onCreateView uses the pager, the labels or the banner.
     */
    private void findViews(View view) {
        viewPager = view.findViewById(R.id.viewPagerVideo);
        txtNew = view.findViewById(R.id.txtNewTollBarVideo);
        txtOld = view.findViewById(R.id.txtOldTollBarVideo);

        banner2=view.findViewById(R.id.banner2);
    }


}

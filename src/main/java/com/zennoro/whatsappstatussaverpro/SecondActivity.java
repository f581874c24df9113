/*
 * Hosts the status lists behind a bottom navigation bar, swapping a photo fragment or a video
 * fragment into a single container, with photos shown first. Back and the Exit menu item both show
 * the same dialog, offering a store rating or closing the activity. The options menu can also
 * share a text store link to the app and show a how-it-works dialog with a video link. Rating
 * always tries the store app first and falls back to the store website when nothing handles the
 * store scheme.
 */
package com.zennoro.whatsappstatussaverpro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zennoro.whatsappstatussaverpro.Fragments.PhotoFragment;
import com.zennoro.whatsappstatussaverpro.Fragments.VideoFragment;

import java.io.File;
import java.util.ArrayList;

public class SecondActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // The navigation bar must be bound before the listener is attached below.
        findViews(); //views initializing

        // Photos are shown first. On a recreation, such as rotation, the restored fragment stays.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,new PhotoFragment()).commit();



        // Each tap builds a fresh fragment and replaces whatever the container holds, so a tab's
        // earlier scroll state is not kept. Unknown item IDs fall back to photos, and returning
        // true marks the tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                switch (item.getItemId()){
                    case R.id.bottomMenuPhotos:
                        fragment=new PhotoFragment();
                        break;
                    case R.id.bottomMenuVideos:
                        fragment=new VideoFragment();
                        break;
                    default:
                        fragment=new PhotoFragment();
                        break;
                }
                // The replace is not added to the back stack, and onBackPressed is overridden, so
                // Back never steps through earlier tabs.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fragment).commit();

                return true;
            }
        });

    }




    private void findViews()
    {
        bottomNavigationView=findViewById(R.id.bottomNavigation);
    }

    /**
     * Lists only the direct children of the folder whose names end in ".jpg", ".gif" or ".mp4",
     * matched case-sensitively. listFiles returns null for a path that is not a readable
     * directory, which yields an empty list. The contains check skips a file that is already in
     * the list.
     */
    private ArrayList<File> getListFiles(File parentFiles) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentFiles.listFiles();
        if (files != null) {
            for (File file : files) {
                Log.d("statusesWP", "loop executed");
                if (file.getName().endsWith(".jpg")
                        || file.getName().endsWith(".gif")
                        || file.getName().endsWith(".mp4")) {
                    if (!inFiles.contains(file)) inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the activity. Only the
        // Close button finishes it, and dismissing the dialog leaves the user here.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Thanks for using \"AcmeApps\" product, We will be happy to know your comments and suggestions to improve this app in future.");
        builder.setTitle("Support Us!");
        builder.setIcon(R.drawable.thank_you);
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rate leaves this activity open. The store app is tried first, and the website is
                // used when no app handles the market: scheme.
                try {
                    Intent intentRate = rateIntentForUrl("market://details");
                    startActivity(intentRate);
                } catch (ActivityNotFoundException e) {
                    Intent intentRate = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intentRate);
                }
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
       builder.show();
    }



    private Intent rateIntentForUrl(String url) //for rating functionality
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.app_bar_menu,menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case shows or starts its own UI. The switch adds no return value of its own, and
        // control always reaches the superclass call.
        switch (item.getItemId()){
            case R.id.mnuRate:
                try {
                    Intent intentRate = rateIntentForUrl("market://details");
                    startActivity(intentRate);
                } catch (ActivityNotFoundException e) {
                    Intent intentRate = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intentRate);
                }
                break;

            case R.id.mnuShare:
                try {
                    // Shares plain text with a subject and a store link built from the package
                    // name as a literal. Any exception here is caught and ignored, so nothing is
                    // shown on failure.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver + Editor");
                    String shareMessage= "\nThis status saver has editing feature\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.zennoro.whatsappstatussaverpro" + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch(Exception e) {
                }
                break;
            case R.id.mnuExit:
                // Exit shows the same rate-or-close dialog as Back. Only Close finishes the
                // activity.
                AlertDialog.Builder builder=new AlertDialog.Builder(SecondActivity.this);
                builder.setMessage("Thanks for using \"AcmeApps\" product, We will be happy to know your comments and suggestions to improve this app in future.");
                builder.setTitle("Support Us!");
                builder.setIcon(R.drawable.thank_you);
                builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intentRate = rateIntentForUrl("market://details");
                            startActivity(intentRate);
                        } catch (ActivityNotFoundException e) {
                            Intent intentRate = rateIntentForUrl("https://play.google.com/store/apps/details");
                            startActivity(intentRate);
                        }
                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
                break;

            case R.id.mnuAbout:
                // "Got It!" only dismisses the dialog. "See video" hands a web address to
                // whichever app handles ACTION_VIEW for it.
                AlertDialog.Builder builder1=new AlertDialog.Builder(SecondActivity.this);
                builder1.setTitle("How It Works?");
                builder1.setIcon(R.drawable.info);
                builder1.setMessage("This is a what's app \"status saver + editor\" app. Once you have seen a status on \"What's App\" this status status will also shown in this app and from here you can permanently save this in gallery and you can also edit this status using this app.\n\nSee a Video If you need to know more about. ");
                builder1.setNegativeButton("Got It!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setPositiveButton("See video", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=EF0iRW8UEc8")));
                    }
                });
                builder1.show();
                break;

        }
        // Items handled above are still passed to the superclass, as are any unknown ones.
        return super.onOptionsItemSelected(item);
    }
}

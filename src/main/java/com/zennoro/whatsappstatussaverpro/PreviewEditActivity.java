/*
 * Previews a list of status images in a swipeable pager, opened at the page the caller chose. The
 * caller's ON_COMING_TYPE extra picks one of two modes: 0 lets the user download a copy into a
 * folder on external storage, and 1 offers editing and deleting. Three pieces of state are shared
 * by the page listener, the button handlers and the share menu: the image list, the current page
 * index and a per-page downloaded flag. Sharing uses a FileProvider content URI from Android N on
 * and a plain file URI before it. Editing is unlocked once through a dialog that stores a flag in
 * shared preferences.
 */
package com.zennoro.whatsappstatussaverpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zennoro.whatsappstatussaverpro.Adapters.ImagePreviewViewPagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class PreviewEditActivity extends AppCompatActivity {
    /**
     * The leading and trailing slashes let the target path be built by plain concatenation of the
     * storage root, this folder and the file name.
     */
    private static final String DIRECTORY_TO_SAVE_MEDIA_NOW="/ZennoRoStatuses/";
    ViewPager imageViewPreview;
    Button btnDownload;
    ArrayList<File> imageFiles;
    Button btnShare;
    /**
     * Index into imageFiles of the page on screen. Download, share, delete and edit all act on the
     * file at this index.
     */
    int selectedIndex;
    /**
     * One flag per image, parallel to imageFiles, set true once that page was copied in this
     * activity instance. It is rebuilt as all false in every onCreate, so reopening the preview
     * shows Download again.
     */
    boolean []downloadedIndexes;
    Button btnDelete;
    /**
     * Set from the intent. Only 0 and 1 are acted on by the delete and download handlers below.
     */
    int onComingType;
    private AdView banner3;
    // onComingType=0: preview with download
    // onComingType=1: preview with edit and delete

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_edit);

        findViews();
        settingUpFonts();
        AdRequest adRequest = new AdRequest.Builder().build();
        banner3.loadAd(adRequest);


        Intent intent=getIntent();
        // Precondition: the caller passes an ArrayList<File> as a Serializable extra under
        // STATUS_IMAGES, because the size() call two lines down needs a non-null list.
        imageFiles= (ArrayList<File>) intent.getSerializableExtra("STATUS_IMAGES");
        selectedIndex=intent.getIntExtra("SELECTED_INDEX",0);
        onComingType=intent.getIntExtra("ON_COMING_TYPE",0);
        // The array is sized once from the starting list and begins with every entry false.
        downloadedIndexes=new boolean[imageFiles.size()];

        final ImagePreviewViewPagerAdapter adapter=new ImagePreviewViewPagerAdapter(this,imageFiles);

        imageViewPreview.setAdapter(adapter);
        // Starts on the image tapped in the caller. The index defaults to 0 when the extra is
        // absent.
        imageViewPreview.setCurrentItem(selectedIndex);

        imageViewPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The button is refreshed on every scroll callback, so it follows the page at
                // position. For example, after downloading page 2 and swiping to page 3, it reads
                // Download and is enabled again once the swipe settles.
                selectedIndex=position;
                if (onComingType==0){
                    if (!downloadedIndexes[selectedIndex]){
                    btnDownload.setTextColor(getResources().getColor(R.color.textIcons));
                    btnDownload.setBackgroundColor(getResources().getColor(R.color.accentShareColor));
                    btnDownload.setText("Download");
                    btnDownload.setEnabled(true);
                }else {
                    btnDownload.setTextColor(getResources().getColor(R.color.colorAccent));
                    btnDownload.setBackgroundColor(Color.WHITE);
                    btnDownload.setText("Downloaded");
                    btnDownload.setEnabled(false);
                }
                }else if(onComingType==1){
                    // In mode 1 the same button becomes the entry point to the editor instead of a
                    // download control.
                    btnDownload.setText("Edit");
                    btnDownload.setEnabled(true);
                 }
            }

            @Override
            public void onPageSelected(int position) {
                // Records the settled page so the share and delete actions target it as well.
                selectedIndex=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                // Starting with Android N, passing a file URI to another app throws
                // FileUriExposedException, so a content URI is made through FileProvider. The
                // authority string must match the provider declared for this app.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    uri=Uri.fromFile(imageFiles.get(selectedIndex));
                }else {
                    File file = imageFiles.get(selectedIndex);
                    uri = FileProvider.getUriForFile(PreviewEditActivity.this, "com.zennoro.whatsappstatussaverpro.provider", file);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is picked from the path's ending, checked in order. For example,
                // "x.jpeg" fails the ".png" and ".jpg" tests and reaches the third branch, which
                // gives image/jpeg.
                if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".png"))
                {
                    intent.setType("image/png");
                }
                else if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".jpg"))
                {
                    intent.setType("image/jpeg");

                }else if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".jpeg"))
                {
                    intent.setType("image/jpeg");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lists the apps that accept a send of this type with an attached
                // stream.
                startActivity(Intent.createChooser(intent, "Share"));

            }
        });

        // Delete is shown only in mode 1 and hidden in mode 0.
        if (onComingType==1){
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file=imageFiles.get(selectedIndex);
                    // The exists check tells a file already gone from disk apart from a delete
                    // that failed, and each case gets its own toast.
                    if (file.exists()){
                        // On success the entry leaves the list, the pager is told its data changed
                        // and the activity closes with a confirmation toast.
                        if (file.delete()){
                            imageFiles.remove(selectedIndex);
                            downloadedIndexes[selectedIndex]=false;
                            adapter.notifyDataSetChanged();
                            finish();

                            Toast.makeText(PreviewEditActivity.this, "Successfully Deleted!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(PreviewEditActivity.this, "Failed To Deleted", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(PreviewEditActivity.this, "Already Deleted", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }else if (onComingType==0){
            btnDelete.setVisibility(View.GONE);
        }
        btnDownload.setOnClickListener(new View.OnClickListener() {
         @Override
        public void onClick(View v) {
            // The page is marked Downloaded before the copy starts, so a second tap cannot start
            // another copy. The catch block below restores the button and flag if the copy fails.
            if (onComingType==0) {
                btnDownload.setTextColor(getResources().getColor(R.color.colorAccent));
                btnDownload.setBackgroundColor(Color.WHITE);
                btnDownload.setText("Downloaded");
                btnDownload.setEnabled(false);
                downloadedIndexes[selectedIndex]=true;
                //Downloading The file to storage
                Runnable newRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The file is read through selectedIndex when run executes. Because run is
                        // called directly below, that is still the page that was tapped.
                        File SRC = imageFiles.get(selectedIndex);

                        try {
                            //Copying files to the statuses directory
                            File newFile = new File(Environment.getExternalStorageDirectory().toString()+DIRECTORY_TO_SAVE_MEDIA_NOW+SRC.getName());
                            // The target is the storage root plus the folder plus the same file
                            // name, so downloading the same status again overwrites the earlier
                            // copy. For example, "a.jpg" with root "/storage/emulated/0" becomes
                            // "/storage/emulated/0/ZennoRoStatuses/a.jpg". After the copy,
                            // scanFile asks the media scanner to index the new path so gallery
                            // apps list it, with no completion listener.
                            copyFile(SRC, newFile);

                            //Showing it to gallery
                            MediaScannerConnection.scanFile(PreviewEditActivity.this, new String[]{newFile.getPath()}, new String[]{"image/jpeg", "image/jpg", "image/png"}, null);
                            Toast.makeText(PreviewEditActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(PreviewEditActivity.this, "Failed To download", Toast.LENGTH_SHORT).show();
                            // Any failure in the copy or the scan request undoes the optimistic
                            // Downloaded state, so the user can try again.
                            downloadedIndexes[selectedIndex]=false;
                            btnDownload.setTextColor(getResources().getColor(R.color.textIcons));
                            btnDownload.setBackgroundColor(getResources().getColor(R.color.accentShareColor));
                            btnDownload.setText("Download");
                            btnDownload.setEnabled(true);
                            Log.e("RecyclerV", "onClick: Error:"+e.getMessage());
                        }
                    }
                };
                // run is called directly rather than on a new thread, so the copy happens on the
                // UI thread. That is also why the catch block can update views and show toasts.
                newRunnable.run();
            }else if (onComingType==1){
                //start Editing Image Activity
                final SharedPreferences editingFeaturePref=getSharedPreferences("editingFeaturePref",Context.MODE_PRIVATE);
                // The flag lives in the private file "editingFeaturePref" and defaults to false.
                // The first Edit tap therefore shows the activation dialog, and later taps open
                // the editor directly.
                boolean isActivated=editingFeaturePref.getBoolean("isActivated",false);
                final SharedPreferences.Editor editor=editingFeaturePref.edit();
                if (!isActivated){
                    AlertDialog.Builder builder=new AlertDialog.Builder(PreviewEditActivity.this);
                    builder.setTitle("Activate");
                    builder.setMessage("We Did, What We Claim! Editing feature has been Activated. Hope you enjoy editing feature.\nDon't forget to Rate this App.");
                    builder.setIcon(R.drawable.goal);
                    builder.setCancelable(false);
                    // The negative button carries the Activate label and the positive one Cancel.
                    // Only Activate stores the flag.
                    builder.setNegativeButton("Activate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the flag synchronously. The editor is not opened on
                            // this tap, so the user taps Edit again to reach it.
                            editor.putBoolean("isActivated",true).commit();
                            Toast.makeText(PreviewEditActivity.this, "Editing feature has been activated", Toast.LENGTH_SHORT).show();

                        }
                    });
                    builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    File file = imageFiles.get(selectedIndex);
                    Intent intent = new Intent(PreviewEditActivity.this, ImageEditingFeatureActivity.class);
                    // File is Serializable, so the chosen file travels as an extra under
                    // IMAGE_EDIT.
                    intent.putExtra("IMAGE_EDIT", file);
                    startActivity(intent);
                }
            }
        }
    });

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


    private void settingUpFonts(){
        // createFromAsset throws if the font file is not bundled in assets, which would stop
        // onCreate.
        Typeface fontBtn=Typeface.createFromAsset(getAssets(),"JOKERMAN.TTF");
        btnDownload.setTypeface(fontBtn);

    }

    private void findViews(){
        btnDownload=findViewById(R.id.btnDownloadImage);
        imageViewPreview=findViewById(R.id.imageViewPreview);
        btnShare=findViewById(R.id.btnShareImage);
        btnDelete=findViewById(R.id.btnDeleteImage);
        banner3=findViewById(R.id.banner3);
    }


    /**
     * Copies the entire contents of SRC into DEST, creating missing parent folders and an empty
     * target first. FileOutputStream truncates an existing DEST, so an earlier copy is replaced
     * instead of appended to. Failures surface as IOException to the caller.
     */
    public static void copyFile(File SRC,File DEST) throws IOException {
        // A source that is gone fails before any target is made.
        if(!SRC.exists()){
            throw new FileNotFoundException(SRC.getPath());
        }
        // On the first save this creates the download folder under the storage root.
        if(!DEST.getParentFile().exists()){
            DEST.getParentFile().mkdirs();
        }
        if(!DEST.exists())
        {
            DEST.createNewFile();
        }
        FileChannel src=null;
        FileChannel dst=null;
        //Arranging for transferring files
        try {
            // Both channels are opened inside the try, so the finally block closes whichever one
            // was opened, even when the second open or the transfer throws.
            src=new FileInputStream(SRC).getChannel();
            dst=new FileOutputStream(DEST).getChannel();
            dst.transferFrom(src,0,src.size());

        }finally {
            if(src!=null){
                src.close();
            }
            if(dst!=null){
                dst.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.app_bar_preview_activity,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share repeats the share button's URI and MIME logic for the current page. Rate first
        // tries the store app and falls back to the store website when no activity handles the
        // market: scheme.
        switch (item.getItemId()){
            case R.id.mnuShare:
                Uri uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    uri=Uri.fromFile(imageFiles.get(selectedIndex));
                }else {
                    File file = imageFiles.get(selectedIndex);
                     uri = FileProvider.getUriForFile(this, "com.zennoro.whatsappstatussaverpro.provider", file);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".png"))
                {
                    intent.setType("image/png");
                }
                else if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".jpg"))
                {
                    intent.setType("image/jpeg");

                }else if (imageFiles.get(selectedIndex).getAbsolutePath().endsWith(".jpeg"))
                {
                    intent.setType("image/jpeg");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.mnuRate:
                try {
                    Intent intentRate = rateIntentForUrl("market://details");
                    startActivity(intentRate);
                } catch (ActivityNotFoundException e) {
                    Intent intentRate = rateIntentForUrl("https://play.google.com/store/apps/details");
                    startActivity(intentRate);
                }
                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);


    }
}

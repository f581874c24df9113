/*
 * Plays one video chosen from a list handed over in the launching intent, looping it, and shows
 * buttons by ON_COMING_TYPE: 0 offers a download that copies the file into a folder on external
 * storage, 1 offers share and delete. Sharing sets isSharedResume, and onResume then closes the
 * screen once the user comes back from the share chooser. A successful delete also closes the
 * screen, and a failed download puts the button back so it can be tried again.
 */
package com.zennoro.whatsappstatussaverpro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Path fragment placed between the external storage root and the file name; its leading and
     * trailing slashes are what join the three parts.
     */
    private static final String DIRECTORY_TO_SAVE_MEDIA_NOW = "/ZennoRoStatuses/";

    VideoView videoViewPreview;
    Button btnDownload;
    Button btnShare;
    Button btnDelete;
    ArrayList<File> videoFiles;
    /**
     * Index into videoFiles of the video being shown; every button acts on this one file.
     */
    int selectedIndex;
    /**
     * 0 shows only the download button, 1 shows share and delete; any other value changes no
     * button visibility here and attaches no share or delete listener.
     */
    int onComingType;
    /**
     * Set just before the share chooser opens; onResume reads it to finish this screen.
     */
    boolean isSharedResume=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        findViews();

        settingUpFonts();

        // The cast is unchecked, so the extra must be a serializable ArrayList of File; a missing
        // extra gives null and the setVideoPath call below throws.
        videoFiles = (ArrayList<File>) getIntent().getSerializableExtra("STATUS_VIDEOS");
        // Defaults to 0 when absent; it must be a valid index into videoFiles.
        selectedIndex = getIntent().getIntExtra("SELECTED_INDEX", 0);
        onComingType = getIntent().getIntExtra("ON_COMING_TYPE", 0);

        if (onComingType==1){
            btnShare.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
        }

        if (onComingType==0){
            btnDownload.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnDownload.setText("Download");
        }

        Log.d("opop","Value "+onComingType);


        videoViewPreview.setVideoPath(videoFiles.get(selectedIndex).getAbsolutePath());
        videoViewPreview.start();
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoViewPreview);
        mediaController.setMediaPlayer(videoViewPreview);
        videoViewPreview.setMediaController(mediaController);



        // Restarting on completion makes the video loop until the screen closes.
        videoViewPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoViewPreview.start();
            }
        });



        if (onComingType==1){
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Pausing first stops playback while the chooser covers this screen.
                    videoViewPreview.pause();

                    Uri uri = null;
                    // Below API 24 a file URI is passed directly. From it on the file goes
                    // through FileProvider, whose authority must match a provider declared for
                    // this package or getUriForFile throws.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(videoFiles.get(selectedIndex).getAbsoluteFile());
                    } else {
                        File videoFile = videoFiles.get(selectedIndex);
                        uri = FileProvider.getUriForFile(VideoPreviewActivity.this, "com.zennoro.whatsappstatussaverpro.provider", videoFile);
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Only names ending in .mp4 get a MIME type; for example clip.3gp is sent with
                    // no type set on the intent.
                    if (videoFiles.get(selectedIndex).getAbsolutePath().endsWith(".mp4")) {
                        shareIntent.setType("video/mp4");
                    }

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The flag is set before the chooser starts so that the onResume following the
                    // user's return closes the screen.
                    isSharedResume=true;
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            });
        }





        if (onComingType==1){
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("opop","Delete function executed:"+onComingType);
                    File videoFileToBeDeleted=videoFiles.get(selectedIndex);
                    boolean isDeleted=true;
                    // A file that is already gone is reported and skipped; otherwise the boolean
                    // from delete picks between closing the screen and the failure toast.
                    if (!videoFileToBeDeleted.exists()) {
                        Toast.makeText(VideoPreviewActivity.this, "Already Deleted", Toast.LENGTH_SHORT).show();
                        isDeleted=false;
                    }
                    if(isDeleted) {
                        isDeleted = videoFileToBeDeleted.delete();

                        if (isDeleted) {
                            Toast.makeText(VideoPreviewActivity.this, "Successfully Deleted!", Toast.LENGTH_SHORT).show();
                            finish();
                            Toast.makeText(VideoPreviewActivity.this, "Successfully Deleted!", Toast.LENGTH_SHORT).show();
                        } else Toast.makeText(VideoPreviewActivity.this, "Failed To Deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }









        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onComingType==0){

                    // The button is restyled and disabled up front, so one screen instance copies
                    // at most once, unless the copy fails and the button is restored.
                    btnDownload.setTextColor(getResources().getColor(R.color.colorAccent));
                    btnDownload.setBackgroundColor(Color.WHITE);
                    btnDownload.setText("Downloaded");
                    btnDownload.setEnabled(false);

                    // run is called directly on the anonymous Runnable, so the copy happens on the
                    // UI thread within the click, which is why the toasts and button resets inside
                    // it can touch views.
                    new Runnable() {
                        @Override
                        public void run() {
                            File sourceFile=videoFiles.get(selectedIndex);
                            // Target is the external storage root plus DIRECTORY_TO_SAVE_MEDIA_NOW
                            // plus the source name: clip.mp4 lands at
                            // <root>/ZennoRoStatuses/clip.mp4. FileUtils creates the folder if
                            // needed and overwrites an existing file of that name.
                            File destinationFile=new File(Environment.getExternalStorageDirectory().toString() + DIRECTORY_TO_SAVE_MEDIA_NOW+sourceFile.getName());
                            try {
                                copyFile(sourceFile,destinationFile);

                                // Scanning registers the copy with the media store so other apps
                                // list it; the type is passed as video/mp4 whatever the file's
                                // extension.
                                MediaScannerConnection.scanFile(VideoPreviewActivity.this, new String[]{destinationFile.getPath()}, new String[]{"video/mp4"},
                                        null);

                                Toast.makeText(VideoPreviewActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Any failure, including the IOException rethrown by copyFile,
                                // restores the button's colours, text and enabled state so the
                                // download can be tried again.
                                e.printStackTrace();
                                Toast.makeText(VideoPreviewActivity.this,"Failed To download",Toast.LENGTH_SHORT).show();
                                btnDownload.setTextColor(getResources().getColor(R.color.textIcons));
                                btnDownload.setBackgroundColor(getResources().getColor(R.color.accentShareColor));
                                btnDownload.setText("Download");
                                btnDownload.setEnabled(true);
                                Log.e("RecyclerV", "onClick: Error:"+e.getMessage() );
                            }
                        }
                    }.run();

                }

                else if (onComingType==1){

                    // Rate opens this app's store page and Ok closes the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoPreviewActivity.this);
                    builder.setMessage("Thanks for using \"Nimbleworks\" product, we are working on editing feature and we release its update on 5th February 2019.\nStay Tuned!");
                    builder.setTitle("Announcement");
                    builder.setIcon(R.drawable.thank_you);
                    builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The market: URI needs a store app to handle it; without one
                            // startActivity throws ActivityNotFoundException and the same page is
                            // opened as a web link instead.
                            try {
                                Intent intent = rateIntentForUrl("market://details");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                                startActivity(intent);
                            }

                        }
                    });
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    builder.show();


                }
            }
        });

    }


    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }



    /**
     * The asset name must match a file under assets or createFromAsset throws; only the download
     * button gets this font.
     */
    private void settingUpFonts() {

        Typeface typeface= Typeface.createFromAsset(getAssets(),"JOKERMAN.TTF");
        btnDownload.setTypeface(typeface);
    }



    /**
     * Called right after setContentView in onCreate, and must run before any button or the video
     * view is used, since these fields stay null until then.
     */
    private void findViews() {

        btnDownload=findViewById(R.id.btnDownloadImage);
        videoViewPreview=findViewById(R.id.videoView);
        btnShare=findViewById(R.id.btnShareImage);
        btnDelete=findViewById(R.id.btnDeleteVideo);
    }





    /**
     * A failure is logged and rethrown unchanged, so the click handler's catch still sees it and
     * restores the download button; being static, it needs no activity instance.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try {
            FileUtils.copyFile(src,dst);
        } catch (IOException e) {
            Log.d("opop", "Failed  to Save to directory");
            e.printStackTrace();
            throw e;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on first start, when the flag is still false; after a share the flag
        // is true, so coming back from the chooser or the target app closes this screen.
        if (isSharedResume){
            finish();
        }
    }
}

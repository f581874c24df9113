/*
 * Shows a full-screen welcome screen with custom fonts, a banner ad and a bouncing start button.
 * Tapping the button asks at runtime for storage read and write access through the permissions
 * library. Once both are granted it opens SecondActivity and finishes. On denial it only explains
 * the need in a dialog, so the user can tap again. Views are bound first in onCreate because every
 * later step reads them.
 */
package com.zennoro.whatsappstatussaverpro;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    ImageButton btnStartDownloadingStatus;
    AdView banner0;
    ImageView imageViewFirstScreenLogo;
    TextView textViewStatusPro, textViewWelcome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after the content is set throws. The flag hides the status bar on this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Binding must run before the font and ad steps, because settingUpFonts and loadAd use
        // these fields, which stay null until findView sets them.
        findView();//initializing views
        settingUpFonts(); //setting new fonts to Views

        AdRequest adRequest = new AdRequest.Builder().build();
        banner0.loadAd(adRequest);

        //starting button
        Animation bounce=AnimationUtils.loadAnimation(this,R.anim.bouncing_interpolator);
        // loadAnimation leaves the start time unset, so attaching the animation makes the button
        // bounce the next time it is drawn.
        btnStartDownloadingStatus.setAnimation(bounce);


        btnStartDownloadingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions go in one request. onGranted runs only when all are granted,
                // and onDenied runs when any is refused.
                final String[] permissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The two nulls pass no rationale text and no custom options to the library.
                Permissions.check(MainActivity.this, permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        Intent intent=new Intent(MainActivity.this,SecondActivity.class);
                        startActivity(intent);
                        // Finishing takes the welcome screen off the back stack, so Back on
                        // SecondActivity does not return here.
                        finish();
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Permissions");
                        builder.setIcon(R.drawable.trust);
                        builder.setMessage("We need your permissions to access your statuses from storage. Otherwise we cannot do this job. We need only two permissions.");
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        // The library's own denial handling still runs after the explanatory
                        // dialog is shown.
                        super.onDenied(context, deniedPermissions);
                    }
                });
            }
        });

    }

    private void settingUpFonts()
    {
        Typeface fontTextViewStatusPro= Typeface.createFromAsset(getAssets(),"JOKERMAN.TTF");
        Typeface fontTextViewWelcome=Typeface.createFromAsset(getAssets(),"ALGER.TTF");
        textViewStatusPro.setTypeface(fontTextViewStatusPro);
        textViewWelcome.setTypeface(fontTextViewWelcome);

    }


    /**
     * Each ID must exist in activity_main. Otherwise findViewById returns null and the first use
     * of that field in onCreate throws.
     */
    private void findView() {
        btnStartDownloadingStatus=findViewById(R.id.btnStartDownloadingStatus);
        banner0=findViewById(R.id.banner0);
        imageViewFirstScreenLogo=findViewById(R.id.imgLogoFirstScreen);
        textViewStatusPro=findViewById(R.id.textViewStatusSaverPro);
        textViewWelcome=findViewById(R.id.textViewWelCome);
    }

}

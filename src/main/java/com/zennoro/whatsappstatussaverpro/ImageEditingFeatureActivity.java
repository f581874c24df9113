/*
 * Runs an image editing screen around one PhotoEditor that wraps the PhotoEditorView holding the
 * image passed in the launching intent. Toolbar buttons hand their work to that shared editor:
 * undo and redo, emoji and sticker pickers, text dialogs, a drawing panel and a strip of filter
 * previews. The drawing and filter panels each hide the main toolbox and rebind the shared done
 * button when they open, so the done button closes whichever panel was opened last. Save writes
 * the edited picture under the external storage root with an "edited_" prefix, asks the media
 * scanner to index it and shows an interstitial ad if one has loaded. findView must run right
 * after setContentView, because every listener set up in onCreate reads the view fields it fills.
 */
package com.zennoro.whatsappstatussaverpro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zennoro.whatsappstatussaverpro.Adapters.EmojiListAdapter;
import com.zennoro.whatsappstatussaverpro.Adapters.ImagesNanoAdapter;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.util.ArrayList;

public class ImageEditingFeatureActivity extends AppCompatActivity {


    /**
     * Main canvas. Its source ImageView receives the decoded bitmap in onCreate, and the shared
     * PhotoEditor draws every overlay on top of it.
     */
    PhotoEditorView mPhotoEditorView;
    /**
     * Font loaded from the app's assets. It styles the done button and is handed to the editor as
     * the default emoji typeface and to the emoji grid adapter.
     */
    Typeface mEmojiTypeFace;
    /**
     * Main tool row. It is hidden while the drawing or filter panel is open and shown again by the
     * done button.
     */
    LinearLayout toolBoxLinearLayout;
    /**
     * Panel of drawing tools (brush, eraser, size, opacity, colour), visible only between pressing
     * draw and pressing done.
     */
    LinearLayout drawLinearLayout;
    ImageButton btnDraw;
    ImageButton btnEraser;
    ImageButton btnBrushSize;
    ImageButton btnOpacity;
    ImageButton btnColorPicker;
    ImageButton btnBrush;
    /**
     * Shared done button for both the drawing and the filter panel. Its click listener is replaced
     * each time either panel opens.
     */
    Button btnDoneDraw;
    ImageButton btnFilters;
    /**
     * Outer panel that holds the filter preview strip; it swaps places with the toolbox.
     */
    LinearLayout filterLinearLayout;
    ImageButton btnText;
    /**
     * Container that receives one preview thumbnail per PhotoFilter value; it is filled once and
     * kept for later opens.
     */
    LinearLayout filterLayout;
    boolean[] whichFeatureOfDrawIsActive;
    /**
     * Image file taken from the launching intent. Its name also forms the saved file name, so the
     * edited copy of a.jpg becomes edited_a.jpg.
     */
    File imageForEdit;
    /**
     * Becomes true after the first filter panel opening, so the previews in filterLayout are built
     * only once per activity instance.
     */
    boolean isFiltersLoaded = false;
    Button btnSave;

    ImageButton btnRedo;
    ImageButton btnUndo;
    ImageButton btnEmoji;
    ImageButton btnImage;
    /**
     * Path relative to the external storage root. The leading and trailing slashes let it sit
     * between the root and the file name: a root of /storage/emulated/0 and the file a.jpg give
     * /storage/emulated/0/ExamplecoStatuses/Edited/edited_a.jpg.
     */
    private static final String DIRECTORY_TO_SAVE_MEDIA_NOW = "/ExamplecoStatuses/Edited/";

    // ads vars
    private AdView banner4;
    /**
     * Full-screen ad. It is requested once in onCreate and shown from the save button only if it
     * has finished loading by then.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findView, because findViewById searches this content
        // view and would return null without it.
        setContentView(R.layout.activity_image_editing_feature);
        // Binds every view field. All code below uses these fields, including the ad banner on the
        // next lines.
        findView();


        //Initialize Ads.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts the banner request now; the banner view fills itself in when the ad arrives.
        banner4.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loads the interstitial early so it has the whole editing session to become ready before
        // the user saves.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        whichFeatureOfDrawIsActive = new boolean[4];
        // The launching intent must carry a File under the key IMAGE_EDIT. Its path is read on the
        // next line with no null check.
        imageForEdit = (File) getIntent().getSerializableExtra("IMAGE_EDIT");


        // Final, so the filter preview builder further down can reuse the same unedited bitmap.
        // Every thumbnail therefore shows its filter applied to the original image, not to the
        // current edits.
        final Bitmap myBitmap = BitmapFactory.decodeFile(imageForEdit.getAbsolutePath());

        mPhotoEditorView.getSource().setImageBitmap(myBitmap);

        // JOKERMAN.TTF must exist in the assets folder, because the typeface is created from it
        // before any editor exists.
        mEmojiTypeFace = Typeface.createFromAsset(getAssets(),
                "JOKERMAN.TTF");

        btnDoneDraw.setTypeface(mEmojiTypeFace);


        // One editor for the whole screen. It is final so that every anonymous listener below
        // captures the same instance, and undo, redo and save all see the same history.
        final PhotoEditor mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .setDefaultEmojiTypeface(mEmojiTypeFace)
                .build(); // build photo editor sdk


        // Save flow: check permission, build the target path, create its folders, start the save,
        // then show the interstitial if it is ready.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission the click ends here with no message and nothing saved.
                // This handler never requests the permission, so it has to be granted elsewhere
                // first.
                if (ActivityCompat.checkSelfPermission(ImageEditingFeatureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Builds root + DIRECTORY_TO_SAVE_MEDIA_NOW + "edited_" + original name. Saving
                // the same source twice targets the same path.
                final File filePathEdited = new File(Environment.getExternalStorageDirectory().toString() + DIRECTORY_TO_SAVE_MEDIA_NOW + "edited_" + imageForEdit.getName());

                // mkdirs creates the whole missing chain, for example both ExamplecoStatuses and
                // Edited on the first save.
                if (!filePathEdited.getParentFile().exists()) {
                    filePathEdited.getParentFile().mkdirs();
                }

                // The result is reported through this listener rather than returned. The
                // "Saving..." toast below is shown as soon as the call has been made.
                mPhotoEditor.saveAsFile(filePathEdited.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String imagePath) {

                        // Tells the media scanner about the new file so that gallery apps can list
                        // it without a device rescan. The scan's completion callback is null, so
                        // nothing waits for it.
                        MediaScannerConnection.scanFile(ImageEditingFeatureActivity.this,
                                new String[]{filePathEdited.getPath()},
                                new String[]{"image/jpeg", "image/jpg", "image/png"}, null);

                        Toast.makeText(ImageEditingFeatureActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                        Log.e("PhotoEditor", "Image Saved Successfully");

                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // On failure only a toast and a log entry appear. The target path is not
                        // cleaned up or retried.
                        Toast.makeText(ImageEditingFeatureActivity.this, "Failed to save Image", Toast.LENGTH_SHORT).show();
                        Log.e("PhotoEditor", "Failed to save Image");

                    }
                });
                Toast.makeText(ImageEditingFeatureActivity.this, "Saving...", Toast.LENGTH_LONG).show();

                //interstitial ads
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("example", "intersticial ad is not loaded");
                }
                //interstitial ads
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                    }

                    public void onAdClosed() {
                    }
                });
            }
        });

        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the editor's own history, which covers text, emoji, stickers
                // and brush strokes added through mPhotoEditor.
                mPhotoEditor.undo();
            }
        });
        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reapplies the last step undone by the editor.
                mPhotoEditor.redo();
            }
        });

        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder emojidlg = new AlertDialog.Builder(ImageEditingFeatureActivity.this)
                        .setTitle("Pick an Emoji");
                // Emoji strings come from the photo editor library. Their list index is the same
                // as the grid position and the selection flag index.
                final ArrayList<String> imageEmoji = PhotoEditor.getEmojis(ImageEditingFeatureActivity.this);
                LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                AlertDialog.Builder emojiDlg = new AlertDialog.Builder(ImageEditingFeatureActivity.this);

                final View view = inflater.inflate(R.layout.dialog_emoji_picker, null);

                GridView listViewEmoji = view.findViewById(R.id.list_view_emoji);
                // Selection flags for the grid, fixed at 36 slots. The adapter reads them to
                // highlight the chosen cell, and the Select button reads them to find what to add.
                final boolean[] selectedImageGridView = new boolean[36];

                for (int i = 0; i < 36; i++) {
                    selectedImageGridView[i] = false;
                }

                final EmojiListAdapter adapter = new EmojiListAdapter(
                        ImageEditingFeatureActivity.this,
                        imageEmoji,
                        selectedImageGridView, mEmojiTypeFace);

                listViewEmoji.setAdapter(adapter);

                // Single choice: every flag is cleared and only the tapped position is set.
                // notifyDataSetChanged then redraws the grid so that only that cell shows as
                // selected.
                listViewEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < 36; i++) {
                            selectedImageGridView[i] = false;
                        }
                        selectedImageGridView[position] = true;
                        Log.d("exampleco", String.valueOf(selectedImageGridView[position]));
                        adapter.notifyDataSetChanged();
                    }
                });

                emojiDlg.setView(view);

                // "Select" sits on the negative button slot. It adds the flagged emoji, so one tap
                // before Select adds one emoji and no tap adds nothing. Dismissing the dialog any
                // other way adds nothing.
                emojiDlg.setNegativeButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < 36; i++) {
                            if (selectedImageGridView[i]) {
                                mPhotoEditor.addEmoji(mEmojiTypeFace, imageEmoji.get(i));
                            }
                        }
                    }
                });
                emojiDlg.show();

            }
        });

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<Bitmap> imagesList = new ArrayList<>();
                // Decodes all 33 bundled sticker drawables again on every press. The order of the
                // add calls fixes each sticker's grid position and its index in the selection
                // flags.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti9);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti10);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti11);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti12);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti13);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti14);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti16);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti17);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti18);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti19);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti20);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti3);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti4);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sti5);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker1);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker2);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cap);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cegrate);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.face);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.face1);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.glasses);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.hat);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.knife);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker4);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker5);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker6);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker7);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.evil);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.frog);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker8);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sticker11);
                imagesList.add(bmp);
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_to_get);
                imagesList.add(bmp);

                final AlertDialog.Builder imageDlg = new AlertDialog.Builder(ImageEditingFeatureActivity.this)
                        .setTitle("Pick an Image");


                LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                // Reuses the emoji picker layout and its grid for the stickers; only the adapter
                // differs.
                View view = inflater.inflate(R.layout.dialog_emoji_picker, null);

                GridView listViewEmoji = view.findViewById(R.id.list_view_emoji);
                // One flag per sticker, sized from the list, so the flags always match the 33
                // decoded bitmaps.
                final boolean[] selectedImageGridView = new boolean[imagesList.size()];

                for (int i = 0; i < imagesList.size(); i++) {
                    selectedImageGridView[i] = false;
                }

                final ImagesNanoAdapter adapter = new ImagesNanoAdapter(
                        ImageEditingFeatureActivity.this,
                        imagesList,
                        selectedImageGridView);

                listViewEmoji.setAdapter(adapter);

                // Same single-choice rule as the emoji grid: clear every flag, set the tapped one,
                // refresh the adapter.
                listViewEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < imagesList.size(); i++) {
                            selectedImageGridView[i] = false;
                        }
                        selectedImageGridView[position] = true;
                        Log.d("exampleco", String.valueOf(selectedImageGridView[position]));
                        adapter.notifyDataSetChanged();
                    }
                });


                imageDlg.setView(view);

                // On Select, the flagged bitmap is placed on the canvas through addImage. Without
                // a prior tap nothing is added.
                imageDlg.setNegativeButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < imagesList.size(); i++) {
                            if (selectedImageGridView[i]) {
                                mPhotoEditor.addImage(imagesList.get(i));
                            }
                        }
                    }
                });
                imageDlg.show();
            }
        });

        // Drawing mode: swaps the toolbox for the drawing panel, turns on brush drawing in yellow,
        // and binds the panel's tool buttons to this session's state.
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ImageEditingFeatureActivity.this, "Drag and Draw", Toast.LENGTH_SHORT).show();

                // Indicator order matters: index 0 colour, 1 size, 2 eraser, 3 opacity, 4 brush.
                // Each tool passes its index to updateViewButtons.
                final View[] indViews = {findViewById(R.id.indColorPicker),
                        findViewById(R.id.indBrushSize),
                        findViewById(R.id.inderazer),
                        findViewById(R.id.indOpacity),
                        findViewById(R.id.indBrush)};

                final int[] color = {Color.YELLOW};


                toolBoxLinearLayout.setVisibility(View.GONE);
                drawLinearLayout.setVisibility(View.VISIBLE);
                btnDoneDraw.setVisibility(View.VISIBLE);
                mPhotoEditor.setBrushColor(color[0]);
                // Until this is turned off by done, touches on the canvas draw strokes instead of
                // moving overlays.
                mPhotoEditor.setBrushDrawingMode(true);

                // Rebinding here makes done close the drawing panel; opening filters later rebinds
                // it for that panel.
                btnDoneDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhotoEditor.setBrushDrawingMode(false);
                        drawLinearLayout.setVisibility(View.GONE);
                        toolBoxLinearLayout.setVisibility(View.VISIBLE);
                        btnDoneDraw.setVisibility(View.GONE);
                    }
                });


                btnEraser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updateViewButtons(2, indViews);
                        // Switches the editor's brush to erasing strokes. The brush button
                        // switches it back.
                        mPhotoEditor.brushEraser();


                    }
                });


                btnBrush.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves eraser mode by re-enabling normal brush drawing. Opacity is reset
                        // to 100 each time, which drops any level chosen through the opacity
                        // dialog.
                        mPhotoEditor.setBrushDrawingMode(true);
                        mPhotoEditor.setOpacity(100);

                        updateViewButtons(4, indViews);
                        Toast.makeText(ImageEditingFeatureActivity.this, "Drag and Draw", Toast.LENGTH_SHORT).show();
                    }
                });

                btnColorPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updateViewButtons(0, indViews);

                        // The picker always opens at yellow, whatever the current brush colour is.
                        // Live selection only updates color[0]; the brush gets the colour when ok
                        // is pressed, and cancel leaves the brush unchanged.
                        ColorPickerDialogBuilder
                                .with(ImageEditingFeatureActivity.this)
                                .setTitle("Choose color")
                                .initialColor(Color.YELLOW)
                                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                        color[0] = selectedColor;
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        color[0] = selectedColor;

                                        mPhotoEditor.setBrushColor(color[0]);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .build()
                                .show();
                    }
                });

                // Brush size dialog. It cannot be cancelled by touching outside or pressing back,
                // so one of its two buttons must close it.
                btnBrushSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateViewButtons(1, indViews);
                        final AlertDialog.Builder seekBarDialog = new AlertDialog.Builder(ImageEditingFeatureActivity.this);
                        seekBarDialog.setTitle("Brush Size");
                        seekBarDialog.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                        View view = inflater.inflate(R.layout.brush_size_picker, null);

                        seekBarDialog.setView(view);

                        SeekBar seekBar = view.findViewById(R.id.seekBarBrushSize);

                        final TextView txtSeekBarValue = view.findViewById(R.id.txtSeekPagValue);

                        // Holds the last progress reported by the seek bar. It starts at 0 and
                        // changes only when the bar moves, so OK without moving the bar passes 0.
                        final int[] prog = new int[1];
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                                prog[0] = progress;
                                // Live label; moving the bar to 12 shows 12px.
                                txtSeekBarValue.setText(prog[0] + "px");
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seek) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seek) {
                            }
                        });

                        // "OK" uses the negative slot and "Cancel" the positive one. Only OK
                        // passes the chosen value to setBrushSize.
                        seekBarDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPhotoEditor.setBrushSize(prog[0]);

                            }
                        });
                        seekBarDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        seekBarDialog.show();

                    }
                });


                // Opacity dialog built from the same brush_size_picker layout, so its seek bar has
                // the same range as the size dialog.
                btnOpacity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateViewButtons(3, indViews);
                        final AlertDialog.Builder seekBarDialog = new AlertDialog.Builder(ImageEditingFeatureActivity.this);
                        seekBarDialog.setTitle("Opacity Level");
                        seekBarDialog.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                        View view = inflater.inflate(R.layout.brush_size_picker, null);

                        seekBarDialog.setView(view);

                        SeekBar seekBar = view.findViewById(R.id.seekBarBrushSize);

                        final TextView txtSeekBarValue = view.findViewById(R.id.txtSeekPagValue);
                        final int[] prog = new int[1];
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                                prog[0] = progress;
                                // Same live label, shown as a percentage, for example 40%.
                                txtSeekBarValue.setText(prog[0] + "%");
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seek) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seek) {
                            }
                        });

                        seekBarDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Applies the chosen level to later strokes. Pressing the brush
                                // button afterwards sets it back to 100.
                                mPhotoEditor.setOpacity(prog[0]);

                            }
                        });
                        seekBarDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        seekBarDialog.show();
                    }
                });

            }
        });


        // Filter mode: hides the toolbox, shows the preview strip and reuses the done button to
        // close it.
        btnFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBoxLinearLayout.setVisibility(View.GONE);
                filterLinearLayout.setVisibility(View.VISIBLE);
                btnDoneDraw.setVisibility(View.VISIBLE);

                // build one preview per filter, only on the first open
                for (int i = 0; i < PhotoFilter.values().length; i++) {

                    // Checked inside the loop but true only before the first opening, so previews
                    // are built once and later openings show the existing ones.
                    if (!isFiltersLoaded) {
                        // Each preview has its own small PhotoEditorView and PhotoEditor, so
                        // applying a filter to a thumbnail leaves the main canvas untouched.
                        PhotoEditorView mPhotoEditorView2 = new PhotoEditorView(ImageEditingFeatureActivity.this);
                        // The LayoutParams sizes are raw pixels, so each thumbnail is 120 by 120
                        // pixels whatever the screen density.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120); //these values set the size of your buttons/views

                        params.setMargins(5, 0, 0, 0);
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;


                        mPhotoEditorView2.getSource().setImageBitmap(myBitmap);
                        PhotoEditor mPhotoEditor2 = new PhotoEditor.Builder(ImageEditingFeatureActivity.this, mPhotoEditorView2)
                                .build(); // build photo editor sdk
                        mPhotoEditor2.setFilterEffect(PhotoFilter.values()[i]);

                        // the view id holds the filter index
                        mPhotoEditorView2.setId(i);

                        mPhotoEditorView2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Applies the filter to the main editor, so the saved image gets
                                // it; each click sets the effect for that editor.
                                mPhotoEditor.setFilterEffect(PhotoFilter.values()[v.getId()]);
                            }
                        });

                        mPhotoEditorView2.setLayoutParams(params);
                        filterLayout.addView(mPhotoEditorView2);
                    }

                }
                // Set after the loop finishes, so every filter has a preview before later openings
                // skip the building.
                isFiltersLoaded = true;


                // Rebinding makes done close the filter panel; unlike the drawing done, it leaves
                // drawing mode as it is.
                btnDoneDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterLinearLayout.setVisibility(View.GONE);
                        toolBoxLinearLayout.setVisibility(View.VISIBLE);
                        btnDoneDraw.setVisibility(View.GONE);
                    }
                });

            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registered on each text button press, replacing any earlier listener. The editor
                // calls onEditTextChangeListener for an existing text view, passing that view, its
                // text and its colour.
                mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
                    @Override
                    public void onEditTextChangeListener(final View rootView, String text, final int colorCode) {
                        // The edit dialog starts from the text's current colorCode, so Change
                        // without picking a colour keeps it.
                        final int[] newColorCode = {colorCode};


                        // Edit dialog, prefilled with the current text. selectAll lets typing
                        // replace the whole text at once.
                        final AlertDialog.Builder txtChangeDialog = new AlertDialog.Builder(ImageEditingFeatureActivity.this);
                        txtChangeDialog.setTitle("Add Text");

                        LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                        View view2 = inflater.inflate(R.layout.edit_text_alert_dialog, null);

                        final EditText txtText = view2.findViewById(R.id.txtTextEdit);

                        final TextView txtColorPreview = view2.findViewById(R.id.txtColorPreview);


                        ImageButton colorPickerButton = view2.findViewById(R.id.btnColorPickerForText);

                        txtColorPreview.setBackgroundColor(newColorCode[0]);

                        txtText.setText(text);
                        txtText.selectAll();

                        colorPickerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker opens at yellow, but the preview and newColorCode
                                // change only when a colour is picked, so cancel keeps the text's
                                // existing colour.
                                ColorPickerDialogBuilder
                                        .with(ImageEditingFeatureActivity.this)
                                        .setTitle("Choose color")
                                        .initialColor(Color.YELLOW)
                                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                                        .density(12)
                                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                                            @Override
                                            public void onColorSelected(int selectedColor) {
                                                newColorCode[0] = selectedColor;
                                                txtColorPreview.setBackgroundColor(selectedColor);
                                            }
                                        })
                                        .setPositiveButton("ok", new ColorPickerClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                                newColorCode[0] = selectedColor;
                                                txtColorPreview.setBackgroundColor(selectedColor);
                                            }
                                        })
                                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        });


                        txtChangeDialog.setView(view2);

                        // "Change" uses the negative slot. Empty input only shows a toast and the
                        // text view stays as it was; otherwise editText rewrites that view with
                        // the new text and colour.
                        txtChangeDialog.setNegativeButton("Change", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String txt = txtText.getText().toString();

                                if (txt == null || txt.isEmpty()) {
                                    Toast.makeText(ImageEditingFeatureActivity.this, "Write some text to add", Toast.LENGTH_SHORT).show();
                                } else {
                                    mPhotoEditor.editText(rootView, txtText.getText().toString(), newColorCode[0]);
                                }
                            }
                        });
                        txtChangeDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        txtChangeDialog.show();

                    }

                    // The remaining listener callbacks are left empty, so adding, removing or
                    // moving overlays triggers nothing here.
                    @Override
                    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

                    }

                    @Override
                    public void onRemoveViewListener(int numberOfAddedViews) {

                    }

                    @Override
                    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

                    }

                    @Override
                    public void onStartViewChangeListener(ViewType viewType) {

                    }

                    @Override
                    public void onStopViewChangeListener(ViewType viewType) {

                    }
                });

                // New text defaults to white; a fresh array each press means an earlier press's
                // colour choice does not carry over.
                final int[] colorCode = {Color.WHITE};


                // Add-text dialog, built right away on each press after the edit listener is
                // registered.
                AlertDialog.Builder txtDiag = new AlertDialog.Builder(ImageEditingFeatureActivity.this);
                txtDiag.setTitle("Add Text");

                LayoutInflater inflater = LayoutInflater.from(ImageEditingFeatureActivity.this);

                View view2 = inflater.inflate(R.layout.edit_text_alert_dialog, null);

                final EditText txtText = view2.findViewById(R.id.txtTextEdit);

                final TextView txtColorPreview = view2.findViewById(R.id.txtColorPreview);

                ImageButton colorPickerButton = view2.findViewById(R.id.btnColorPickerForText);

                // Picking a colour updates both colorCode and the preview swatch, so the swatch
                // shows what Add will use.
                colorPickerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(ImageEditingFeatureActivity.this)
                                .setTitle("Choose color")
                                .initialColor(Color.YELLOW)
                                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                        colorCode[0] = selectedColor;
                                        txtColorPreview.setBackgroundColor(selectedColor);
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        colorCode[0] = selectedColor;
                                        txtColorPreview.setBackgroundColor(selectedColor);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build()
                                .show();
                    }
                });

                txtDiag.setView(view2);

                // "Add" uses the negative slot. Empty input only shows a toast; otherwise addText
                // places a new text view in the chosen colour.
                txtDiag.setNegativeButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String txt = txtText.getText().toString();

                        if (txt == null || txt.isEmpty()) {
                            Toast.makeText(ImageEditingFeatureActivity.this, "Write some text to add", Toast.LENGTH_SHORT).show();
                        } else {
                            mPhotoEditor.addText(txtText.getText().toString(), colorCode[0]);
                        }
                    }
                });
                txtDiag.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                txtDiag.show();
            }
        });
    }

    /**
     * Shows the indicator at index v and hides all others, so exactly one tool looks active. For v
     * = 2 only the eraser indicator stays visible; a v outside the array hides them all.
     */
    private void updateViewButtons(int v, View[] views) {

        for (int i = 0; i < views.length; i++) {
            if (i == v) {
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }

    }


    /**
     * Binds every view field from the layout set in onCreate. It must run after setContentView and
     * before any listener or ad setup touches these fields.
     */
    private void findView() {
        banner4 = findViewById(R.id.banner4);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        btnDraw = findViewById(R.id.btn_edt_draw);
        toolBoxLinearLayout = findViewById(R.id.editorToolBox);
        drawLinearLayout = findViewById(R.id.editorDrawLinearLayout);
        btnEraser = findViewById(R.id.edt_draw_btn_erazer);
        btnBrushSize = findViewById(R.id.edt_draw_btn_brushSize);
        btnOpacity = findViewById(R.id.edt_draw_btn_opacity);
        btnColorPicker = findViewById(R.id.edt_draw_btn_color_picker);
        btnBrush = findViewById(R.id.edt_draw_btn_brush);
        btnDoneDraw = findViewById(R.id.btnDoneDraw);
        btnFilters = findViewById(R.id.btn_edt_Filters);
        filterLinearLayout = findViewById(R.id.editorFilterLinearLayout);
        btnText = findViewById(R.id.btn_edt_Text);
        filterLayout = findViewById(R.id.filter_container);
        btnSave = findViewById(R.id.btnSave);
        btnRedo = findViewById(R.id.btnRedo);
        btnUndo = findViewById(R.id.btnUndo);
        btnEmoji = findViewById(R.id.btn_edt_Emoji);
        btnImage = findViewById(R.id.btn_edt_Image);
    }
}

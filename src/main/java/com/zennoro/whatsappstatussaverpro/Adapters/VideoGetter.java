/*
 * doInBackground asks ThumbnailUtils for a full-screen frame of the video file and scales it so
 * its longer side is 256 pixels, and onPostExecute puts the result into the ImageView on the main
 * thread.
 */
package com.zennoro.whatsappstatussaverpro.Adapters;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * Builds a thumbnail for one video off the main thread and sets it on the view when done. The
 * video comes from the constructor, so execute takes no arguments.
 */
public class VideoGetter extends AsyncTask<Bitmap, Void, Bitmap> {

    private ImageView imageView;

    File videoFile;
    public VideoGetter(ImageView imageView, File videoFile) {
        this.imageView = imageView;
        this.videoFile= videoFile;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {

        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

        // When no frame can be made the task returns null, and onPostExecute then clears the
        // view's image.
        if (thumbnail !=null) return getResizedBitmap(thumbnail,256);
        else return  null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        imageView.setImageBitmap(result);
    }


    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        if (image!=null){
            int width = image.getWidth();
            int height = image.getHeight();

            float bitmapRatio = (float)width / (float) height;
            // Landscape 1920x1080 gives a ratio of about 1.78, so 256x144; portrait 720x1280 gives
            // 0.5625, so 144x256; a square has ratio 1 and takes the else branch, giving 256x256.
            if (bitmapRatio > 1) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
            return Bitmap.createScaledBitmap(image, width, height, true);


        }else return null;

    }
}

package com.zennoro.whatsappstatussaverpro.Adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes one image file into a thumbnail off the main thread and sets it on the view when done.
 */
public class ImageGetter extends AsyncTask<File, Void, Bitmap> {

    private ImageView imageView;

    public ImageGetter(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(File... files) {

        // The bounds are read first, then the file is decoded at the largest power-of-two step
        // that keeps its longer side at 256 or more. Null for a file that is not an image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 256) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(files[0].getAbsolutePath(), options);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        imageView.setImageBitmap(result);
    }
}

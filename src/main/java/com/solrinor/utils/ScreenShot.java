package com.solrinor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves pictures of the video, with the watermark, into the user's album folder.
 */
public class ScreenShot {

    /**
     * The album folder of a user, made when missing.
     */
    public static File getAlbumDir(String user) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "techko/" + user);
        dir.mkdirs();
        return dir;
    }

    /**
     * A name for the next file: the time to the millisecond.
     */
    public String getCurrentData() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Writes bitmap, with watermark in its bottom right corner, as name + ".jpg" into the album.
     */
    public void shoot(String user, Context context, Bitmap bitmap, String name, Bitmap watermark,
                      ContentResolver resolver, int netChannel) {
        if (bitmap == null) {
            return;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            new Canvas(out).drawBitmap(watermark, out.getWidth() - watermark.getWidth(),
                    out.getHeight() - watermark.getHeight(), null);
        }
        try {
            FileOutputStream fos = new FileOutputStream(new File(getAlbumDir(user), name + ".jpg"));
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.calvovan.education.helper;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers.
 */
public class BitmapHelper {

    /** Longest side of a thumbnail, in pixels (the size the head-picture crop asks for). */
    private static final int THUMB_SIZE = 300;
    private static final int JPEG_QUALITY = 90;

    /**
     * Writes a thumbnail of bitmap to path as JPEG, replacing the file. A bitmap larger than
     * THUMB_SIZE on its longest side is scaled down keeping its aspect ratio; a smaller one is
     * written as it is.
     *
     * @return true when the file was written, false when there is no bitmap or writing failed
     */
    public static boolean createThumBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        Bitmap thumb = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest > THUMB_SIZE) {
            float scale = (float) THUMB_SIZE / longest;
            thumb = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return thumb.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (thumb != bitmap) {
                thumb.recycle();
            }
        }
    }
}

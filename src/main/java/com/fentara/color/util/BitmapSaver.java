/*
 * Writes a bitmap as a full-quality JPEG into a Color folder under the public DCIM directory,
 * tells the media scanner about it and returns the file path. It returns null whenever it cannot
 * write. saveBitmap checks isSdCardMounted before touching storage.
 */
package com.fentara.color.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapSaver {

    public static String saveBitmap(Context context, Bitmap bitmap, boolean recycle) {
        LogUtil.log("-----------", "null:" + (bitmap == null));
        if (bitmap == null)
            return null;

        if (isSdCardMounted()) {
            // mkdir creates only the last folder. If DCIM itself is missing, the folder stays
            // absent, opening the stream fails and the result is null.
            File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Color");
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            // Names carry the time to the second, as eight date digits, an underscore and six time
            // digits. Two saves in the same second reuse one name, and the later write replaces
            // the earlier file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

            String fileName = "Color_" + dateFormat.format(new Date()) + ".JPEG";
            File destFile = new File(appDir, fileName);
            LogUtil.log("------bmp-----", bitmap.getByteCount() + "");
            try (FileOutputStream out = new FileOutputStream(destFile)) {
                // A false from compress ends with null; try-with-resources still closes the
                // stream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return null;
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
            // Recycling happens only after a successful write, so on any null return the caller
            // still has a usable bitmap.
            if (recycle) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                }
            }
            return destFile.getPath();
        }
        return null;
    }

    public static boolean isSdCardMounted() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}

/*
 * Copies images and videos into the shared DCIM/insfish album, either from a Bitmap or from a file
 * path, and reports success as a boolean instead of throwing. Each public entry point checks
 * SDK_INT against Q (API 29) and hands off to one of a pair of private methods. Before Q, it
 * writes straight into the public DCIM directory with java.io and then asks MediaScannerConnection
 * to index the file. From Q on, it inserts a MediaStore row whose RELATIVE_PATH names the folder
 * and writes the bytes through the ContentResolver. The only shared state is the log tag.
 */
package cn.pritetia.taohua.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 文件和图片保存到相册
 */
public class SaveUtils {
    private static final String TAG = "SaveUtils";

    public static boolean saveImgFileToAlbum(Context context, String imageFile, final Bitmap.CompressFormat format) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            // decodeFile returns null for a missing or undecodable file, which saveBitmapToAlbum
            // turns into false.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            return saveBitmapToAlbum(context, bitmap, format);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将图片bitmap保存到相册
     *
     * @param bitmap
     * @param format
     * @return
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, final Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        // Scoped storage starts at Q, so older devices take the direct file path and newer ones
        // the MediaStore path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.v(TAG, "android 10之前");
            return saveBitmapToAlbumBeforeQ(context, bitmap, format);
        } else {
            Log.v(TAG, "android 10之后");
            return saveBitmapToAlbumAfterQ(context, bitmap, format);
        }
    }

    /**
     * Android Q 保存图片到公共目录DCIM
     *
     * @param context
     * @param bitmap
     * @param format
     * @return
     */
    private static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        //设置相册名称
        String mGalleryFolderName = Environment.DIRECTORY_DCIM + File.separator + "insfish" + File.separator;

        ContentValues values = new ContentValues();
        // The name is the current time in milliseconds, so a save at millis 1234 becomes 1234.jpg.
        if (format == Bitmap.CompressFormat.JPEG) {
            //设置图片的名称
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        } else if (format == Bitmap.CompressFormat.PNG) {
            //设置图片的名称
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".png");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        }
        // RELATIVE_PATH places the new entry under DCIM/insfish/ instead of the top of the
        // collection.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, mGalleryFolderName);
        //通过ContentResolver向媒体库插入数据
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when no row could be created; nothing has been written yet, so there
        // is nothing to remove.
        Uri item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (item == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(item);
            //直接调用bitmap的compress来保存图片
            if (!bitmap.compress(format, 100, outputStream)) {
                // When compress fails at quality 100 (PNG ignores quality), the just-inserted row
                // is deleted so no empty album entry is left behind.
                resolver.delete(item, null, null);
                return false;
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // An IO error while opening or writing gets the same cleanup as a failed compress.
            resolver.delete(item, null, null);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike the pre-Q branch, the bitmap is not recycled here, so it stays usable by the
        // caller.
        return true;
    }

    /**
     * Android Q之前保存图片到公共目录DCIM
     *
     * @param context
     * @param bitmap
     * @param format
     * @return
     */
    private static boolean saveBitmapToAlbumBeforeQ(Context context, Bitmap bitmap, final Bitmap.CompressFormat format) {
        String dirName = "insfish";
        //设置相册名称
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = null;

        // Files are named by the current millisecond with an extension matching the format, e.g.
        // 1234.png for PNG at millis 1234.
        if (format == Bitmap.CompressFormat.JPEG) {
            file = new File(dcim, dirName + File.separator + System.currentTimeMillis() + ".jpg");
        } else if (format == Bitmap.CompressFormat.PNG) {
            file = new File(dcim, dirName + File.separator + System.currentTimeMillis() + ".png");
        } else if (format == Bitmap.CompressFormat.WEBP) {
            file = new File(dcim, dirName + File.separator + System.currentTimeMillis() + ".webp");
        }
        boolean success = false;
        OutputStream outputStream = null;
        try {
            if (!file.exists()) {
                // Creates DCIM/insfish on first use so that the FileOutputStream can open the
                // file.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            //直接调用bitmap的compress来保存图片
            success = bitmap.compress(format, 100, outputStream);
            if (!bitmap.isRecycled()) {
                // The bitmap is recycled once written, so on pre-Q devices the caller must not
                // draw or reuse it after this call.
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) -> Log.d(TAG, "saveImgToAlbum: " + path + " " + uri));
        // The scan above runs asynchronously and only logs its result; the return value does not
        // wait for it.
        return success;
    }

    /**
     * 保存视频
     *
     * @param videoFile
     * @return
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // Same Q split as for bitmaps: a direct file copy before Q, a MediaStore insert from Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
    }

    /**
     * Android Q以后通过MediaStore API向公共目录DCIM插入视频
     *
     * @param context
     * @param videoFile
     * @return
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        // One timestamp feeds all the date columns so that they agree.
        long timestamp = System.currentTimeMillis();
        try {
            ContentResolver resolver = context.getContentResolver();
            File videoFile2 = new File(videoFile);
            ContentValues values = getVideoContentValues(context, videoFile2, timestamp);
            Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // Writes the file into the new row and, when the app targets Q or later, deletes the
            // source afterwards, so the video is moved rather than copied.
            copyFileAfterQ(context, resolver, videoFile2, insertUri);

            //IS_PENDING = 0表示其他应用可见
            values.clear();
            // IS_PENDING 0 makes the entry visible to other apps; values was cleared first so that
            // only this column is updated.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed copy or a null insertUri, ends in false.
            return false;
        }
        return true;
    }


    /**
     * 生成保存视频到公共目录DCIM所用的ContentValues
     *
     * @param context
     * @param filePath
     * @param timestamp
     * @return
     */
    public static ContentValues getVideoContentValues(Context context, File filePath, long timestamp) {
        ContentValues values = new ContentValues();
        // RELATIVE_PATH exists only from Q, so the column is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "insfish");
        }
        values.put(MediaStore.Video.Media.TITLE, filePath.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, filePath.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        // DATE_TAKEN is in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds, hence
        // the division: timestamp 1234567 gives 1234.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp / 1000);
        // File.length() is 0 for a missing file, so SIZE is 0 in that case.
        values.put(MediaStore.Video.Media.SIZE, filePath.length());
        return values;
    }


    /**
     * 保存图片到相册
     *
     * @param context
     * @param imageFile
     * @return
     */
    public static boolean saveImageToAlbum(Context context, String imageFile, final Bitmap.CompressFormat format) {
        Log.d(TAG, "saveImageToAlbum() imageFile = [" + imageFile + "]");
        // The format is used only on Q and later; before Q the file bytes are copied as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //10之前
            return saveImageToAlbumBeforeQ(context, imageFile);
        } else {
            //10以后
            return saveImageToAlbumAfterQ(context, imageFile, format);
        }
    }


    /**
     * Android Q以后通过MediaStore API向公共目录DCIM插入图片
     *
     * @param context
     * @param imageFile
     * @return
     */
    private static boolean saveImageToAlbumAfterQ(Context context, String imageFile, Bitmap.CompressFormat format) {
        // The album entry keeps the source file's name.
        File file = new File(imageFile);

        String dirName = "insfish";
        //设置相册名称
        String mGalleryFolderName = Environment.DIRECTORY_DCIM + File.separator + dirName + File.separator;

        ContentValues values = new ContentValues();
        // format selects only the MIME type; the bytes are not re-encoded, so the file should
        // already be in that format.
        if (format == Bitmap.CompressFormat.JPEG) {
            //设置图片的名称
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        } else if (format == Bitmap.CompressFormat.PNG) {
            //设置图片的名称
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, mGalleryFolderName);
        //通过ContentResolver向媒体库插入数据
        ContentResolver resolver = context.getContentResolver();
        Uri item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (item == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(item);
            // Files.copy streams the raw file into the MediaStore entry without decoding it.
            Files.copy(file.toPath(), outputStream);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * 生成保存图片到公共目录DCIM所用的ContentValues
     *
     * @param file
     * @return
     */
    public static ContentValues getImageContentValues(Context context, File file) {
        // IS_PENDING 1 keeps the entry hidden from other apps until it is updated to 0, as
        // saveVideoToAlbumAfterQ does for video.
        ContentValues values = new ContentValues();
        //可以在路径中自定义文件夹，如：DCIM/insfish
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "insfish");
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }


    /**
     * Android Q之前保存图片到公共目录DCIM
     *
     * @param context
     * @param imageFile
     * @return
     */
    private static boolean saveImageToAlbumBeforeQ(Context context, String imageFile) {
        String dirName = "insfish";
        //设置相册名称
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The source name is kept, and an existing file of that name is overwritten. A missing
        // DCIM/insfish is created before the open.
        File externalFile = new File(dcim, dirName + File.separator + new File(imageFile).getName());
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // A missing source throws FileNotFoundException here, which the catch below turns into
            // false before anything is created.
            inputStream = new FileInputStream(new File(imageFile));
            externalFile.getParentFile().mkdirs();
            outputStream = new BufferedOutputStream(new FileOutputStream(externalFile));
            // Copies in 1 KB chunks: a 2500-byte file takes reads of 1024, 1024 and 452, then read
            // returns -1 and the loop stops.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            //最后通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{externalFile.getAbsolutePath()}, new String[]{"image/*"},
                    (path, uri) -> Log.d(TAG, "saveImageToAlbum: " + path + " " + uri));
        } catch (Exception e) {
            e.printStackTrace();
            // The gallery scan is only reached after the whole copy, so a file whose copy failed
            // is never indexed.
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered stream flushes its last partial chunk to the file.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * 视频保存到公共目录DCIM
     *
     * @param context
     * @param videoFile
     * @return
     */
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        String dirName = "insfish";

        //设置相册名称
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Same naming and directory rule as the image copy: an existing name is overwritten, and
        // a missing DCIM/insfish is created.
        File externalFile = new File(dcim, dirName + File.separator + new File(videoFile).getName());
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(videoFile));
            externalFile.getParentFile().mkdirs();
            outputStream = new BufferedOutputStream(new FileOutputStream(externalFile));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            //最后通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{externalFile.getAbsolutePath()}, new String[]{"video/*"},
                    (path, uri) -> Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Android Q以后拷贝原始数据到外部存储空间，这里的外部空间包含共有目录和app私有目录
     *
     * @param context
     * @param resolver
     * @param file
     * @param uri
     * @throws IOException
     */
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        // Copies only when both the device and the app's targetSdkVersion are Q or later;
        // otherwise it returns at once, writing nothing and keeping the source file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
                return;
            }
        } else {
            return;
        }
        OutputStream outputStream = resolver.openOutputStream(uri);
        try {
            Files.copy(file.toPath(), outputStream);
        } finally {
            // The stream is closed even when the copy throws; the exception then reaches
            // saveVideoToAlbumAfterQ, which returns false.
            outputStream.close();
        }
        // Reached only after a complete copy and close, so a failed copy keeps the source file.
        file.delete();
    }

}

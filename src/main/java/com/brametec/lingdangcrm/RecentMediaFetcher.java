/*
 * Queries the MediaStore content provider for audio and image entries. getFileList and
 * getRecentMediaFiles walk external audio rows and log each name and path or date.
 * getImageDirectories returns the distinct parent folders of all images, newest photo first. All
 * methods are static and share no state; each closes its cursor after reading.
 */
package com.brametec.lingdangcrm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecentMediaFetcher {

    /**
     * Returns null when the path is not a readable directory, as File.listFiles does.
     */
    static File[] listFile(String folderPath){
        return new File(folderPath).listFiles();
    }

    /**
     * Reads every external audio row with no filter or sort order, and only logs the results.
     */
    public static void getFileList (Context context)
    {
        String InternalStoragePath = "/storage/emulated/0/MIUI/sound_recorder/call_rec";
        Uri uri = MediaStore.Audio.Media.getContentUri(InternalStoragePath);

        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED};

        ContentResolver contentResolver = context.getContentResolver();
        // query may return null, for example when the provider is unavailable, which the check
        // below handles.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        Log.v("mediadbgmedialfilebb","file9a");
        if (cursor != null) {

            Log.v("mediadbgmedialfilecc","file6b");
            while (cursor.moveToNext()) {
                long audioId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String audioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                String audioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                long dateAdd = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));

                Log.v("mediadbgFile Name: ", audioName);
                Log.v("mediadbgDate path1: ",  String.valueOf(audioPath));
            }
            cursor.close();
        }

    }

    /**
     * The days value sets how far back the search reaches. The query selects rows whose DATE_ADDED
     * is at or after that point and logs the id, name and date of each.
     */
    public static void getRecentMediaFiles(Context context, int mediaType, int days) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri mediaUri = getMediaUriByType(mediaType);

        // 计算查询时间范围（DATE_ADDED 以秒为单位）
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // DATE_ADDED holds seconds since the epoch, so milliseconds are divided by 1000; a
        // millisecond time of 1,700,000,000,000 becomes 1,700,000,000.
        long startTimestamp = calendar.getTime().getTime() / 1000L;

        String[] projection = {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED
        };

        String selection = MediaStore.MediaColumns.DATE_ADDED + " >= ?";
        // The bound value goes in through a selection argument rather than being joined into the
        // SQL text.
        String[] selectionArgs = { String.valueOf(startTimestamp) };

        Log.v("mediadbgmedialfile","file");
        Cursor cursor = contentResolver.query(mediaUri, projection, selection, selectionArgs, null);

        int idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        int nameColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        int dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);

        Log.v("mediadbgmedialfile1","file");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumnIndex);
                String displayName = cursor.getString(nameColumnIndex);
                long dateAdded = cursor.getLong(dateAddedColumnIndex);

                Log.v("mediadbgid",String.valueOf(id));
                Log.v("mediadbgFile Name: ", displayName);
                // Multiplying by 1000 converts the stored seconds back to milliseconds for Date.
                Log.v("mediadbgDate Added: ", String.valueOf(new Date(dateAdded * 1000L)));
            }

            cursor.close();
        }
    }

    /**
     * Returns the external audio URI for every mediaType value.
     */
    private static Uri getMediaUriByType(int mediaType) {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
    /**
     * Images are sorted newest first by DATE_TAKEN, so directories come out in the order of their
     * most recent photo.
     */
    public static ArrayList<String> getImageDirectories(Context context)
    {

        ArrayList<String> imageDirectories = new ArrayList<>();

        String[] projection = { MediaStore.Images.ImageColumns.DATA };

        //按拍摄时间倒序排列
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // 'Query' all rows from the Media Content Provider sorted by date taken in descending order
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, null,
                sortOrder
        );
        Log.v("mediadbgFileName: ","getImageDirectories");
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            Log.v("mediadbgFileName1: ","getImageDirectories");
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(columnIndex);
                // getParent gives the folder of the file, for example "/a/b" for "/a/b/c.jpg".
                String directoryPath = new File(imagePath).getParent();
                Log.v("mediadbgFileName: ", imagePath);
                // Add the directory path to the ArrayList if it's not already present
                if (!imageDirectories.contains(directoryPath)) {
                    imageDirectories.add(directoryPath);

                }
            }
            cursor.close();
        }

        return imageDirectories;
    }

}

/*
 * Downloads a zipped bundle of wallpaper JSON data, unpacks it through ZipManager and records
 * success in the default shared preferences. startWallpapersTaskIfNeeded starts the task only when
 * the valid flag, read through AppClass.getSharedPreferences(), is false and the last success is
 * more than three days old. doInBackground clears the flag, downloads the zip into a directory
 * from Utils, unzips it and deletes that directory. onPostExecute then stores the flag and a
 * timestamp, but only if unzipping reported success.
 */
package com.helper.json.wallpapers_parsers;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.landetor.template.AppClass;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.helper.json.wallpapers_parsers.categories.WallpapersCategoriesJsonParser;
import com.helper.utils.Utils;
import com.helper.zipFileHelper.ZipManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetWallpapersJsonsTask extends AsyncTask {

    Context context;



    SharedPreferences sharedPreferences;
    /**
     * Holds the millisecond time of the last successful update.
     */
    private static final String LAST_SUCCESSFUL_WALLPAPERS_UPDATE_TIME_KEY = "LAST_SUSSCESFULL_TIME_WALLPAPERS_DATA_MIG_2";

    public GetWallpapersJsonsTask(Context context) {
        this.context = context;
        sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * INTERVAL_DAY * 3 = 259,200,000 ms.
     */
    private static long TIME_PERIOD_FOR_UPDATE = AlarmManager.INTERVAL_DAY * 3;

    public void startWallpapersTaskIfNeeded(){

        boolean weHaveSomeWallpapersData  =  AppClass.getSharedPreferences().getBoolean(
                WallpapersCategoriesJsonParser.downloaded_data_wallpapers_valid_key,
                false);

        if(weHaveSomeWallpapersData == false){
            // When no update has succeeded yet, the default is -1, so delta is the current time
            // plus 1, far beyond three days, and the task runs. Failed runs store no time, so each
            // call retries.
            long lastSuccessfulUpdateTime =
                    sharedPreferences.getLong(LAST_SUCCESSFUL_WALLPAPERS_UPDATE_TIME_KEY
                    , -1);

            long currentTime = System.currentTimeMillis();
            long delta = currentTime - lastSuccessfulUpdateTime;
            if(delta > TIME_PERIOD_FOR_UPDATE){
                // An AsyncTask instance can execute only once; a second execute() on the same
                // object throws IllegalStateException.
                execute();
            }
        }
    }


   /**
    * Set in the background thread and read in onPostExecute, in place of the returned value.
    */
   boolean success = false;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Cleared before downloading, so an interrupted or failed run leaves the data marked
        // invalid.
        sharedPreferences.edit().putBoolean(
                WallpapersCategoriesJsonParser.downloaded_data_wallpapers_valid_key,
                false).apply();

        final String directory_path =
                Utils.ReturnWallapersJsonsZipDirectoryFinalPath(context);

        File wallpapersFilesDirectory = new File(directory_path);
        // Creates the directory so FileOutputStream can create the zip file inside it.
        wallpapersFilesDirectory.mkdirs();

        String zipped_file_location = directory_path
                + File.separator + "wallapers_jsons.zip";

        try {
            URL url = new URL("https://archive.org/download/smsrtbra/jsons/wallpapers.zip");
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            connection.getContentLength();
            // download the file; both streams are closed even when the copy fails
            try (InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                 // Output stream
                 OutputStream output = new FileOutputStream(zipped_file_location)) {
                // Copies in 1 KB chunks, writing only the count bytes read each time, until read
                // returns -1.
                byte data[] = new byte[1024];
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
            }

            final File zippedFile  = new File(zipped_file_location);
            FileInputStream is = new FileInputStream(zippedFile);

            success = ZipManager.UnzipWallpaperJsons(context,is);

            // Removes the directory with the downloaded zip after unpacking. If an exception is
            // thrown earlier, this step is skipped.
            Utils.DeleteDirectory(wallpapersFilesDirectory);

        }catch (Exception E){
        }
        return success;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resets the flag before each run.
        success = false;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Both values are written only on success. After a failure the flag stays false from
        // doInBackground and the old timestamp remains.
        if(success == true){
            sharedPreferences.edit().putBoolean(WallpapersCategoriesJsonParser.downloaded_data_wallpapers_valid_key,
                    true).apply();
            long current_time = System.currentTimeMillis();
            sharedPreferences.edit().putLong(
                    LAST_SUCCESSFUL_WALLPAPERS_UPDATE_TIME_KEY,
                    current_time).apply();
        }
    }

    /**
     * cancel(true) may interrupt the background thread. A cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so nothing is recorded.
     */
    public void StopTask() {
        try {
            super.cancel(true);
        } catch (Exception e) {

        }
    }
}

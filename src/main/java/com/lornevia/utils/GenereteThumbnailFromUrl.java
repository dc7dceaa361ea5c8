/*
 * Shows a frame of a video, given by URL, in an ImageView without blocking the UI thread.
 * setBitMapFromUrl starts a LoadVideoThumbnail task. That task extracts the frame in
 * doInBackground, and Android then delivers the result to onPostExecute on the UI thread, which
 * sets it on the view.
 */
package com.lornevia.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import java.util.HashMap;

public class GenereteThumbnailFromUrl {

    public static void setBitMapFromUrl(ImageView imageView, String media_url) {
        LoadVideoThumbnail LATask = new LoadVideoThumbnail(imageView, media_url);
        // Each call starts a new task, and the empty argument is ignored by doInBackground.
        LATask.execute("");
    }

    public static class LoadVideoThumbnail extends AsyncTask<String, Object, Bitmap> {
        ImageView imageView;
        String media_url;

        public LoadVideoThumbnail(ImageView imageView, String media_url) {
            this.imageView = imageView;
            this.media_url = media_url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            Bitmap bitmap = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // From API level 14 the overload taking a header map is used, with an empty map;
                // earlier levels use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    mediaMetadataRetriever.setDataSource(media_url, new HashMap<String, String>());
                else
                    mediaMetadataRetriever.setDataSource(media_url);
                // The time is in microseconds, so 300 asks for the sync frame nearest 0.3 ms, in
                // effect the video's first key frame.
                bitmap = mediaMetadataRetriever.getFrameAtTime(300, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears whatever image the view was showing.
            imageView.setImageBitmap(result);
        }
    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {

        return null;
    }
}

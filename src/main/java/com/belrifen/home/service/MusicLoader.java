/*
 * Reads audio entries from the Android media store on external storage and turns each qualifying
 * row into a SongInfo. querySongList walks a cursor over a fixed set of columns, sorted by
 * TITLE_KEY, and keeps only MP3 files longer than 30 seconds. getMusicUriById rebuilds a content
 * URI from an id taken from those results.
 */
package com.belrifen.home.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belrifen.home.bean.SongInfo;
import com.belrifen.home.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

public class MusicLoader {
   // instance of ContentResolver
   ContentResolver mContentResolver;
   // Uri to audios in external sdcard
   private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
   // columns read from the media store
   private String[] projection = {
      MediaStore.Audio.Media._ID,
      MediaStore.Audio.Media.TITLE,
      MediaStore.Audio.Media.DATA,  // absolute path of audio file
      MediaStore.Audio.Media.ARTIST,
      MediaStore.Audio.Media.DURATION,
      MediaStore.Audio.Media.SIZE,
      MediaStore.Audio.Media.MIME_TYPE
   };

   /**
    * constructor to initialize instance ContentResolver
    */
   public MusicLoader(Context context) {
      mContentResolver = context.getContentResolver();
   }

   /**
    * this method gets all the Songs in the external storage of device
    * @return List of SongInfo
    */
   public List<SongInfo> querySongList() {
      List<SongInfo> songList = new ArrayList<>();

      String sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
      if (!sdcard.endsWith("/")) {
         sdcard += "/";
      }
      // No selection is passed, so every audio row comes back and all filtering happens in the
      // loop below.
      Cursor cursor = mContentResolver.query(contentUri, projection, null, null, MediaStore.Audio.Media.TITLE_KEY);

      // A null cursor or an empty result both end with the empty list and a log line.
      if (cursor == null) {
         ILogger.d( " Music Loader cursor == null.");
      } else if (!cursor.moveToFirst()) {
         ILogger.d(" Music Loader cursor.moveToFirst() returns false.");
      } else {
         // Indexes are looked up once and reused for every row. Each name is in projection, so
         // none of them is -1.
         int id_Column = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
         int title_Column = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
         int duration_Column = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
         int artist_Column = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
         int data_Column = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
         int size_Column = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
         int mime_Type = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
         do {
            String title = cursor.getString(title_Column);
            long id = cursor.getLong(id_Column);
            // Duration is stored in milliseconds and truncated to whole seconds. 30999 ms gives
            // 30, which the filter rejects, while 31000 ms gives 31 and passes.
            int duration = (int)(cursor.getLong(duration_Column) / 1000);
            String artist = cursor.getString(artist_Column);
            String data = cursor.getString(data_Column);
            long size = cursor.getLong(size_Column);
            // add the song only if it is an mp3 longer than 30 sec
            if (duration > 30 && "audio/mpeg".equals(cursor.getString(mime_Type))) {
               songList.add(new SongInfo(id, title, artist, data, duration, size));
            }
         } while (cursor.moveToNext());
         cursor.close();
      }
      return songList;



   }

   /**
    * get Uri of audio by its id
    */
   public Uri getMusicUriById(long id) {
      // Appends the id as the last path segment, so id 42 gives the external audio URI ending in
      // /42.
      Uri uri = ContentUris.withAppendedId(contentUri, id);
      return uri;
   }





}

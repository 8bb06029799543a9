package com.belrifen.home.tool;

import android.os.Environment;
import android.os.StatFs;

import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.DisplayImageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app on the external storage, all under &lt;storage&gt;/ENERGEEKS/.
 */
public class FileUtil {
    /** Folder of the songs copied for the melody lights, one file per light. */
    private static final String MUSIC_FOLDER = "Music";

    /** &lt;storage&gt;/ENERGEEKS/&lt;name&gt;, created if missing; null if it can't be made. */
    public static File createFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Config.CROP_CACHE_FOLDER + File.separator + name);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return folder;
    }

    /** Free space of the external storage in MB. */
    public static long getSDFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    /** Saves a downloaded picture to filePath and tells the listener. */
    public static void loadIcon(DisplayImageListener listener, InputStream inputStream, String filePath) {
        try {
            writeStream(inputStream, new FileOutputStream(filePath));
            listener.setImage();
        } catch (FileNotFoundException e) {
            listener.fileNotFount();
        } catch (IOException e) {
            e.printStackTrace();
            listener.fileNotFount();
        }
    }

    /** The cached song of the light sn if there is one, else "". */
    public static String isFilePathIsExist(String sn) {
        File file = new File(createFolder(MUSIC_FOLDER), sn + ".mp3");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** Path for the cached song of the light sn ("" if the folder can't be made). */
    public static String writeImageToSD2(String sn) {
        File folder = createFolder(MUSIC_FOLDER);
        return folder == null ? "" : new File(folder, sn + ".mp3").getAbsolutePath();
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try {
            writeStream(new FileInputStream(srcPath), new FileOutputStream(destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes the cached songs. */
    public static void deleteAllFiles() {
        File folder = createFolder(MUSIC_FOLDER);
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void writeStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}

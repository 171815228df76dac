/*
 * Unzips the cached gift zip into its extraction directory, then posts a BaseBean on EventBus with
 * the zip name in msg, code "0" on success and "1" on failure. extractZip walks every entry, turns
 * each entry name into a File through getEntryFile and streams file entries out in 1 KB chunks.
 * getEntryFile accepts "/" or "\" separators and creates parent directories. It returns null when
 * the entry's canonical path falls outside the extraction directory. A directory entry outside the
 * directory is skipped, while a file entry outside it fails the whole extraction.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welverex.sns.bean.BaseBean;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压下载的zip文件
 */

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ZipExtractTask extends AsyncTask<Void, Integer, Boolean> {

    private final String tag = "ZipExtractorTask";
    private String zipPath;
    private String extractDir;
    private String zipName;
    private BaseBean result;

    /**
     * context is not kept; only the paths and the result event are derived from the arguments.
     */
    public ZipExtractTask(Context context, String baseDir, String fileName) {
        zipName = fileName;
        zipPath = GiftCacheUtils.getGiftCachePath(baseDir, zipName);
        extractDir = GiftCacheUtils.getGiftUnzipDirPath(baseDir, zipName);

        result = new BaseBean();
        result.setMsg(zipName);
        result.setCode("0");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return extractZip();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!result) {
            this.result.setCode("1"); // 解压失败，监听者只认 "0"
        }
        EventBus.getDefault().post(this.result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    private boolean extractZip() {
        File zipFile;
        ZipFile zip;
        try {
            zipFile = new File(extractDir);
            zip = new ZipFile(zipPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Enumeration<? extends ZipEntry> entries = zip.entries();
        byte[] buffer = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            // For "a/b/", split drops the trailing empty part, giving ["a","b"]; the parent "a"
            // and the target "a/b" are then both created.
            if (zipEntry.isDirectory()) {
                String dirstr = extractDir;
                AppLogger.info(tag, "dirstr=" + dirstr);
                dirstr.trim();
                File f = getEntryFile(dirstr, zipEntry.getName());
                if (f != null) {
                    f.mkdirs();
                }
                continue;
            }

            // A rejected file entry stops the extraction at once, and any files already written
            // stay on disk.
            File file = getEntryFile(extractDir, zipEntry.getName());
            if (file == null) {
                AppLogger.error(tag, "entry outside extract dir: " + zipEntry.getName());
                return false;
            }
            OutputStream output;
            try {
                // FileOutputStream overwrites an existing file with the same name.
                output = new BufferedOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                AppLogger.error(tag, e.getMessage());
                closeQuietly(zip);
                return false;
            }

            InputStream input;
            try {
                input = new BufferedInputStream(zip.getInputStream(zipEntry));
            } catch (IOException e) {
                AppLogger.error(tag, e.getMessage());
                closeQuietly(output);
                closeQuietly(zip);
                return false;
            }

            try {
                int len;
                // The input is read to its end, so each entry is written in full before the next
                // one starts.
                while ((len = input.read(buffer, 0, 1024)) != -1) {
                    output.write(buffer, 0, len);
                }
            } catch (IOException e) {
                AppLogger.error(tag, e.getMessage());
                closeQuietly(input);
                closeQuietly(output);
                closeQuietly(zip);
                return false;
            }

            try {
                input.close();
                output.close();
            } catch (IOException e) {
                AppLogger.error(tag, e.getMessage());
                return false;
            }
        }

        try {
            zip.close();
        } catch (IOException e) {
            AppLogger.error(tag, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Builds the target from the extraction directory plus the entry name. For example,
     * "img\a\1.png" becomes img/a/1.png, with img/a created only after the containment check
     * passes.
     */
    private File getEntryFile(String baseDir, String absFileName) {
        AppLogger.info(tag, "baseDir=" + baseDir + "------absFileName=" + absFileName);
        String convertedName = absFileName.replace("\\", "/");
        AppLogger.info(tag, "absFileName=" + convertedName);
        String[] dirs = convertedName.split("/");
        AppLogger.info(tag, "dirs=" + dirs);

        File base = new File(baseDir);
        File file = base;
        // Every part but the last is added as a nested directory component; only the last part is
        // the file name.
        if (dirs.length > 1) { //file in a sub directory
            for (int i = 0; i < dirs.length - 1; i++) {
                String dir = dirs[i];
                File subDir = new File(file, dir);
                file = subDir;
            }

            String fileName = dirs[dirs.length - 1];
            File target = new File(file, fileName);
            // The check runs before mkdirs, so no directory is created outside the extraction
            // directory.
            if (!isInsideDir(base, target)) {
                return null;
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            return target;
        } else {
            File target = new File(file, convertedName);
            if (!isInsideDir(base, target)) {
                return null;
            }
            return target;
        }
    }

    private void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            AppLogger.error(tag, e.getMessage());
        }
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops sibling names from matching, so "/x/gift2/f" is not
            // inside "/x/gift"; the directory itself, with an entry such as ".", is also rejected
            // because its canonical path lacks the separator.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            AppLogger.error(tag, e.getMessage());
            return false;
        }
    }


}

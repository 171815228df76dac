/*
 * AsyncTask that downloads a zip from a URL and then starts ZipExtractTask. fileName is used as
 * the URL and, together with baseDir, gives both the cache file path and the extraction directory
 * path from GiftCacheUtils. doInBackground skips the download when the extraction directory exists
 * and the cached file length equals the server's Content-Length. In that case it posts the result
 * with message "alreadyExist" on EventBus. Otherwise it copies the stream to the cache file and
 * checks the byte count. onPostExecute starts extraction unless the download failed or was
 * skipped.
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载zip文件，保存到本地
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ZipDownloadTask extends AsyncTask<Void, Integer, BaseBean> {

    private final String tag = "ZipDownLoaderTask";
    private Context context;
    private String fileName;
    private String baseDir;
    private File downloadFile;
    private File targetFile;
    private URL url;
    private BaseBean result;

    public ZipDownloadTask(Context activity, String baseDir, String fileName) {
        context = activity;
        this.baseDir = baseDir;
        this.fileName = fileName;
        try {
            // fileName has to be a full URL, because it is parsed here as the download address.
            url = new URL(this.fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        downloadFile = new File(GiftCacheUtils.getGiftCachePath(baseDir, fileName));
        targetFile = new File(GiftCacheUtils.getGiftUnzipDirPath(baseDir, fileName));

        // Code "0" and the name in msg make up the event that listeners receive when the download
        // is skipped.
        result = new BaseBean();
        result.setCode("0");
        result.setMsg(fileName);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return downloadFile();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        onDownloadFinished(result);
    }

    protected void onDownloadFinished(BaseBean result) {
        super.onPostExecute(result);
        // A null result means the download failed, and "alreadyExist" means it was skipped; in
        // either case no extraction task is started.
        if (result != null && !"alreadyExist".equals(result.getMsg())) {
            new ZipExtractTask(context, baseDir, fileName).execute();
        }
    }

    private BaseBean downloadFile() {
        URLConnection connection;
        InputStream input = null;
        FileOutputStream fout;

        try {
            connection = url.openConnection();
            input = connection.getInputStream();
            // -1 when the server sends no Content-Length.
            int length = connection.getContentLength();
            // Both conditions are needed: the unzipped directory has to exist and the cached zip
            // length has to match; for example, a 5000-byte header with a 5000-byte cached file
            // skips the download.
            if (targetFile.exists() && length == downloadFile.length()) {
                input.close();
                result.setMsg("alreadyExist");
                EventBus.getDefault().post(result);
                return result;
            }

            fout = new FileOutputStream(downloadFile);
            int bytesCopied = copyStream(input, fout);

            // Fails on a copy error (-1) or a size mismatch against a known length; for example,
            // 4800 bytes copied with length 5000 returns null, while any count passes when length
            // is -1.
            if (bytesCopied < 0 || ((bytesCopied != length) && (length != -1))) {
                AppLogger.error(tag, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                return null;
            }

            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Copies in 8 KB chunks, returns the number of bytes written or -1 on an IO error, and always
     * closes both streams, including the wrapped FileOutputStream.
     */
    private int copyStream(InputStream input, OutputStream output) {
        final int BUFFER_SIZE = 1024 * 8;
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                out.close();
                in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return count;
    }

}

/*
 * Produces a per-install device id that lasts across launches, kept in a hidden file named .goav
 * under the app's files directory. getUniqeDevicedId first reads that file with getSource. Only
 * when the read gives empty text does it create a new id, store it with setSource and clear the
 * file's write permission. Both I/O helpers log Okio errors instead of throwing, so a failed read
 * shows up as empty text.
 */
package com.welverex.sns.game.data.hepler;

import android.content.Context;

import com.welverex.sns.utils.AppLogger;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.Charset;
import java.util.UUID;

class DeviceIdHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String REAGE = "[null,:]";

    /**
     * 获取设备唯一ID
     */
    public static synchronized String getUniqeDevicedId(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/.goav");
        String deviceId = getSource(file);

        if (TextHelper.isEnEmpty(deviceId)) {
            if (TextHelper.isEnEmpty(deviceId)) {
                StringBuilder sb = new StringBuilder();
                String ins = sb.toString();
                if (!TextHelper.isEnEmpty(ins)) {
                    ins = ins.replace("null", "").replace(":", "");
                }
                // Falls back to a random UUID when ins is empty; the current milliseconds are then
                // appended, giving for example a 36-character UUID followed by 13 digits.
                deviceId = TextHelper.isEnEmpty(ins) ? UUID.randomUUID().toString() : ins;
                deviceId += String.valueOf(System.currentTimeMillis());
            }

            // Writes when the path is absent or is a regular file; if a directory sits at that
            // path, nothing is stored and a new id is made on every call.
            if (!file.exists() || file.isFile()) {
                setSource(file, deviceId);
            }
            // Failures here are ignored; the id returned does not depend on this permission
            // change.
            if (file != null && file.exists() && file.canWrite()) {
                try {
                    file.setWritable(false);
                } catch (Exception ignored) {
                }
            }
        }

        return deviceId;
    }

    public static String getSource(File file) {
        String source = "";

        // A missing file or a directory gives "", which the caller treats as no stored id yet.
        if (file.exists() && file.isFile()) {
            Closeable closeable = null;
            Closeable closeable2 = null;

            try {
                closeable = Okio.source(file);
                closeable2 = Okio.buffer((Source) closeable);
                source = ((BufferedSource) closeable2).readString(UTF8);
            } catch (Exception e) {
                AppLogger.debug(e + "", "[DeviceIdHelper]-->读取失败");
            } finally {
                if (null != closeable2) {
                    try {
                        closeable2.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != closeable) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return source;
    }

    public static void setSource(File file, String source) {
        Closeable closeable = null;
        Closeable closeable2 = null;

        try {

            File path = file.getParentFile();

            // Creates missing parent folders; when the folder already exists, any old file is
            // deleted so the write starts from an empty file.
            if (!path.exists()) {
                path.mkdirs();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }

            closeable = Okio.sink(file);
            closeable2 = Okio.buffer((Sink) closeable);
            ((BufferedSink) closeable2).writeString(source, UTF8);
            ((BufferedSink) closeable2).flush();
        } catch (Exception e) {
            AppLogger.debug(e + "", "[DeviceIdHelper]-->写入失败");
        } finally {
            if (null != closeable2) {
                try {
                    closeable2.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}

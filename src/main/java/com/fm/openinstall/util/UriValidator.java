/*
 * Helpers for files in the app's internal files directory, plus two string checks. readFile joins
 * all lines with their line breaks removed and returns an empty string if the file is absent or
 * reading fails. writeFile appends to the file, creating it and its parent directories first, and
 * deleteFile removes the file if it exists. isOpenInstallDomain tests a host name, and
 * base64Decode turns URL-safe Base64 into a UTF-8 string.
 */
package com.fm.openinstall.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class UriValidator {

    public static String readFile(Context context,String file){
        StringBuilder sb = new StringBuilder();
        File f = new File(context.getFilesDir(), file);
        if (!f.exists()) return sb.toString();
        BufferedReader reader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(f);
            reader = new BufferedReader(fr);
            String line = "";

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
    public static void writeFile(Context context, String file, String str){
        FileWriter f = null;
        BufferedWriter w = null;
        try{
            File fileName = new File(context.getFilesDir(), file);
            if (!fileName.exists()){
                fileName.getParentFile().mkdirs();
                fileName.createNewFile();
            }
            // The true flag opens the file in append mode, so repeated writes accumulate; calling
            // deleteFile is the way to start over.
            f = new FileWriter(fileName, true);
            w = new BufferedWriter(f);
            w.write(str);
            w.flush();
        } catch (IOException e){
        } finally {
            try {
                if (w != null) {
                    w.close();
                }
                if (f != null){
                    f.close();
                }
            } catch (IOException e){
            }
        }
    }

    public static boolean isOpenInstallDomain(String host){
        // Matches the two domains themselves or any subdomain, ignoring case: api.OpenInstall.io
        // matches, but openinstall.io.example.com does not, because of the trailing $.
        String HostArray="^(.+\\.)?(openinstall\\.io|openlink\\.cc)$";
        Pattern regex =Pattern.compile(HostArray,Pattern.CASE_INSENSITIVE);
        return regex.matcher(host).find();
    }

    public static String base64Decode(String str) {
        try {
            // Flag 8 is Base64.URL_SAFE, which expects - and _ in place of + and /.
            byte[] bytes = Base64.decode(str, 8);
            return new String(bytes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            // Malformed input gives an empty string instead of an exception.
            return "";
        }
    }

    public static void deleteFile(Context context,String file){
        File cache=new File(context.getFilesDir(),file);
        if (cache.exists()){
            cache.delete();
        }

    }
}

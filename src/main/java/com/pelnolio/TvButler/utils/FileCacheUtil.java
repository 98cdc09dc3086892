/*
 * Two helpers that write a string to a private file and read it back, both in UTF-8, so the text
 * survives the round trip.
 */
package com.pelnolio.TvButler.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text caches in the app's private files (Context.openFileInput/openFileOutput), UTF-8.
 */
public class FileCacheUtil {

    /** The cached text, "" when the file is absent or unreadable. */
    public static String getCache(Context context, String fileName) {
        try {
            // A missing file makes openFileInput throw FileNotFoundException, an IOException,
            // which the catch turns into "".
            FileInputStream in = context.openFileInput(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The whole file is collected before decoding, so multi-byte characters split
                // across 4096-byte reads stay intact.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /** mode is a Context.openFileOutput mode (MODE_PRIVATE replaces the file). */
    public static void setCache(String content, Context context, String fileName, int mode) {
        try {
            // With MODE_APPEND the text is added to the end instead of replacing the file.
            FileOutputStream out = context.openFileOutput(fileName, mode);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.sylarex.thinkernewview.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends log text to a file.
 */
public class FileUtils {

    /**
     * Appends text and a line break to the file at filePath, creating it and its folders first.
     * charsetName picks the encoding; null means UTF-8. Returns false when the file cannot be
     * written.
     */
    public static boolean getFileFromBytes(String text, String charsetName, String filePath) {
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            out = new FileOutputStream(file, true);
            out.write((text + "\n").getBytes(charsetName == null ? "UTF-8" : charsetName));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

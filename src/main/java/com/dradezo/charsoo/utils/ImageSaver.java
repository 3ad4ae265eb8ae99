package com.dradezo.charsoo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a JPEG to context.getDir(directoryName, MODE_PRIVATE)/fileName, where the
 * screens read it back for upload.
 */
public class ImageSaver {

    private Context context;
    private String directoryName = "images";
    private String fileName = "image.jpg";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    /**
     * A write failure is only printed, so callers need no try/catch.
     */
    public void save(Bitmap bitmap) {
        File file = new File(context.getDir(directoryName, Context.MODE_PRIVATE), fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the boxing image picker (not served): a picked image; once compressed, its path is the compressed copy's.
package com.bilibili.boxing.model.entity.impl;

import android.media.ExifInterface;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;
import java.io.IOException;

public class ImageMedia extends BaseMedia {

    private static final String[] PRIVATE_TAGS = {ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};

    public ImageMedia(String path) {
        super(path);
    }

    /** False when the file is missing or can't be decoded. */
    public boolean compress(ImageCompressor compressor) {
        File source = new File(path);
        File compressed = source.isFile() ? compressor.compress(source) : null;
        if (compressed == null) {
            return false;
        }
        path = compressed.getPath();
        return true;
    }

    /** Drops the place, time and camera tags of a JPEG. */
    public void removeExif() {
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : PRIVATE_TAGS) {
                exif.setAttribute(tag, null);
            }
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            // not a JPEG, or unreadable: nothing to remove
        }
    }
}

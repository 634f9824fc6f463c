/*
 * Opens a sound file by name as an AssetFileDescriptor, a start offset and length inside an open
 * file. While the OBB exists it is the only place searched, so a name that is absent or deflated
 * there gives null even when the assets hold it. Both paths read fbnAndroidSounds.context and
 * obbVersion, so SetContext and fbnAudioInit must have run first.
 */
package com.galreto.soundlib;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

/**
 * Finds sound files by name: in the OBB expansion file main.<version>.<package>.obb, a zip whose
 * entries are stored uncompressed, when there is one, else in the APK's assets.
 */
public class AssetsManager {
    private static final String LOG_TAG = "AssetsManager";

    /**
     * Returns a descriptor on the file's bytes, or null when there is no such file.
     */
    public static AssetFileDescriptor getAsfdByName(String name) {
        File obb = new File(fbnAndroidSounds.context.getObbDir(),
                "main." + fbnAndroidSounds.obbVersion + "." + fbnAndroidSounds.context.getPackageName() + ".obb");
        try {
            if (obb.exists()) {
                try (ZipFile zip = new ZipFile(obb)) {
                    ZipArchiveEntry entry = zip.getEntry(name);
                    // A stored entry's bytes sit raw in the file, so an offset and length can
                    // frame them; a deflated entry's bytes could not be read that way.
                    if (entry == null || entry.getMethod() != ZipArchiveEntry.STORED) {
                        if (fbnAndroidSounds.log) Log.w(LOG_TAG, "No stored entry " + name + " in " + obb);
                        return null;
                    }
                    // The ZipFile only locates the entry and is closed on return. The descriptor
                    // opens the OBB separately and stays open for the caller.
                    return new AssetFileDescriptor(
                            ParcelFileDescriptor.open(obb, ParcelFileDescriptor.MODE_READ_ONLY),
                            entry.getDataOffset(), entry.getSize());
                }
            }
            // A missing asset makes openFd throw an IOException, which the catch below turns into
            // null.
            return fbnAndroidSounds.context.getAssets().openFd(name);
        } catch (IOException e) {
            if (fbnAndroidSounds.log) Log.w(LOG_TAG, "No file " + name + ": " + e);
            return null;
        }
    }
}

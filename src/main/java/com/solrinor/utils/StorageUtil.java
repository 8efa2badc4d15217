package com.solrinor.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the external storage.
 */
public class StorageUtil {

    /**
     * Bytes free on the external storage, 0 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * size divided by unit, e.g. bytes to MB with 1048576.
     */
    public static float ByteConversionGB(long size, float unit) {
        return size / unit;
    }
}

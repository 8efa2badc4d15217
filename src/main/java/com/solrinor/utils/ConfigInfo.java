package com.solrinor.utils;

import android.content.Context;
import android.os.Environment;

import com.solrinor.activity.R;

/**
 * App-wide settings.
 */
public class ConfigInfo {

    public static boolean isPlayTipVoice = true;
    public static String pcode = "techko";
    public static int VIDEO_TYPE = 0;
    public static boolean isVideoWall = false;
    /** Folder of each device's cover picture, named sid + ".jpg". */
    public static String IMGPATH = Environment.getExternalStorageDirectory() + "/techko/cover/";
    /** How the video reached the app; 4 is through the relay. */
    public static int Media_Link_Type = 4;
    /** Whether the camera plays sound while the user talks. */
    public static boolean isBothWayCall = false;
    /** Whether the account only watches shared devices. */
    public static boolean isPublicAccount = false;

    /**
     * The name that this build goes by.
     */
    public static String getInfoName(Context context) {
        return context.getString(R.string.app_name);
    }
}

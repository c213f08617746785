package com.lorverio.expenserecord;

import android.content.Context;

import java.io.File;

/**
 * Where the reports are written: the app's own folder on external storage, made if missing.
 */
public class FileUtils {

    public static String getAppPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

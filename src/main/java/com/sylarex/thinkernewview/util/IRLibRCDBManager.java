package com.sylarex.thinkernewview.util;

import android.content.Context;

/**
 * One remote's code file under the name the util-package screens use; it is
 * data.IRLibRCDBManager.
 */
public class IRLibRCDBManager extends com.sylarex.thinkernewview.data.IRLibRCDBManager {

    public IRLibRCDBManager(Context context, String fileName) {
        super(context, fileName);
    }
}

package com.sylarex.thinkernewview.util;

import android.content.Context;

/**
 * The IR code library under the name the util-package screens use; it is
 * data.IRLibDBManager.
 */
public class IRLibDBManager extends com.sylarex.thinkernewview.data.IRLibDBManager {

    public IRLibDBManager(Context context) {
        super(context);
    }
}

package com.sylarex.thinkernewview.customdialog;

/**
 * Same bottom option dialog as {@link com.sylarex.thinkernewview.camera.Tools}.
 */
public class Tools extends com.sylarex.thinkernewview.camera.Tools {
}

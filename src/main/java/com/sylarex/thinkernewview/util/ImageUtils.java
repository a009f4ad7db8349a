package com.sylarex.thinkernewview.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures of room buttons and photos. A button shows its own photo when it has one on disk,
 * otherwise an icon chosen by its type and subtype (the same choice as the copy list of
 * RemoteBtnCopyFragment).
 */
public class ImageUtils {

    /** Photos are scaled down to at most this size before they are stored. */
    private static final int MAX_PHOTO_WIDTH = 480;
    private static final int MAX_PHOTO_HEIGHT = 800;

    /** Tile of the room grid, in dp: a square icon with one line of name under it. */
    private static final int THUMB_ICON_DP = 64;
    private static final int THUMB_TEXT_DP = 20;
    private static final int THUMB_TEXT_SP = 12;

    /**
     * The whole file as bytes, or an empty array when it cannot be read.
     */
    public static byte[] decodeBitmap(String path) {
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Decodes a photo at a reduced size: the largest power-of-two step that still leaves it at
     * least 480 x 800 is skipped, so a 3000 x 4000 camera picture loads as 750 x 1000.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_PHOTO_WIDTH
                && options.outHeight / (sampleSize * 2) >= MAX_PHOTO_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The button's picture as a drawable, for the room device grid.
     */
    public static Drawable getBtnBg(RoomButtonInfo info, RoomButtonTypeDefine type, byte subtype) {
        Resources res = GlobalVariable.context.getResources();
        Bitmap photo = customPicture(info);
        if (photo != null) {
            return new BitmapDrawable(res, photo);
        }
        return res.getDrawable(iconRes(type, subtype));
    }

    /**
     * A room grid tile: the button's picture with its name under it. A null info is the "add"
     * tile. In edit mode a delete mark sits in the top right corner.
     */
    public static Bitmap getThumb(RoomButtonInfo info, RoomButtonTypeDefine type, int subtype,
                                  String name, boolean edit) {
        Resources res = GlobalVariable.context.getResources();
        float density = res.getDisplayMetrics().density;
        int iconSize = (int) (THUMB_ICON_DP * density + 0.5f);
        int textHeight = (int) (THUMB_TEXT_DP * density + 0.5f);

        Bitmap thumb = Bitmap.createBitmap(iconSize, iconSize + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        Rect iconRect = new Rect(0, 0, iconSize, iconSize);

        Bitmap photo = customPicture(info);
        if (photo != null) {
            canvas.drawBitmap(photo, null, iconRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            Drawable icon = res.getDrawable(info == null ? R.drawable.room_icon_add_online : iconRes(type, subtype));
            icon.setBounds(iconRect);
            icon.draw(canvas);
        }

        if (!TextUtils.isEmpty(name)) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(THUMB_TEXT_SP * res.getDisplayMetrics().scaledDensity);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String shown = TextUtils.ellipsize(name, new TextPaint(textPaint), iconSize,
                    TextUtils.TruncateAt.END).toString();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = iconSize + (textHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(shown, iconSize / 2f, baseline, textPaint);
        }

        if (edit) {
            float radius = iconSize / 8f;
            float cx = iconSize - radius;
            float cy = radius;
            Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
            badge.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, badge);
            badge.setColor(Color.WHITE);
            badge.setStrokeWidth(radius / 3f);
            float arm = radius / 2f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, badge);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, badge);
        }
        return thumb;
    }

    /**
     * The button's own photo, when it has one and the file is still there.
     */
    private static Bitmap customPicture(RoomButtonInfo info) {
        if (info == null || !info.getRoomButtonHasCustomPicture() || info.getRoomButtonPicturePath() == null) {
            return null;
        }
        File file = new File(info.getRoomButtonPicturePath());
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private static int iconRes(RoomButtonTypeDefine type, int subtype) {
        switch (type) {
            case FEEDBACK_SWITCH:
                // subtype is the number of ways; 4 is the IO module
                switch (subtype) {
                    case 1:
                        return R.drawable.fb1_a_button_on;
                    case 2:
                        return R.drawable.fb1_ab_button_all_on;
                    case 3:
                        return R.drawable.fb1_abc_abc_on;
                    case 4:
                        return R.drawable.io_1234;
                    default:
                        return R.drawable.room_icon_selfdefine;
                }
            case KEY:
                return R.drawable.room_icon_key;
            case DOORLOCK:
                return R.drawable.security_icon_lock_big;
            case STATIC_RC:
                return R.drawable.air_cleaner_remote;
            case WIFI_PLUG:
                return R.drawable.socket_local150;
            case ONE_KEY_MACRO:
                return R.drawable.click_scene_icon;
            case FEEDBACK_CURTAIN:
                return R.drawable.motor_curtain_5;
            case AC_PANEL:
                return R.drawable.wenkong;
            default:
                // remotes: subtype is an RcSubtype ordinal
                if (subtype < 0 || subtype >= RcSubtype.values().length) {
                    return R.drawable.room_icon_selfdefine;
                }
                switch (RcSubtype.values()[subtype]) {
                    case RC_SUBTYPE_TV:
                    case RC_SUBTYPE_TV_CODE:
                        return R.drawable.room_icon_televition;
                    case RC_SUBTYPE_DVD:
                    case RC_SUBTYPE_DVD_CODE:
                        return R.drawable.room_icon_loudspeaker;
                    case RC_SUBTYPE_STB:
                    case RC_SUBTYPE_STB_CODE:
                        return R.drawable.room_icon_stb;
                    case RC_SUBTYPE_AIR:
                    case RC_SUBTYPE_AIR_CODE:
                        return R.drawable.room_icon_aircontioning;
                    case RC_SUBTYPE_IPTV:
                    case RC_SUBTYPE_IPTV_CODE:
                        return R.drawable.room_icon_ip_televition;
                    case RC_SUBTYPE_FAN:
                    case RC_SUBTYPE_FAN_CODE:
                        return R.drawable.room_icon_fan;
                    case RC_SUBTYPE_CURTAIN:
                        return R.drawable.room_icon_curtain;
                    case BINTENG_CURTAIN:
                        return R.drawable.binteng_chuanglian;
                    case BINTENG_SOCKET:
                        return R.drawable.binteng_chazuo;
                    case BINTENG_WINDOWS:
                        return R.drawable.binteng_kaichuangji;
                    case BINTENG_GATE:
                        return R.drawable.binteng_diandongmen;
                    case BINTENG_LOCK:
                        return R.drawable.binteng_ddiansuomen;
                    case BINTENG_LIGHT:
                        return R.drawable.binteng_dengguang;
                    default:
                        return R.drawable.room_icon_selfdefine;
                }
        }
    }
}

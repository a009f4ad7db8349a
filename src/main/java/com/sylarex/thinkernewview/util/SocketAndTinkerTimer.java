/*
 * Runnable clock that, once posted to a Handler, reposts itself every second and, while callFlag
 * is set, writes the current time into a TextView. The timezone is built from the stored offset,
 * and isSingle picks how that offset is read: shifted by 11, or as minutes from GMT. setTimezone
 * and setCallFlag take effect on the next tick.
 */
package com.sylarex.thinkernewview.util;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SocketAndTinkerTimer implements Runnable {

    private Handler handler;
    private boolean isSingle;
    private boolean callFlag;
    private short timezone;
    private TextView time;
    private SimpleDateFormat sdf;

    public SocketAndTinkerTimer(boolean isSingle, TextView time, Handler handler) {
        this.isSingle = isSingle;
        this.time = time;
        this.handler = handler;
        sdf = new SimpleDateFormat("");
    }

    public void setCallFlag(boolean callFlag) {
        this.callFlag = callFlag;
    }

    public void setTimezone(short timezone) {
        this.timezone = timezone;
    }

    @Override
    public void run() {
        // The repost at the end runs even when callFlag is false, so clearing the flag only
        // freezes the text. The loop ends only when this runnable is removed from the handler.
        if (callFlag) {
            Date d = new Date();
            String GMTADD = "GMT";
            if (isSingle) {
                // Example: a stored value of 8 gives -3, which is flipped to 3 and, being under
                // 10, yields GMT-03.
                short mytimezone = (short) (timezone - 11);
                if (mytimezone < 0) {
                    mytimezone = (short) (mytimezone * -1);
                    if (mytimezone < 10) {
                        GMTADD = GMTADD + "-" + String.valueOf(mytimezone / 60) + mytimezone % 60;
                    } else {
                        GMTADD = GMTADD + "-" + String.valueOf(mytimezone % 60);
                    }
                } else {
                    if (mytimezone < 10) {
                        GMTADD = GMTADD + "+" + String.valueOf(mytimezone / 60) + mytimezone % 60;
                    } else {
                        GMTADD = GMTADD + "+" + String.valueOf(mytimezone % 60);
                    }
                }
            } else {
                // Here the offset is in minutes: 480 gives GMT+8:00, and -300 gives GMT-5:00, with
                // the minus sign coming from the division itself.
                if (timezone < 0) {
                    GMTADD = GMTADD + String.valueOf(timezone / 60) + (timezone % 60 == 0 ? ":00" : "30");
                } else {
                    GMTADD = GMTADD + "+" + String.valueOf(timezone / 60) + (timezone % 60 == 0 ? ":00" : "30");
                }
            }

            sdf.setTimeZone(TimeZone.getTimeZone(GMTADD));
            time.setText(sdf.format(d));
        }
        handler.postDelayed(this, 1000);
    }
}

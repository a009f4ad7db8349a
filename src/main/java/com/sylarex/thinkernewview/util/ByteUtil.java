package com.sylarex.thinkernewview.util;

import java.nio.charset.Charset;

/**
 * Name lengths as the hosts store them: names go into fixed byte buffers (24 or 48 bytes), so the
 * length is the UTF-8 byte count, not the character count. A Chinese character counts 3.
 */
public class ByteUtil {

    public static int Stringlength(String str) {
        if (str == null) {
            return 0;
        }
        return str.getBytes(Charset.forName("UTF-8")).length;
    }
}

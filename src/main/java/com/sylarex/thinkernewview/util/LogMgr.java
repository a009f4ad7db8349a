/*
 * Funnels logging through one shared LogMgr whose logging methods forward to android.util.Log and
 * return 0. The i overload with localLog set, and iSaveLocal and eSaveLocal, also append a
 * timestamped line to an hourly log file under the app's external notifications files directory.
 * Failures while writing are caught and logged, not thrown to the caller.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.sylarex.thinkernewview.CrashApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 *  class LogMgr
 *  1. all log function here.
 *  2. log function depend detail enviroment 
 *
 *
 */
public class LogMgr
{
    private static LogMgr s_instance = null;

    
    public static LogMgr getInstance()
    {
        // The instance is created and initialized on a call that finds none; later calls reuse it.
        if (s_instance == null)
        {
            synchronized (LogMgr.class)
            {
                s_instance = new LogMgr();
                s_instance.initialize();
            }
        }

        return s_instance;
    }

    protected LogMgr()
    {
    }

    protected int initialize()
    {
        
        return 0;
    }

    public int uninitialize()
    {
        
        return 3;
    }

    /**
     *
     * i
     * @param tag
     * @param msg
     * @return
     */
    public int i(String tag,String msg)
    {
        Log.i(tag, msg);
        return 0;
    }

    /**
     *
     * i
     * @param tag
     * @param msg
     * @return
     */
    public int i(String tag,String msg,boolean localLog)
    {
        i(tag, msg);

        if (localLog) {
            // Writes through the CrashApplication instance as Context, so the application must
            // already exist.
            iSaveLocal(msg,CrashApplication.getInstance());
        }

        return 0;
    }

    /**
     *
     * w
     * @param tag
     * @param msg
     * @return
     */
    public int w(String tag,String msg)
    {
        Log.w(tag, msg);
        return 0;
    }

    /**
     *
     * w
     * @param tag
     * @param re
     * @return
     */
    public int w(String tag,Throwable re)
    {
        Log.w(tag, re);
        return 0;
    }

    /**
     *
     * w
     * @param tag
     * @param msg
     * @param re
     * @return
     */
    public int w(String tag,String msg,Throwable re)
    {
        Log.w(tag, msg, re);
        return 0;
    }

    /**
     *
     * e
     * @param tag
     * @param msg
     * @return
     */
    public int e(String tag,String msg)
    {
        Log.e(tag, msg);
        return 0;
    }

    public int d(String tag,String msg)
    {
        Log.d(tag, msg);
        return 0;
    }

    public int flush()
    {
        
        return 3;
    }

    public void iSaveLocal(String msg,Context c) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            // Each line starts with the current time to the second, then four dashes, then the
            // message.
            msg = sdf.format(new Date())+"----"+msg;

            saveLocation(c,msg);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("","没有内存卡或"+e);
        }

    }

    public void eSaveLocal(Exception ex,Context c) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The full stack trace is printed into a string so it can be written as one entry
            // after the "Exception:" marker.
            ex.printStackTrace(pw);
            pw.flush();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String msg = sdf.format(new Date())+"----"+"Exception:"+sw.toString();

            saveLocation(c,msg);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("","没有内存卡或"+e);
        }
    }


    private static void saveLocation(Context c ,String msg) throws Exception{
        PrintWriter out = null;
        File pFile = c.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);
        SimpleDateFormat date = new SimpleDateFormat("yyyy_MM_dd_HH");
        // The hour-based name sends every entry within the same hour to one file, and a new file
        // starts each hour.
        String name = date.format(new Date()) + "_Smart360.log";
        File f = null;
        // If the directory is missing and cannot be created, f stays null and an exception is
        // thrown for the caller's catch.
        if (!pFile.exists()) {
            if(pFile.mkdirs())
                f = new File(pFile, name);
        } else {
            f = new File(pFile, name);
        }

        if(f!=null){
            try {
                // Append mode with UTF-8 keeps earlier entries already written to this hour's
                // file.
                out = new PrintWriter(
                                new OutputStreamWriter(
                                        new FileOutputStream(f,true),
                                        "utf-8"));
                out.println(msg);
                out.flush();
            } finally {
                // Any failure while closing is swallowed.
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

        }else{
            throw  new Exception("create LogFile fail");
        }
    }
}

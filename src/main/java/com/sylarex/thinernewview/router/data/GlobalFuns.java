/*
 * Stateless static helpers that can be called in any order. They append a line to a log file on
 * external storage, show custom alert dialogs with one or two buttons, and print bytes as hex to
 * standard output. clearTail cuts a byte array after its first zero byte. Each dialog helper
 * builds a CustomAlertDialog of DialogType.Common and shows it at once, so it must be called with
 * a Context that can host a dialog.
 */
package com.sylarex.thinernewview.router.data;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class GlobalFuns {

	public static void writeAppendLog(String content) {
		BufferedWriter writer = null;
		// Nothing is written when external storage is not mounted, and any write error is only
		// printed, so callers never learn whether the line was stored.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + "/Thinker/thinker.log";
			try {
				// Append mode keeps earlier entries; each call adds one line ending in CRLF.
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(path, true)));
				writer.write(content + "\r\n");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Closing flushes the buffered text to the file; it runs even when the write
				// threw, and a close failure is only printed.
				try {
					if (writer != null)
						writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static void showAlertDialog(final Context context, String title, String msg,
									   String btnString, DialogInterface.OnClickListener listener){
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
		customBuilder.setTitle(title).setMessage(msg);
		customBuilder.setPositiveButton(btnString, listener);
		CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
		dialog.show();
	}

	public static void showAlertDialog(final Context context, String title, String msg,
									   String btnString1, String btnString2,
									   DialogInterface.OnClickListener listener1,
									   DialogInterface.OnClickListener listener2){
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
		customBuilder.setTitle(title).setMessage(msg);
		customBuilder.setPositiveButton(btnString1, listener1);
		// The second button is the negative one and is bound to listener2; the first is positive
		// with listener1.
		customBuilder.setNegativeButton(btnString2, listener2);
		CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
		dialog.show();
	}

	public static void printArray(byte[] data) {
		System.out.println("------------------------------------");
		for (int i = 0; i < data.length; i++)
			System.out.printf("%02X ", data[i]);
		System.out.println("");
	}

	// copies data up to and including the first zero byte (or all of data if there is none)
	public static byte[] clearTail(byte[] data) {
		byte[] rData;
		// Example: {0x41, 0, 0x42} gives {0x41, 0}; an empty array gives an empty array.
		int len = data.length - 1;
		for(int i = 0; i < data.length; i++)	{
			if(data[i] == 0)	{
				len = i;
				break;
			}
		}
		rData = new byte[len+1];
		for(int i = 0; i <= len; i++)
			rData[i] = data[i];
		return rData;
	}
}

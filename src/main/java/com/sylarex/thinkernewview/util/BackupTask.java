/*
 * Copies every file whose name starts with "gl_db" between the app's internal files directory and
 * a folder under external storage. The folder path comes from OemUtils.initBackupUrl. The command
 * string passed to execute selects the direction: backup copies from internal storage to the
 * folder, restore copies back. A result code is delivered to the listener on the UI thread. A
 * command matching neither string produces a null result.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupTask extends AsyncTask<String, Void, Integer>{

	/**
	 * Commands are matched with equals, so callers must pass these exact constants.
	 */
	public static final String COMMAND_RESTORE = "restroeDatabase";
	public static final String COMMAND_BACKUP = "backupDatabase";
	
	/**
	 * Result codes reported to the listener.
	 */
	public static final int BACKUP_SUCCESS = 0x01;
	public static final int BACKUP_FAIL = 0x02;
	public static final int RESTORE_SUCCESS = 0x03;
	public static final int RESTORE_FAIL = 0x04;
	
	public OnBackupRestoreTaskFinish listener;
	
	private Context mContext;
	/**
	 * Static, so each new BackupTask overwrites the folder path for all instances.
	 */
	private static String toFileUrl = null;
	public BackupTask(Context context){
		mContext = context;
		toFileUrl = OemUtils.initBackupUrl();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// Stays null when the command is neither backup nor restore.
		Integer result = null;
		String EXPORT_FOLDER_URL = toFileUrl;
		String Extension = "gl_db";
        // Folder path is relative to the external storage root and is created if it does not
        // exist.
        File exportDir = new File(Environment.getExternalStorageDirectory(), EXPORT_FOLDER_URL);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        String command = params[0];
        if(command.equals(COMMAND_BACKUP)){
	        try {  
	        	// Source is the app's files directory, where the matching files are looked up.
	        	String databasePath = mContext.getFilesDir().getAbsolutePath();
	        	File db = new File(databasePath);
	            // If listFiles returns null, the loop throws and the catch reports BACKUP_FAIL.
	            File[] files = db.listFiles();  
	              
	            // 数据库只过滤其他日志文件  
	            for (int i = 0; i < files.length; i++) {  
	              
	                File f = files[i];  
	                if (f.isFile()) {  
	                    // 查找数据库名字  
	                    if (f.getName().startsWith(Extension)) {  
	                      
	                        File backup = new File(exportDir, f.getName());  
	                        // FileOutputStream truncates, so an older copy with the same name is
	                        // replaced.
	                        fileCopy(f, backup);   
	                    }  
	                }  
	            }
	            // Reported even when no file matched the prefix.
	            result = BACKUP_SUCCESS;
	            
	        } catch (Exception e) { 
	        	result = BACKUP_FAIL;
	        	Log.i("test", "eee = "+e);
	        }
        }else if(command.equals(COMMAND_RESTORE)){
        	try {
                //检查sd卡上的文件备份
                File[] files = exportDir.listFiles();

    			 // An empty or unreadable folder still ends in RESTORE_SUCCESS with nothing
    			 // copied.
    			 if (files != null) {  
    			    for (File f : files) {  
    			    //录取数据库名称  
    			        if (!f.isDirectory() && f.getName().startsWith(Extension)) {  
    			        	System.out.println(f);
    				        // Overwrites the live file of the same name in internal storage.
    				        File backup = new File(mContext.getFilesDir().getAbsolutePath(), f.getName());                           
    				        fileCopy(f, backup);
    			        }  
    			    }  
    			 }
    		    	 result = RESTORE_SUCCESS;
        	}catch(Exception e){
        		e.printStackTrace();
        		result = RESTORE_FAIL;
        	}
        	
        }
		return result;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(listener!=null){
			// result is null for an unrecognised command.
			listener.onBackupRestoreTaskFinish(result);
		}
	}
	
	public void setOnBackupRestoreTaskFinishListener(OnBackupRestoreTaskFinish listener){
		this.listener = listener;
	}

	/**
	 * 执行文件拷贝操作  
	 * @param  dbFile  
	 * @param  backup
	 */
	
	private void fileCopy(File dbFile, File backup) throws IOException {    
		// The input is opened first; if the output cannot be opened, the input is closed before
		// the error is rethrown.
		FileInputStream inStream = new FileInputStream(dbFile);
		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(backup);
		} catch (IOException e) {
			inStream.close();
			throw e;
		}
		FileChannel inChannel = inStream.getChannel();    
		FileChannel outChannel= outStream.getChannel();    
		try {
			// Copies from offset 0 for the whole current size in a single call.
			inChannel.transferTo(0, inChannel.size(), outChannel); 
		}catch (IOException e) {        
			e.printStackTrace();   
			throw e;
		}finally {        
			// The finally block closes both channels and both streams whether or not the copy
			// succeeded.
			if (inChannel != null)            
			inChannel.close();        
			if (outChannel != null)            
			outChannel.close();
			inStream.close();
			outStream.close();
		}
	}

}

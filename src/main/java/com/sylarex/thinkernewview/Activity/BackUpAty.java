/*
 * Lists the backup and restore entries and sends each click to an async task. Cloud backup and
 * cloud restore need a logged-in API, local ones run BackupTask with a command string, and sharing
 * opens DataShareActivity. The tasks call back into this activity, which toasts the outcome. A
 * successful local restore, and every cloud restore callback, open a dialog. Confirming it closes
 * the screen and, one second later, relaunches the app and kills the process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.sylarex.thinernewview.router.data.GlobalFuns;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.BackupTask;
import com.sylarex.thinkernewview.util.DownloadUtilsAsync;
import com.sylarex.thinkernewview.util.OnBackupRestoreTaskFinish;
import com.sylarex.thinkernewview.util.OnRemoteBackupAsyncTaskFinish;
import com.sylarex.thinkernewview.util.OnRemoteRestoreAsyncTaskFinish;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.util.UploadUtilsAsync;

/**
 * Backup and restore of the configuration (the gl_db files): to and from the cloud account
 * (UploadUtilsAsync, DownloadUtilsAsync; login needed), to and from the phone's storage
 * (BackupTask), and sharing it with another account (DataShareActivity). A restore replaces the
 * files under the running service, so the app restarts after it, as DataShareActivity does.
 */
public class BackUpAty extends Activity implements View.OnClickListener, OnBackupRestoreTaskFinish,
		OnRemoteBackupAsyncTaskFinish, OnRemoteRestoreAsyncTaskFinish {

	/**
	 * Created on the main thread, so the delayed relaunch also runs there, after finish.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.backup_aty);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_backup);
		findViewById(R.id.rl_cloud_backup).setOnClickListener(this);
		findViewById(R.id.rl_cloud_restore).setOnClickListener(this);
		findViewById(R.id.rl_local_backup).setOnClickListener(this);
		findViewById(R.id.rl_local_restore).setOnClickListener(this);
		findViewById(R.id.rl_data_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_cloud_backup:
				if (checkLogin()) {
					// This activity is not registered as a listener on the upload task.
					new UploadUtilsAsync(this, false, "").execute("");
				}
				break;
			case R.id.rl_cloud_restore:
				if (checkLogin()) {
					// The download task gets only the OnBackupRestoreTaskFinish listener.
					DownloadUtilsAsync download = new DownloadUtilsAsync(this);
					download.setOnBackupRestoreTaskFinishListener(this);
					download.execute("");
				}
				break;
			case R.id.rl_local_backup:
				startBackupTask(BackupTask.COMMAND_BACKUP);
				break;
			case R.id.rl_local_restore:
				startBackupTask(BackupTask.COMMAND_RESTORE);
				break;
			case R.id.rl_data_share:
				startActivity(new Intent(this, DataShareActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * When the API has no login, this shows a one-button dialog and returns false, so the caller
	 * starts nothing.
	 */
	private boolean checkLogin() {
		if (GlobalVariable.mSmartService.mApi.hasLogin()) {
			return true;
		}
		GlobalFuns.showAlertDialog(this, getString(R.string.text_hint_title),
				getString(R.string.text_login_no_session), getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		return false;
	}

	/**
	 * command is BackupTask.COMMAND_BACKUP or COMMAND_RESTORE, and the outcome arrives in
	 * onBackupRestoreTaskFinish.
	 */
	private void startBackupTask(String command) {
		BackupTask task = new BackupTask(this);
		task.setOnBackupRestoreTaskFinishListener(this);
		task.execute(command);
	}

	@Override
	public void onBackupRestoreTaskFinish(int errcode) {
		// Backup outcomes and a restore failure only show a toast; a restore success leads to the
		// restart dialog.
		switch (errcode) {
			case BackupTask.BACKUP_SUCCESS:
				ToastUtils.show(this, R.string.text_backup_success);
				break;
			case BackupTask.BACKUP_FAIL:
				ToastUtils.show(this, R.string.text_backup_fail);
				break;
			case BackupTask.RESTORE_SUCCESS:
				restartAfterRestore();
				break;
			case BackupTask.RESTORE_FAIL:
				ToastUtils.show(this, R.string.text_remote_restore_fail);
				break;
			default:
				break;
		}
	}

	/**
	 * UploadUtilsAsync shows its own result.
	 */
	@Override
	public void onRemoteBackupAsyncTaskFinish(int errcode) {
	}

	@Override
	public void onRemoteRestoreAsyncTaskFinish(int errcode) {
		// The error code is not read, so every call goes to the restart dialog.
		restartAfterRestore();
	}

	private void restartAfterRestore() {
		GlobalFuns.showAlertDialog(this, getString(R.string.text_hint_title),
				getString(R.string.text_restore_success), getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The relaunch is posted for one second later and finish runs first, so
						// the screen closes before the process is killed. The launcher intent then
						// starts a new task.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						}, 1000);
						finish();
					}
				});
	}
}

/*
 * Runs the "more" screen for the logged-in user, with back, log out, guide, about and an in-app
 * update. The update path runs over several threads: a worker thread calls VersionNet.get() and
 * posts NEW_VERSION to the handler; confirming in the dialog opens a progress dialog and starts
 * the download thread; that thread writes newVersion.apk under getFilesDir(), posting DOWN_UPDATE
 * per chunk and DOWN_OVER at the end, after which installApk checks the file before handing it to
 * the installer. The volatile interceptFlag is shared between the UI thread and the download
 * thread so that back or cancel can stop a running download.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.LoginInfoDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.LoginInfo;
import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.data.entity.Version;
import com.veltadex.truth.data.net.VersionNet;
import com.veltadex.truth.util.FileUtil;
import com.veltadex.truth.util.SDCardUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 更多页面
 */
public class MoreActivity extends Activity {
	
	Button more_back;
	Button btn_exit;
	RelativeLayout layout_update;
	RelativeLayout layout_zhinan;
	RelativeLayout layout_about;
	/**
	 * Codes for the handler's messages: NEW_VERSION after the version check, DOWN_UPDATE after
	 * each written chunk, DOWN_OVER once the whole stream is written.
	 */
	public static final int NEW_VERSION = 1;
	public static final int DOWN_UPDATE = 2;
	public static final int DOWN_OVER = 3;
	
	/**
	 * Written by the check thread before NEW_VERSION is posted, then read by the handler and by
	 * the download thread; null is treated as "no newer version".
	 */
	private Version version;
	private Dialog downloadDialog;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler on
	 * DOWN_UPDATE.
	 */
	private int progressNum;
	private ProgressBar progressBar;
	private Thread downLoadThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreactivity);
		
		more_back = (Button)findViewById(R.id.more_back);
		btn_exit = (Button)findViewById(R.id.btn_exit);
		layout_update = (RelativeLayout)findViewById(R.id.layout_update);
		layout_zhinan = (RelativeLayout)findViewById(R.id.layout_zhinan);
		layout_about = (RelativeLayout)findViewById(R.id.layout_about);
		
		// The key comes from PersonalActivity's extra; if no user matches it, the button shows
		// only the label, without a nickname.
		String ukey = getIntent().getStringExtra("ukey");
		UserDAO userDAO = new UserDAO(this);
		User user = userDAO.findByUkey(ukey);
		btn_exit.setText("退出帐号 "+(user != null ? user.getNickname() : ""));
		more_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, PersonalActivity.class);
				startActivity(intent);
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
			};
		});
		
		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logging out clears the global flag and overwrites the stored login with empty
				// fields, so a later start finds no saved credentials.
				Globle.ISLOGIN = false;
				LoginInfo loginInfo = new LoginInfo("","","","");
				LoginInfoDAO.write(loginInfo, MoreActivity.this);
				Intent intent = new Intent(MoreActivity.this, MainActivity.class);
				startActivity(intent);
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
		
		layout_update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network call runs off the UI thread, and its result reaches the UI only
				// through the handler.
				Thread thread=new Thread(){
					public void run() {
						version = VersionNet.get();
						handler.sendEmptyMessage(NEW_VERSION);
					};
				};
				thread.start();
				// This stays disabled until the toast or one of the dialog buttons re-enables it,
				// which stops overlapping checks.
				layout_update.setClickable(false);
			}
		});
		
		layout_zhinan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, MainActivity.class);
				// MainActivity reads this extra to show its guide.
				intent.putExtra("showGuide", true);
				startActivity(intent);
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
		
		layout_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the progress dialog is up, back only sets the flag; the download loop sees it
		// after its next read, stops and skips installing.
		if (downloadDialog != null && downloadDialog.isShowing()) {
			interceptFlag = true;
		} else {
			Intent intent = new Intent(this, PersonalActivity.class);
			// CLEAR_TOP reuses an existing PersonalActivity in the task rather than stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
		}
	}
	
	
	/**
	 * Created as a field on the UI thread, so it binds to the main looper and every branch may
	 * touch views; it overrides dispatchMessage, so handleMessage is never reached.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case NEW_VERSION:

				if (version == null) {
					Toast.makeText(MoreActivity.this, "您安装的已是最新版本", Toast.LENGTH_SHORT).show();
					layout_update.setClickable(true);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(MoreActivity.this)
							.setMessage("更新软件为最新版本？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
									layout_update.setClickable(true);
									// This keeps a second confirm from starting a second dialog
									// and download thread while one is still showing.
									if (downloadDialog == null || !downloadDialog.isShowing()) {
										showDownloadDialog();
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
									layout_update.setClickable(true);
								}
							});
					dialog.show();
				}
				break;

			case DOWN_UPDATE:
				// progressBar is assigned in showDownloadDialog before the thread starts, so it is
				// set by the first DOWN_UPDATE.
				progressBar.setProgress(progressNum);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Downloads to one fixed file name in this app's own files, where no other app can replace it
	 * between the signature check and the install. Any earlier copy is deleted first, so an
	 * install never picks up a stale file.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {

			if (SDCardUtil.isSDCardUseable()) {
				// The parent folder is created first, so the FileOutputStream below can open the
				// file.
				FileUtil.createPath(new File(getFilesDir() + "/newVersion.apk").getParent());
				File file = new File(getFilesDir() + "/newVersion.apk");
				if (file.exists()) {
					file.delete();
				}
				try {

					URL url = new URL(version.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// The total size from the response header, used as the divisor for the
					// percentage.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(getFilesDir() + "/newVersion.apk");
					BufferedInputStream br = new BufferedInputStream(is);
					BufferedOutputStream bw = new BufferedOutputStream(fos);
					int p = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int temp = br.read(buf);
						// The flag is tested once per 1024-byte read, so a stop leaves a partly
						// written file that the next download deletes.
						if (temp == -1 || interceptFlag) {
							break;
						} else {
							bw.write(buf, 0, temp);
							p += temp;
							// For example, after 51200 of 204800 bytes, p / length is 0.25 and
							// progressNum becomes 25.
							float flo_p = (float) p / length;
							progressNum = (int) (flo_p * 100);
							bw.flush();
							handler.sendEmptyMessage(DOWN_UPDATE);
						}
					}
					fos.close();
					is.close();
					br.close();
					bw.close();
					// DOWN_OVER is sent only when the loop ended at end of stream, not when it was
					// stopped; either way the flag is cleared for the next download.
					if (!interceptFlag) {
						handler.sendEmptyMessage(DOWN_OVER);
					}
					interceptFlag = false;
				} catch (Exception e) {
					// Any network or file failure ends here without DOWN_OVER, so installApk is
					// not called.
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Volatile, so a write from the UI thread becomes visible to the download loop.
	 */
	volatile boolean interceptFlag = false;

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private void showDownloadDialog() {
		LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);
		View v = inflater.inflate(R.layout.update_progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(MoreActivity.this).create();
		((AlertDialog) downloadDialog).setView(v);
		// Back on the dialog cancels it and stops the download like the activity's back press.
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				interceptFlag = true;
			}
		});
		downloadDialog.show();
		// The dialog is shown before the thread starts, so the progress bar exists before any
		// DOWN_UPDATE arrives.
		downloadApk();
	}

	private void installApk() {
		File apkfile = new File(getFilesDir() + "/newVersion.apk");
		// No file means there is nothing to install.
		if (!apkfile.exists()) {
			return;
		}
		// A file that fails the check is deleted, so it cannot be offered again.
		if (!isSignedLikeThisApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// Readable by the package installer; the folder still lets no other app replace it.
		apkfile.setReadable(true, false);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
		// This screen closes once the installer is launched.
		finish();
	}

	private boolean isSignedLikeThisApp(File apkfile) {
		PackageManager pm = getPackageManager();
		// This returns null when the file cannot be parsed as a package.
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same length and equal signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Without an installed record to compare against, the file is rejected.
			return false;
		}
	}
}

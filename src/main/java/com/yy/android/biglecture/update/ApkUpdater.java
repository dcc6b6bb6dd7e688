/*
 * Downloads an APK on a worker thread while a progress dialog is shown, then checks and opens the
 * file. start() shows the DownloadDialog and runs DownloadRunnable, which reads the url,
 * directory, fileName and md5 values set by configure() and posts numbered messages to handler.
 * UpdateHandler acts on those messages and calls openApk() after a verified download. The
 * cancelled flag is shared between the dialog's cancel action and the worker loop, and any outcome
 * other than opening the installer reaches the caller through listener.
 */
package com.yy.android.biglecture.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ApkUpdater {
   /**
    * A Handler built with no Looper argument binds to the constructing thread, so build this
    * object on a thread with a Looper, normally the main one.
    */
   Handler handler = new UpdateHandler(this);
	
	String url = "";
	
	String directory = "";
	
	String fileName = "";
	
	String md5;
	
	ResultCallback listener;
	
	DownloadDialog dialog;
	
	boolean cancelled = false;
	
	private Context context;
	
	/**
	 * Static, so every instance shares it: the worker writes it and message 1 reads it.
	 */
	static int downloadProgress = 0;
	
	private Thread downloadThread = null;
	
    private Runnable downloadTask = new DownloadRunnable(this);
	
	public ApkUpdater(Context context){
		this.context = context;
	}
	
	public void setListener(ResultCallback listener){
		this.listener = listener;
	}
	
	public void configure(String url, String dir, String fileName, String md5){
		this.url = url;
		this.directory = dir; 
		this.fileName = fileName;
		this.md5 = md5;
	}
	
	public boolean start(){
		// A non-null thread means a download was already started on this instance, so no second
		// one is started.
		if (downloadThread != null) {
		    Log.e("ApkUpdater", "downloading");
		    return false;
		}
		cancelled   = false;
		showDownloadDialog();
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
		return true;
	}
	
	      
	final void openApk(){
		File file = new File(directory + "/" + fileName);
		if (file.exists()) {
		    // An existing file whose signer set differs from the installed app's is reported as
		    // onResult(false). A missing file does nothing and fires no callback.
		    if (!hasMatchingSignature(file)) {
		        Log.e("ApkUpdater", "apk signature mismatch");
		        if (listener != null) {
		            listener.onResult(false);
		        }
		        return;
		    }
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setDataAndType(
		    		Uri.parse("file://" + file.toString()), 
		    		"application/vnd.android.package-archive");
		        context.startActivity(intent);
		   } 
	}
	
	/**
	 * Compares signer sets regardless of order: archive {A} against installed {A} gives true, and
	 * {A} against {A, B} gives false. Missing archive info, null or empty archive signatures, or
	 * an unknown package all give false.
	 */
	private boolean hasMatchingSignature(File file){
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	private void showDownloadDialog(){
		dialog = new DownloadDialog(context);
		dialog.setCancelText("取消");
		dialog.setListener(new UpdateDownloadListener(this));
		dialog.setProgress(3);
		dialog.show();
	}
	
	final void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Only sets the flag; the worker sees it after the current chunk is written.
	 */
	public void cancel(){
		cancelled = true;
	}
}

/*
 * Worker body that streams the APK from updater.url into directory/fileName in 1024-byte chunks,
 * then compares the file's MD5 with the expected value. It reaches the UI only through
 * updater.handler: message 1 after each chunk, 2 when the MD5 matches, 3 on a mismatch or a URL or
 * I/O error, and 4 when the cancelled flag ended the loop.
 */
package com.yy.android.biglecture.update;

import android.text.TextUtils;

import com.yy.android.educommon.log.Logger;
import com.yy.android.educommon.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
	final ApkUpdater updater;
	
	DownloadRunnable(ApkUpdater updater){
		this.updater = updater;
	}
	
	@Override
	public void run(){
			try {
				URL url = new URL(updater.url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(updater.directory);
				if (!file.exists()) {
					// Creates the whole missing directory path; an existing file with the target
					// name is overwritten by the stream below.
					file.mkdirs();
				}
				String apkFile = updater.directory + "/" + updater.fileName;
				file = new File(apkFile);
				
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;
					// Float division keeps small counts from truncating: 512000 of 1024000 bytes
					// gives 50. An unknown length (-1) leaves it at 0.
					ApkUpdater.downloadProgress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					// read returns -1 at end of stream, which ends the loop; the cancelled flag is
					// tested only after a chunk has been written.
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
					// update progress bar
					updater.handler.sendEmptyMessage(1);
				} while (!updater.cancelled);

				fos.close();
				is.close();
				if (updater.cancelled) {
					updater.handler.sendEmptyMessage(4);
				} else {
					String md5 = Md5Utils.getFileMd5(apkFile);
					Logger.log(this, "File md5: %s ", md5);
					// A null or empty expected MD5 counts as a mismatch, so the download is
					// reported as failed rather than opened.
					if (!TextUtils.isEmpty(updater.md5)
							&& updater.md5.equals(md5)) {
						updater.handler.sendEmptyMessage(2);
					} else {
						Logger.error(this, "md5 error!");
						updater.handler.sendEmptyMessage(3);
					}
				}
			} catch (MalformedURLException e) {
				Logger.log("ApkUpdater", "download apk fail", e);
				updater.handler.sendEmptyMessage(3);
			} catch (IOException e) {
				Logger.log("ApkUpdater", "download apk fail", e);
				updater.handler.sendEmptyMessage(3);
			}
	}
	
}

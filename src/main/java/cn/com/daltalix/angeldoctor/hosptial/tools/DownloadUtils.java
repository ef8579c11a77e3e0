/*
 * Fetches one file through the system DownloadManager and reports the outcome through a
 * DownVoiceCallBack. If the target file already exists, downFile returns its path at once.
 * Otherwise it enqueues a request and registers a completion receiver whose checkStatus looks up
 * the stored download id, fires downSuc or downFail, and then unregisters. downloadId, mStatus and
 * downloadManager are shared between these two steps, so an instance tracks one download at a
 * time.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;

import java.io.File;

public class DownloadUtils {

	private long downloadId;
	private DownloadManager downloadManager;
	private Context mContext;
	private DownVoiceCallBack callBack;
	/**
	 * Holds Integer.MIN_VALUE before any status has been read. Once it holds a success or failure
	 * status, later broadcasts are ignored.
	 */
	private int mStatus;

	public DownloadUtils(Context context, DownVoiceCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
	}

	public void downFile(String url, String filePath, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setAllowedOverRoaming(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		File file = new File(filePath, fileName);
		// An existing file short-circuits the download: the callback receives its path
		// synchronously, and no request or receiver is set up.
		if (file.exists()) {
			L.e("filePath_is_exists------------; " + file.getPath());
			callBack.downSuc(file.getPath());
			return;
		} else {
			// 设置下载的路径
			request.setDestinationInExternalPublicDir(filePath, fileName);
		}
		// 尚未取得任何下载状态
		mStatus = Integer.MIN_VALUE;
		// 获取DownloadManager
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// 将下载请求加入下载队列
		downloadId = downloadManager.enqueue(request);

		// 注册广播接收者，监听下载状态
		mContext.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkStatus();
		}
	};

	private void checkStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// 通过下载的id查找
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		// The intent's own download id is never read; the row is found by the stored downloadId,
		// and an empty cursor is simply closed.
		if (c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			c.close();
			if (DownloadManager.STATUS_SUCCESSFUL == mStatus
					|| DownloadManager.STATUS_FAILED == mStatus) {
				return;
			}
			mStatus = status;
			switch (mStatus) {

			// Paused, pending and running states only record the status and then wait for another
			// broadcast.
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 下载完成
				Uri downloadFileUri = downloadManager
						.getUriForDownloadedFile(downloadId);
				L.e("downloadFileUri------------; " + downloadFileUri.getPath());
				callBack.downSuc(downloadFileUri.getPath());
				mContext.unregisterReceiver(receiver);
				break;
			case DownloadManager.STATUS_FAILED:
				callBack.downFail();
				mContext.unregisterReceiver(receiver);
				break;
			default:
				break;
			}
		} else {
			c.close();
		}
	}

}

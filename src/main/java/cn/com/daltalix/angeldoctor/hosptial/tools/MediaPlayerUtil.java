/*
 * Plays one voice file at a time from a path set by SetRecordPath, using a single MediaPlayer
 * prepared asynchronously. playVoice resets the player and starts preparation. The prepared
 * callback starts playback unless stop() was called in the meantime, which isHavePause records.
 * Errors, normal completion, stop() while playing and release() all notify the listener through
 * stopRecord.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.media.MediaPlayer;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;

import java.io.IOException;

public class MediaPlayerUtil {
	// 语音播放
	private String mRecordPath = "";
	private MediaPlayer mMediaPlayer;
	private PlayVoiceListener mPlayVoiceListener;

	private boolean isPreparing;
	private boolean isHavePause;

	public MediaPlayerUtil() {
		mMediaPlayer = new MediaPlayer();
		// 监听，当语音文件播放过程中，异常退出
		mMediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					// Returning false makes MediaPlayer also invoke the completion listener, so
					// stopRecord can run twice for a single failure.
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						L.e("播放语音出错。");
						MyApp.getInstance().showToast("播放语音失败");
						//停止播放数据
						listenerStop();
						return false;
					}
				});
		// 监听，当前语音文件正常播放结束
		mMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						//播放结束，停止播放数据
						listenerStop();
					}
				});
		//监听加载好数据，可以开始播放
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Skips starting if stop() was called during preparation, because isPlaying() was
				// still false then and stop() alone would not have halted anything.
				if (!isHavePause)
					mp.start();
				isPreparing = false;
			}
		});
	}

	public void SetRecordPath(String recordPath) {
		mRecordPath = recordPath;
	}

	public void setmPlayVoiceListener(PlayVoiceListener mPlayVoiceListener) {
		this.mPlayVoiceListener = mPlayVoiceListener;
	}

	public void release() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
				listenerStop();
			} else {
				mMediaPlayer.release();
				mMediaPlayer = null;
				listenerStop();
			}
		}
	}

	/**
	 * Calls mPlayVoiceListener without a null check and uses mMediaPlayer directly. The listener
	 * must therefore be set first, and this method must not be called after release().
	 */
	public void playVoice() {
		mMediaPlayer.reset();
		try {
			isHavePause = false;
			mMediaPlayer.setDataSource(mRecordPath);
			mPlayVoiceListener.startRecord();
			isPreparing = true;
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			isPreparing = false;
			MyApp.getInstance().showToast("播放语音失败");
			listenerStop();
		}
	}

	public void check() {
		if (mMediaPlayer == null)
			return;
		if (mMediaPlayer.isPlaying() || isPreparing) {
			mPlayVoiceListener.stopRecord();
			mMediaPlayer.stop();
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			isHavePause = true;
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				listenerStop();
			}
		}
	}
	
	private void listenerStop(){
		if(mPlayVoiceListener!=null){
			mPlayVoiceListener.stopRecord();
		}
	}
}

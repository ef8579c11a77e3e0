/*
 * Callback pair notified before voice playback starts and when it ends.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

public interface PlayVoiceListener {

	 // 准备播放
    public void startRecord();
    // 播放完毕
    public void stopRecord();
}

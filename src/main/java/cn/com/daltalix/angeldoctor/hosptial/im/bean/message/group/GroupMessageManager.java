/*
 * Maps a numeric group message type to a new renderer object; callers then call showMessage with
 * the raw payload.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

/**
 * 群消息分发器
 */

public class GroupMessageManager {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * access.
     */
    private static final GroupMessageManager ourInstance = new GroupMessageManager();

    public static GroupMessageManager getInstance() {
        return ourInstance;
    }

    private GroupMessageManager() {
    }

    /**
     * Returns a new instance on every call, so per-message state such as the voice player's flags
     * is not shared between rows.
     */
    public GroupMessage createGroupMessage(int msgType){
        GroupMessage message;
        switch (msgType) {
            case 1://文本
                // Type codes: 1 text, 2 image, 14 voice, 32 service, 38 video, 39 audio, 50
                // document or PDF.
                message = new GroupTextMessage();
                break;
            case 2://图片
                message = new GroupImageMessage();
                break;
            case 14://语音
                message = new GroupVoiceMessage();
                break;
            case 32://通知服务
                message = new GroupSeviceMessage();
                break;
            case 38://视频信息
                message = new GroupVideosMessage();
                break;
            case 39://音频信息
                message = new GroupAudioMessage();
                break;
            case 50://文档|| pdf
                message = new GroupFileXlsxMessage();
                break;
            default:
                //自定义类型
                message = new GroupTextMessage();
                break;
        }
        return message;
    }
}

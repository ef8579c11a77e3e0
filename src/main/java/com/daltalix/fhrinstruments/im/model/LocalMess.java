/*
 * Plain record of one chat message that Gson can serialize for local storage: ids, sender,
 * receiver, time, the type of its first element, and a list of type/JSON pairs for its content.
 * saveMess builds such a record from a TIMMessage. getConversation looks up the one-to-one
 * conversation for user_id from TIMManager on first use and caches it in the instance.
 */
package com.daltalix.fhrinstruments.im.model;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class LocalMess {

    public String msg_id;
    public long msg_createtime;
    public String msg_sender;
    //消息类型
    public static class Items{
        public String MsgContent,MsgType;
    }
    public List<Items> msg_content=new ArrayList<>();

    public String user_id;//用户的聊天Id

    public String msg_receiver;
    public String msg_Type;

    /**
     * Decimal text of the message's unique id.
     */
    public String msg_serialno;
    private TIMConversation conversation;

    public TIMConversation getConversation() {
        // Looked up only once per record, so changing user_id afterwards does not refresh the
        // cached conversation.
        if (conversation==null){
            conversation= TIMManager.getInstance().getConversation(TIMConversationType.C2C,user_id);
        }
        return conversation;
    }

    public static List<TIMMessage> getTIMMessages(TIMConversation conversation, List<LocalMess> data) {
        List<TIMMessage> msgs=new ArrayList<>();
        for (LocalMess localItem : data) {
            TIMMessage item = new TIMMessage();//创建消息对象
        }
        return msgs;
    }


    //根据保存本地来确定声音和文本
    public static LocalMess saveMess(TIMMessage message) {
        // The kind of record is chosen from element 0 alone. Image keeps only the first image
        // entry, and Sound keeps only element 0. Face or Text copies every Face and Text element,
        // skipping elements of other kinds. Any other type leaves msg_content empty.
        Gson gson=new Gson();

        LocalMess data = new LocalMess();
        data.msg_id = message.getMsgId();
        data.user_id = message.getSender();
        data.msg_sender=message.getSender();

        data.msg_receiver = message.getConversation().getPeer();
        // Appending an empty string turns the numeric unique id into its text form.
        data.msg_serialno = message.getMsgUniqueId() + "";
        data.msg_createtime = message.timestamp();
        // msg_Type comes from element 0 only, the same value the branches below test.
        data.msg_Type = message.getElement(0).getType().name();
        String type = message.getElement(0).getType().name();
        if (TIMElemType.Image.name().equals(type)) {
            Items item=new Items();

            TIMImageElem ie = (TIMImageElem) message.getElement(0);
            item.MsgType=ie.getType().name();
            item.MsgContent=gson.toJson(ie.getImageList().get(0));
            data.msg_content.add(item);
        } else if (TIMElemType.Face.name().equals(type)||TIMElemType.Text.name().equals(type)) {
            for (int i=0;i<message.getElementCount();i++){
                Items item=new Items();
                TIMElem io=message.getElement(i);
                if (  TIMElemType.Face.name().equals(io.getType().name())){
                    TIMFaceElem te = (TIMFaceElem) io;
                    item.MsgType=te.getType().name();
                    item.MsgContent=gson.toJson(te);
                }else if (TIMElemType.Text.name().equals(io.getType().name())){
                    TIMTextElem te = (TIMTextElem) io;
                    item.MsgType=te.getType().name();
                    item.MsgContent=gson.toJson(te);
                }else{
                    continue;
                }
                data.msg_content.add(item);
            }
        } else if (TIMElemType.Sound.name().equals(type)) {
            //语音
            TIMSoundElem ie = (TIMSoundElem) message.getElement(0);
            Items item=new Items();
            item.MsgType=ie.getType().name();
            item.MsgContent=gson.toJson(ie);
            data.msg_content.add(item);
        }
        // Logs the whole record as JSON, including every serialized content item.
        KLog.i("========================结果:"+gson.toJson(data));
        return data;
    }
    /**
     * saveMess copies the sender into both user_id and msg_sender, so records it builds return
     * true here; a null user_id throws.
     */
    public boolean isSelf() {
        return user_id.equals(msg_sender);
    }
}

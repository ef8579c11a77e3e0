/*
 * Converts between SDK messages and the app's message models. getMessage(TIMMessage) picks a
 * Message subclass from the type of the first element and hands custom elements to the IM
 * service's factory. getMessage(LoadMsgListInfo) rebuilds a TIMMessage from a history record: it
 * adds one content element chosen by msgType1, then a BusIdNode with the business code, consultant
 * id, self flag, send time, sender id and message id. getLoadInfo returns its argument unchanged.
 */
package com.daltalix.fhrinstruments.im.model;

import android.text.TextUtils;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.model.business.BusIdNode;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

/**
 * 消息对象工厂
 */
public class MessageFactory {
    /**
     * No instances; every method is static.
     */
    private MessageFactory() {
    }



    public static Message getMessage(TIMMessage data) {
        // Only element 0 decides the model type; any later elements, such as a BusIdNode appended
        // by the other getMessage, do not affect the choice.
        TIMElem elem = data.getElement(0);
        Message message = null;
        switch (elem.getType()) {
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case Video:
                message = new VideoMessage(data);
                break;
            case GroupTips:
                message = new GroupTipMessage(data);
                break;
            case File:
                message = new FileMessage(data);
                break;
            // The result is whatever the IM service's factory returns for this message.
            case Custom://自定义消息交给自己处理
                message = IMSDKInithelp.getInstance().getImService().factory(data);
                break;
            // Types with no case here (for example Location) give null, which callers have to
            // handle.
            default:
                break;
        }
        return message;
    }

    public static TIMMessage getMessage(LoadMsgListInfo data){
        TIMMessage mesg = new TIMMessage();

        // A Java string switch throws NullPointerException when msgType1 is null. An unmatched
        // type adds no content element, only the BusIdNode below.
        switch (data.msgType1) {
            case "TIMTextElem":
                TIMTextElem timElem = new TIMTextElem();
                timElem.setText(data.msgContent);
                mesg.addElement(timElem);
                break;
            case "TIMImageElem":
                TIMImageElem timImageElem = new TIMImageElem();
                timImageElem.setPath(data.msgContent);
                timImageElem.setLevel(1);
                mesg.addElement(timImageElem);
                break;
            case "TIMCustomElem":
                TIMCustomElem timCustomElem = new TIMCustomElem();
                // String.getBytes() with no argument uses the platform default charset, which is
                // UTF-8 on Android.
                timCustomElem.setData(data.msgContent.getBytes());
                mesg.addElement(timCustomElem);
                break;
            case "TIMSoundElem":
                TIMSoundElem timSoundElem = new TIMSoundElem();
                // The size field carries the voice duration. When it is empty or the literal text
                // "null", neither duration nor path is set, but the empty sound element is still
                // added. A non-numeric size makes Long.parseLong throw NumberFormatException.
                if(!TextUtils.isEmpty(data.size) && !TextUtils.equals("null",data.size)){
                    timSoundElem.setDuration(Long.parseLong(data.size));
                    timSoundElem.setPath(data.msgContent);
                }
                mesg.addElement(timSoundElem);
                break;
        }

        // The self flag is true when sendChatId equals the logged-in user's id. The parsed send
        // time is divided by 1000, so 90500 becomes 90, matching the scale that Message.setHasTime
        // compares. msgId is turned into a string by concatenation.
        BusIdNode node = new BusIdNode(data.busCode,
            data.consultantId1,
            TextUtils.equals(data.sendChatId,
                IMSDKInithelp.getInstance().getCurImInfo().userid),
            (TimeUtils.ParseTime1(data.sendTime1)) / 1000,
            data.sendChatId,
            data.msgId + "");
        // Appended after the content element, so element 0 stays the content that
        // getMessage(TIMMessage) dispatches on.
        mesg.addElement(node);//再次把这两个业务自定义通知放入替身中
        return mesg;


    }
    public static LoadMsgListInfo getLoadInfo(LoadMsgListInfo data){

        return data;

    }


}

/*
 * Reads metadata from instant-messaging messages that carry exactly two elements, where the
 * element at index 1 is a custom element whose bytes hold JSON mapped onto BusIdNode. Each getter
 * follows the same path: check the element count, cast, decode the bytes, parse with Gson and
 * return one field. When anything is absent or fails to parse, it falls back to null, 0 or false.
 * getCustomData instead reads element 0 as UTF-8 text, and getIsSkip parses such text for an
 * isSkip flag. The logging methods print a message and combine these getters with MessageFactory
 * into a one-line trace.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.model.business.BusIdNode;
import com.socks.library.KLog;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的通用逻辑
 */
public class MessageUtil {
    /**
     * Returns busCode from the JSON node; a parse failure is only logged and falls through to
     * null. The cast sits outside the try, so a second element that is not a TIMCustomElem throws
     * to the caller.
     */
    public static String getMessageNode(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
            // Decodes with the platform default charset, while getCustomData names UTF-8
            // explicitly.
            String json = new String(element.getData());
            if (!TextUtils.isEmpty(json)) {
                try {
                    BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                    return busIdNode.busCode;
                } catch (Exception e) {
                    KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                }
            }
        }
        return null;
    }

    /**
     * True only when isSkip parses to the integer 1: {"isSkip":"1"} gives true, while "0", a
     * missing key (JSONException) or a non-numeric value (NumberFormatException, caught by the
     * second handler) all give false.
     */
    public static boolean getIsSkip(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String isSkip = jsonObject.getString("isSkip");

            if (Integer.valueOf(isSkip) == 1) {
                return true;
            }
        } catch (JSONException e) {
            KLog.d("Terry_IM", "自定义消息数据解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.d("Terry_IM", "自定义消息数据解析异常" + e.getMessage());
        }
        return false;
    }


    /**
     * Same path as getMessageNode, but returns consultantId instead of busCode.
     */
    public static String getMessageNodeCodeId(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
            String json = new String(element.getData());
            if (!TextUtils.isEmpty(json)) {
                try {
                    BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                    return busIdNode.consultantId;
                } catch (Exception e) {
                    KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                }
            }
        }
        return null;
    }

    /**
     * Accepts two or more elements, whereas hasMessageMINode and the getters require exactly two.
     * A three-element message therefore passes here, but the getters return their defaults for it.
     */
    public static boolean hasMessageNode(TIMMessage msg) {
        if (msg != null && msg.getElementCount() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Reads element 0, not the node at index 1, and decodes it as UTF-8. There is no null check,
     * so a null message throws, and the cast fails if element 0 is not custom. Returns null only
     * if the charset lookup throws.
     */
    public static String getCustomData(TIMMessage message) {
        TIMCustomElem element;
        element = (TIMCustomElem) message.getElement(0);
        String data = null;
        try {
            data = new String(element.getData(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean hasMessageMINode(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            return true;
        }
        return false;
    }

    /**
     * With exactly two elements, the isSelf value in the JSON wins; if parsing throws, it falls
     * back to the SDK's own msg.isSelf(). Empty JSON returns false rather than falling back. Any
     * other element count uses msg.isSelf(), and a null message gives false.
     */
    public static boolean messageIsSelf(TIMMessage msg) {
        if (msg != null) {
            if (msg.getElementCount() == 2) {
                TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
                String json = new String(element.getData());
                if (!TextUtils.isEmpty(json)) {
                    try {
                        BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                        return busIdNode.isSelf;
                    } catch (Exception e) {
                        KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                        return msg.isSelf();
                    }
                }
                return false;
            } else {
                return msg.isSelf();
            }
        }
        return false;
    }

    /**
     * Returns the node's timeStamp, or 0 when there is no node or it fails to parse, so 0 also
     * stands for unknown.
     */
    public static long messageTimeStamp(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
            String json = new String(element.getData());
            if (!TextUtils.isEmpty(json)) {
                try {
                    BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                    return busIdNode.timeStamp;
                } catch (Exception e) {
                    KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the node's sender field, or null on the same failure cases as the other getters.
     */
    public static String messageSender(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
            String json = new String(element.getData());
            if (!TextUtils.isEmpty(json)) {
                try {
                    BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                    return busIdNode.sender;
                } catch (Exception e) {
                    KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                }
            }
        }
        return null;
    }

    /**
     * Returns a boxed Long so that null can signal failure. sendMsgId must be decimal text: "42"
     * gives 42, while a null or non-numeric value throws inside the try and yields null.
     */
    public static Long messageId(TIMMessage msg) {
        if (msg != null && msg.getElementCount() == 2) {
            TIMCustomElem element = (TIMCustomElem) msg.getElement(1);
            String json = new String(element.getData());
            if (!TextUtils.isEmpty(json)) {
                try {
                    BusIdNode busIdNode = new Gson().fromJson(json, BusIdNode.class);
                    return Long.parseLong(busIdNode.sendMsgId);
                } catch (Exception e) {
                    KLog.d("Terry_IM", "消息节点解除析错误--josn:" + json);
                }
            }
        }
        return null;
    }


    /**
     * Dumps the whole message, then each element, as Gson JSON. Custom elements also get their raw
     * bytes printed as text. A null message prints nothing.
     */
    public static void logMsg(TIMMessage message) {
        if (message != null) {
            KLog.i("Log_Msg", "----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            KLog.e("Log_Msg", "=====" + new Gson().toJson(message));

            for (int i = 0; i < message.getElementCount(); i++) {
                KLog.e("Log_Msg", (i + 1) + "====" + new Gson().toJson(message.getElement(i)));
                TIMElem timElem = message.getElement(i);
                if (timElem instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) timElem;
                    KLog.e("Log_Msg", (i + 2) + "====" + new String(customElem.getData()));
                }
            }
        }
    }

    /**
     * showMsg only chooses the label showMsg or sendMsg. The message must be non-null and have at
     * least one element, since timestamp() and getElement(0) are called unguarded. The summary is
     * appended only when MessageFactory returns a Message.
     */
    public static void Log_Message(boolean showMsg, TIMMessage message) {
        Message showmessage = MessageFactory.getMessage(message);
        if (showmessage == null) {
            KLog.d("Log_Msg", (showMsg ? "showMsg" : "sendMsg") + "   time:" + message.timestamp() + "  busCode:" + getMessageNode(message) + "  codeId:" + getMessageNodeCodeId(message) + "  msgType:" + message.getElement(0).getType());
        } else {
            KLog.d("Log_Msg", (showMsg ? "showMsg" : "sendMsg") + "   time:" + message.timestamp() + "  busCode:" + getMessageNode(message) + "  codeId:" + getMessageNodeCodeId(message) + "  msgType:" + message.getElement(0).getType() + "  msg:" + showmessage.getSummary());
        }
    }

}

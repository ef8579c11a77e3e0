package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

/**
 * What a share sends: title, text, link, picture and QR code link, plus the shared service (id and
 * the page it came from) when a service is shared into a chat.
 */
public class ShareBean implements Serializable {

    public int id;
    public String title;
    public String content;
    public String url;
    public String images;
    public String from;
    public String groupShareUrl;
    public String newMealCover;
    public String qrcodesurl;
    public String qrcodesurlHtml;
}

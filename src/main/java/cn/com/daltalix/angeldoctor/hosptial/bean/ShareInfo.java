/*
 * Holds the title, text, images, source and links needed to share one item. toString lists every
 * field and quotes the string ones, so a null string prints as the word null between quotes.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class ShareInfo {

    public int id;
    public String title;
    public String content;
    public String images;
    public String from;
    public String url;
    public String groupShareUrl;

    @Override
    public String toString() {
        return "ShareInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", from='" + from + '\'' +
                ", url='" + url + '\'' +
                ", groupShareUrl='" + groupShareUrl + '\'' +
                '}';
    }
}

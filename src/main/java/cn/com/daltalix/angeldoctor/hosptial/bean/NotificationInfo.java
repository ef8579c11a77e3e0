/*
 * Maps a stored notification row through ORMLite annotations. ORMLite builds rows through the
 * no-arg constructor, while the three-argument one leaves id at 0 until the database generates it
 * on insert.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import com.j256.ormlite.field.DatabaseField;

public class NotificationInfo {

    public NotificationInfo() {

    }

    public NotificationInfo(int userId, String time, String content) {
        this.userId = userId;
        this.time = time;
        this.content = content;
    }

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int userId;
    @DatabaseField
    public String time;
    @DatabaseField
    public String content;

}

// Stand-in for JPush's cn.jpush.android.data.JPushLocalNotification (the JPush push SDK, served by
// no registry): the notification JPushInterface.addLocalNotification shows. Only the members the app
// calls: its time, title and text.
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {

    private Date broadcastTime;
    private String title;
    private String content;

    public Date getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(Date broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

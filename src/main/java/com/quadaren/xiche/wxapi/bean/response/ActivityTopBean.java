package com.quadaren.xiche.wxapi.bean.response;

/**
 * The activity shown on the wash tab (ActivityTop). type says what a tap opens: 2 the vouchers,
 * 3 the recharge offers, 4 the activity's web page at path.
 */
public class ActivityTopBean {

    private int id;
    private int type;
    private String path;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

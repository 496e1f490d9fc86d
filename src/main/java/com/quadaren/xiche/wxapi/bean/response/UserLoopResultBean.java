/*
 * Serializable wrapper for the content list of UserLoopBean entries. getContent returns the stored
 * list, or null until setContent is called.
 */
package com.quadaren.xiche.wxapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLoopResultBean implements Serializable {

    private ArrayList<UserLoopBean> content;

    public ArrayList<UserLoopBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<UserLoopBean> content) {
        this.content = content;
    }
}

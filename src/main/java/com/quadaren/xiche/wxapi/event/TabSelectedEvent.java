/*
 * Event that carries a single tab position, fixed when it is built.
 */
package com.quadaren.xiche.wxapi.event;

public class TabSelectedEvent {

    public int position;

    public TabSelectedEvent(int pos){
        position = pos;
    }

}

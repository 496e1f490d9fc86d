/*
 * Event with no fields, so only its type carries meaning.
 */
package com.quadaren.xiche.wxapi.event;

public class StartBrotherEvent {

}

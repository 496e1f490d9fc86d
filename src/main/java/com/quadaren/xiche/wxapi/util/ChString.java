/*
 * Empty public class with no fields, constructors or methods.
 */
package com.quadaren.xiche.wxapi.util;

public class ChString {

}

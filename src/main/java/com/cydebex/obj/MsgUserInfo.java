/*
 * Holds a user's name and head image as public fields.
 */
package com.cydebex.obj;

public class MsgUserInfo {
	public String userName;
	public String headImage;
}

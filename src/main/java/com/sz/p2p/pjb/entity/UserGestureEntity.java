package com.sz.p2p.pjb.entity;

import java.io.Serializable;

/**
 * 手势实体类
 * 
 */
public class UserGestureEntity implements Serializable {

	/** 用户ID **/
	public int userId;

	/** 手势密码 **/
	public String gesturePwd = "";

	/** 用户头像URL **/
	public String portraitUrl = "";

	/** 是否开启手势密码 **/
	public int gestureEnabled = 0;
}

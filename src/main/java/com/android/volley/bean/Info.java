package com.android.volley.bean;

/**
 * Common part of every reply: msg (1 means success) and the server's message text.
 */
public class Info {
	public int msg;
	public String msgbox;
}

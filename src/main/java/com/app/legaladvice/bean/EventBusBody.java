/*
 * Plain holder of an id, a name and a target page.
 */
package com.app.legaladvice.bean;

public class EventBusBody {
	/** 类型 */
	public String id;
	public String name;
	/** 要给哪个页面传的 */
	public String fromActivity;
}

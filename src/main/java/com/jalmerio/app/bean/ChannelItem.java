/*
 * Describes one item with an id, a name, a sort position and a selected flag that is an int rather
 * than a boolean, in a serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 可用栏目类
 * 
 */
public class ChannelItem implements Serializable
{

	/**
	 * id
	 */
	public int id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 排序
	 */
	public int orderId;
	/**
	 * 是否已选
	 */
	public int selected;

	public ChannelItem(int id, String name, int orderId, int selected)
	{
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public ChannelItem()
	{
		super();
	}


}

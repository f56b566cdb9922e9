/*
 * Serializable settings for a comment screen: the class comments are shown on, an area title,
 * whether the title bar is hidden, a comment count, and the resource id and type the comments
 * belong to. The two constructors leave different defaults.
 */
package com.vallalia.travelplan.comment.model.bean;

import com.vallalia.travelplan.travelplan.util.Releasable;

import java.io.Serializable;

public class TPCommentExtra implements Releasable, Serializable {

	private static final long serialVersionUID = -8053652320337621057L;
	// 评论的显示页面
	private Class clazz;
	// 评论区域标题
	private String naviTitle;
	// 是否不显示titlebar
	private boolean noTitle;
	// 评论总数
	private int commentCount;

	/**
	 * 资源ID
	 */
	private int resourceID;
	/**
	 * 资源类型ID
	 */
	private int resourceTypeID;

	/**
	 * Leaves resourceID and resourceTypeID at 0.
	 */
	public TPCommentExtra(Class pClass) {
		noTitle = false;
		commentCount = 0;
		clazz = pClass;
	}

	/**
	 * Sets resourceTypeID to -1 rather than 0, so the two constructors give different type ids
	 * when no type is set.
	 */
	public TPCommentExtra(Class pClass, int pResourceID) {
		clazz = pClass;
		resourceID = pResourceID;
		resourceTypeID = -1;
	}

	public Class getClazz() {
		return clazz;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getNaviTitle() {
		return naviTitle;
	}

	public int getResourceID() {
		return resourceID;
	}

	public int getResourceTypeID() {
		return resourceTypeID;
	}

	public boolean isNoTitle() {
		return noTitle;
	}

	@Override
	public void release() {
		// Only the class and the title are cleared; the numbers and the flag keep their values.
		clazz = null;
		naviTitle = null;
	}

	public void setClazz(Class pClazz) {
		clazz = pClazz;
	}

	public void setCommentCount(int pCommentCount) {
		commentCount = pCommentCount;
	}

	public void setNaviTitle(String pNaviTitle) {
		naviTitle = pNaviTitle;
	}

	public void setNoTitle(boolean pNoTitle) {
		noTitle = pNoTitle;
	}

	public void setResourceID(int pResourceID) {
		resourceID = pResourceID;
	}

	public void setResourceTypeID(int pResourceTypeID) {
		resourceTypeID = pResourceTypeID;
	}

}

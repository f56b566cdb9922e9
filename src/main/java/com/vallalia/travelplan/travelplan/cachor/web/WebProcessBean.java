/*
 * Carries one page download plus the state WebCachor keeps for it: where its cache lives, the
 * prefix and ignore flag chosen at request time, and three image counters. The counters change
 * under the bean's lock because image results arrive from the image queue. Completion and success
 * are derived by comparing them with the total, which is set before any image is queued.
 */
package com.vallalia.travelplan.travelplan.cachor.web;

import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpProcessBean;

public class WebProcessBean extends HttpProcessBean{

	private int yImageSuccessCount, yImageErrorCount, yImageTotalCount;
	
	/**
	 * web页面缓存目录
	 */
	private String yCachorDir;
	
	/**
	 * 是否忽略已存储的数据
	 */
	private boolean yIgnoryAlreadCached = false;
	
	/**
	 * 缓存空间的前缀
	 */
	private String yDirPrefix;
		
	public WebProcessBean(String encodingURL) {
		super(encodingURL);
	}

	public synchronized void countErrorApend(){
		yImageErrorCount += 1;
	}
	
	public synchronized void countSuccessApend(){
		yImageSuccessCount += 1;
	}
	
	public String getCachorDir(){
		return yCachorDir;
	}
	
	public String getDirPrefix(){
		return yDirPrefix;
	}
	
	public int getImageErrorCount() {
		return yImageErrorCount;
	}
	
	public int getImageSuccessCount() {
		return yImageSuccessCount;
	}
	
	public synchronized int getImageTotalCount() {
		return yImageTotalCount;
	}
	
	/**
	 * With a total of 0 both checks are true at once. With 2 successes and 1 error against a total
	 * of 3, the page is complete but not OK.
	 */
	public synchronized boolean ifImageRequestComplete(){
		return (yImageSuccessCount + yImageErrorCount >= yImageTotalCount);
	}
	
	public synchronized boolean ifImageRequestOK(){
		return (yImageSuccessCount >= yImageTotalCount);
	}
	
	public boolean isIgnoryAlreadCached(){
		return yIgnoryAlreadCached;
	}
	
	@Override
	public void release() {
		super.release();
		yDirPrefix = null;
		yCachorDir = null;
	}
	
	public void setCachorDir(String cachorDir){
		yCachorDir = cachorDir;
	}
	
	public void setDirPrefix(String dirPrefix){
		yDirPrefix = dirPrefix;
	}
	
	public void setIgnoryAlreadCached(boolean ignoryAlreadCached){
		yIgnoryAlreadCached = ignoryAlreadCached;
	}
	
	public synchronized void setImageTotalCount(int imageTotalCount) {
		yImageTotalCount = imageTotalCount;
	}
}

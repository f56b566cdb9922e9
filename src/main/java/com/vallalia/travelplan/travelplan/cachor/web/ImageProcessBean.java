/*
 * Wraps one image download as an HTTP task that keeps a link to the page task the image was found
 * in. The directory, prefix and page URL getters read through that link and return null until
 * setWebProcessBean has been called.
 */
package com.vallalia.travelplan.travelplan.cachor.web;

import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpProcessBean;

/**
 * Web页面中单张图片的下载任务，关联其所属的WebProcessBean，
 * 在图片队列中单独处理。
 */
public class ImageProcessBean extends HttpProcessBean{

	/**
	 * WebCachor sets this before the image task is queued, and done() uses it to count this
	 * image's result on its page.
	 */
	private WebProcessBean yWebProcessBean;
	
	public ImageProcessBean(String url) {
		super(url);
	}

	/**
	 * 获得webpage存放的目录
	 */
	public String getCachorDir(){
		return yWebProcessBean == null ? null : yWebProcessBean.getCachorDir();
	}
	
	/**
	 * 获得webpage存放目录的前缀
	 */
	public String getWebDirPrefix(){
		return yWebProcessBean == null ? null : yWebProcessBean.getDirPrefix();
	}
	
	/**
	 * 获得包含该Image的web对象
	 */
	public WebProcessBean getWebProcessBean() {
		return yWebProcessBean;
	}
	
	/**
	 * 获得image所属web页面的URL
	 */
	public String getWebURL(){
		return yWebProcessBean == null ? null : yWebProcessBean.getURL();
	}
	
	/**
	 * 设置包含该Image的web对象
	 */
	public void setWebProcessBean(WebProcessBean webProcessBean) {
		this.yWebProcessBean = webProcessBean;
	}
}

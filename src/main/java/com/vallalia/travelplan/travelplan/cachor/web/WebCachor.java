/*
 * Caches web pages for offline use in two stages, each with its own HTTP queue started in the
 * constructor. A page request goes through offerHttpProcessTask, which either reports an existing
 * cache through the handler or queues the download. done() then writes the raw page into its cache
 * directory, scans it for jpg/png URLs and queues one image task per match. Each finished image is
 * written beside the page and counted on its page task. Once every image has finished, the page is
 * reported, and if all images succeeded it is first rewritten with local image paths. Results
 * reach listeners only as Messages on WebCachorHandler.
 */
package com.vallalia.travelplan.travelplan.cachor.web;

import android.content.Context;
import android.os.Message;

import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWebClientDelegateDC;
import com.vallalia.travelplan.travelplan.socket.http.core.HttpDelegate;
import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpProcessBean;
import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpQueueProcess;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web页面缓存方式：
 * 1.页面缓存目录：以URL中最后一个"/"到"?"之间的部分命名
 * 2.Image缓存：写在各自所在页面的缓存目录下
 */
public class WebCachor implements HttpDelegate, Releasable{
	private static final String TAG = WebCachor.class.getSimpleName();
	
	/**
	 * 网络图片正则
	 */
	private static final String PATTERN_REGEX_IMG =  "(?i)http://[a-zA-Z0-9._/\\s]+.(jpg|png)";
	
	/**
	 * body结束位置
	 */
	private static final String PATTERN_REGEX_BODY_END =  "(?i)</body>";
	
	/**
	 * Only plain http URLs match, and the match is case-insensitive. The same pattern collects the
	 * images and later rewrites them, so both passes see the same URLs.
	 */
	private static final Pattern PATTERN_IMG = Pattern.compile(PATTERN_REGEX_IMG);
	
	/**
	 * Finds closing body tags in any letter case for the script injection.
	 */
	private static final Pattern PATTERN_BODY_END =  Pattern.compile(PATTERN_REGEX_BODY_END);
	
	/**
	 * 网页中，Image文件的命名格式
	 */
	private static final String WEB_IMG_NAMING = "%s/%s.QWI";
	
	/**
	 * Asset read by addJavascriptToBodyEnd; its contents are placed in front of the closing body
	 * tag.
	 */
	private static final String WEB_CACHOR_JAVASCRIPT_TEMPLATE = "web_cachor_js.template";
	
	/**
	 * 异步处理Handler
	 */
	private WebCachorHandler yCachorHandler;
	
	private Context context;
	
	/**
	 * web页面指令管理
	 */
	private HttpQueueProcess yWebPageQueueProcess;
	
	/**
	 * web页面图片指令管理
	 */
	private HttpQueueProcess yImageQueueProcess;

	/**
	 * Both queues are started here, before any task is offered. This one instance is the delegate
	 * for every page and image task.
	 */
	public WebCachor(Context context) {
		this.context = context;
		this.yCachorHandler = new WebCachorHandler();
		this.yWebPageQueueProcess = new HttpQueueProcess(this.context);
		this.yImageQueueProcess = new HttpQueueProcess(this.context);
		
		this.yWebPageQueueProcess.start();
		this.yImageQueueProcess.start();
	}
	
	/**
	 * webPage整体javascript注入操作
	 */
	protected String addJavascriptToBodyEnd(Context context, String body) {
		// Any failure, such as a missing asset, is logged and the body is returned unchanged. A
		// body with no closing tag is also returned as is.
		try {
			//读取javascript文件
			String javascript = StringUtil.readString(context.getAssets().open(WEB_CACHOR_JAVASCRIPT_TEMPLATE));
			
			if(!StringUtil.isEmpty(javascript)) {
				Matcher matcher = PATTERN_BODY_END.matcher(body);
				if(matcher.find()) {
					// replaceAll puts the script before every closing body tag, not just the
					// first, and writes the tag back in lower case.
					body = matcher.replaceAll(StringUtil.concatAll(new String[] {
							javascript, "</body>"
					}));
				}
			}
		}
		catch(Exception e) {
			LogUtil.error(e, "Exception on addJavascriptToBodyEnd()");
		}
		return body;
	}
	
	/**
	 * 缓存网页正文
	 */
	private int cacheWebPageContent(WebProcessBean webProcessBean){
		// Result codes are 0 on success, -1 for a missing bean or URL, -4 for an empty response,
		// -3 when no cache directory is set, and -5 when writing the page fails. done() sends any
		// negative code straight to the handler.
		int rs = 0;
		if(webProcessBean == null || StringUtil.isEmpty(webProcessBean.getURL()))
			rs = -1;
		else{
			byte[] data = (byte[])webProcessBean.getResponseData();
			if(CollectionUtil.isEmptyBytes(data))
				rs = -4;
			else{
				// 以URL中最后一个"/"到"?"之间的部分作为页面缓存目录名
				String rootPath = null;
				String url = webProcessBean.getURL();
				int separatorIndex = url.lastIndexOf(File.separator);
				if(separatorIndex > 0) {
					int queryIndex = url.lastIndexOf("?");
					String pageName = url.substring(separatorIndex, queryIndex < separatorIndex ? url.length() : queryIndex);
					// There are three roots. When earlier caches are ignored, the prefix is parsed
					// as a number (0 if not numeric) to pick a NetworkUtil cache dir. Otherwise
					// the storage root is used, with the prefix inserted when the setting allows
					// it and one is given.
					if(webProcessBean.isIgnoryAlreadCached())
						rootPath = StringUtil.concatAll(new String[] {
							NetworkUtil.getCacheDir(context, StringUtil.parseInt(webProcessBean.getDirPrefix(), 0)), pageName
						});
					else if(WebCachorConfig.Settings.USE_DIR_PREFIX && !StringUtil.isEmpty(webProcessBean.getDirPrefix()))
						rootPath = StringUtil.concat(WebCachorStorage.getRootDir(), webProcessBean.getDirPrefix(), pageName);
					else
						rootPath = StringUtil.concatAll(new String[] {
							WebCachorStorage.getRootDir(), pageName
						});
				}
				// The cache dir is set only when the directory could be made; an empty dir
				// afterwards gives -3.
				if(!StringUtil.isEmpty(rootPath) && FileUtils.makeDirs(rootPath))
					webProcessBean.setCachorDir(rootPath);
				if(StringUtil.isEmpty(webProcessBean.getCachorDir()))
					rs = -3;
				else{
					// The page is decoded and re-encoded with the platform default charset.
					String body = new String(data);
					if(!FileUtils.write(StringUtil.concatAll(new String[] {
							webProcessBean.getCachorDir(), WebCachorConfig.Settings.PAGE_FILE
						}), body.getBytes()))
						rs = -5;
					else{
						List<String> imageURLs = new ArrayList<String>();
						try{
							//自动抓取网页中所有的"*.jpg"，"*.png"进行缓存
							Matcher matcher = PATTERN_IMG.matcher(body);
							while(matcher.find())
								imageURLs.add(matcher.group());
							
							LogUtil.debug("%s::Need to Cache Image::%s", TAG, imageURLs);
							
							// The raw bytes are swapped for the decoded String.
							// cacheLocalizedWebPage accepts only a String response, so this must
							// happen before any image result can trigger it.
							webProcessBean.setResponseData(null);
							webProcessBean.setResponseData(body);
							body = null;
							
							// With no images the total stays 0, so ifImageRequestOK is already
							// true and done() writes the localized page at once.
							if(!CollectionUtil.isEmpty(imageURLs)){
								int totalCount = imageURLs.size();
								// The total is set before any image is queued, so the completion
								// check in done() compares against the right count.
								webProcessBean.setImageTotalCount(totalCount);
								
								for(int i = 0; i < totalCount; i++){
									ImageProcessBean bean = new ImageProcessBean(imageURLs.get(i));
									bean.setWebProcessBean(webProcessBean);
									// Each image reports back to done() on this instance, which
									// routes it by bean type.
									bean.setCoreHttpDelegate(this);
									yImageQueueProcess.offerHttpProcessTask(bean);
								}
							}		
						}
						finally{
							imageURLs.clear();
							imageURLs = null;
						}
					}
				}
			}
		}
		return rs;
	}
	
	/**
	 * 缓存Image至所属页面的缓存目录下
	 */
	private int cacheWebImage(ImageProcessBean imageProcessBean) {
		// Returns 0 on success and 3 for a missing bean, page link, URL or data. Returns 4 when no
		// file name can be derived or the write fails. done() checks only for 0.
		int rs = 0;
		if(imageProcessBean == null || imageProcessBean.getWebProcessBean() == null || StringUtil.isEmpty(imageProcessBean.getURL()))
			rs = 3;
		else{
			byte[] data = (byte[])imageProcessBean.getResponseData();
			if(CollectionUtil.isEmptyBytes(data))
				rs = 3;
			else{
				String imagePath = getLocalizedImageName(imageProcessBean.getURL());
				
				if(!StringUtil.isEmpty(imagePath)) {
					boolean result = FileUtils.write(String.format(WEB_IMG_NAMING, imageProcessBean.getCachorDir(), imagePath), 
							data);
					
					LogUtil.debug("%s::Write Image:%s, result::%s", TAG, String.format(WEB_IMG_NAMING, imageProcessBean.getCachorDir(), imagePath), result);
					
					if(!result)
						rs = 4;
				}
				else
					rs = 4;
			}
		}
		return rs;
	}
	
	/**
	 * 从Image的URL中截取不带扩展名的文件名
	 */
	private String getLocalizedImageName(String url){
		if(!StringUtil.isEmpty(url)) {
			if(url.indexOf(File.separator) >= 0) {
				url = url.substring(url.lastIndexOf(File.separator));
				if(!StringUtil.isEmpty(url) && url.indexOf(".") >= 0)
					url = url.substring(1, url.lastIndexOf("."));
			}
		}
		return url;
	}
	
	/**
	 * 将页面中的图片地址替换为本地图片后，写入缓存位置
	 */
	private int cacheLocalizedWebPage(WebProcessBean webProcessBean) {
		// Returns 0 or 5. Once the try is reached, the response is cleared in every path, so a
		// second call finds no String and returns 5.
		int rs = 0;
		if(webProcessBean == null || !(webProcessBean.getResponseData() instanceof String))
			rs = 5;
		else
			try{
				String body = (String)webProcessBean.getResponseData();
				Matcher matcher = PATTERN_IMG.matcher(body);
				// Each image URL is replaced by a relative ./name.QWI path, e.g. ./a.QWI. This
				// matches the files cacheWebImage writes in the same directory as the localized
				// page.
				while(matcher.find()) {
					String imgPath = matcher.group(), imgName = getLocalizedImageName(imgPath);
					if(!StringUtil.isEmpty(imgName))
						body = body.replace(imgPath, String.format(WEB_IMG_NAMING, ".", imgName));
				}
				if(!StringUtil.isEmpty(webProcessBean.getCachorDir())) {
					String path = StringUtil.concatAll(new String[] {
						webProcessBean.getCachorDir(), WebCachorConfig.Settings.LOCALIZED_PAGE_FILE
					});
					if(!FileUtils.write(path, body.getBytes()))
						rs = 5;
					else{
						// The raw page path is found by swapping the localized file name for the
						// raw one in the same path.
						if(WebCachorConfig.Settings.DELETE_ORIGINAL_PAGE)
							FileUtils.delete(path.replace(WebCachorConfig.Settings.LOCALIZED_PAGE_FILE, WebCachorConfig.Settings.PAGE_FILE));
						if(WebCachorConfig.Settings.CHECK_IGNORY_ALREAD_CACHED)
							webProcessBean.isIgnoryAlreadCached();
						// From here the cache dir holds the full localized file path rather than a
						// directory, and the bean sent to the handler carries that path.
						webProcessBean.setCachorDir(path);
					}
				}
				else
					rs = 5;
			}
			finally{
				webProcessBean.setResponseData(null);
			}
		return rs;
	}
	
	/**
	 * With no cache dir available, the bean is reported at once with -2. Otherwise checkCached may
	 * fill the bean's cache dir; a non-empty dir is reported with the check's result instead of
	 * starting a download.
	 */
	public synchronized void offerHttpProcessTask(WebProcessBean webProcessBean) {
		if(webProcessBean != null) {
			webProcessBean.setCoreHttpDelegate(this);

			if(StringUtil.isEmpty(NetworkUtil.getCacheDir(context, 0))) {
				LogUtil.debug("%s::EXCEPTION_NO_SDCARD", TAG);
				sendMessage(-2, webProcessBean, true);
			}
			else{
				int isAllreadyCached = WebCachorStorage.checkCached(context, webProcessBean);
				
				if(!StringUtil.isEmpty(webProcessBean.getCachorDir())){
					LogUtil.debug("%s::ALLREADY_CACHED or ALLREADY_DOWNLOADED::%s", TAG, webProcessBean.getCachorDir());
					//已存在或已下载成功
					sendMessage(isAllreadyCached, webProcessBean, true);
				}
				else
					yWebPageQueueProcess.offerHttpProcessTask(webProcessBean);
			}
		}
	}
	
	/**
	 * Builds a page task from the URL as rewritten by loadUrl, carrying the prefix, the ignore
	 * flag and the template code as tag. Any exception is printed and the request is dropped.
	 * Nothing happens once release() has cleared the page queue.
	 */
	public synchronized void offerHttpProcessTask(String URL, TemplateCode templeteCode, 
			boolean ignoryAlreadCached, String dirPrefix) {
		if(yWebPageQueueProcess != null){
			try{
				String loadedURL = TPWebClientDelegateDC.loadUrl(context, URL, null);
				WebProcessBean webProcessBean = new WebProcessBean(loadedURL);
				webProcessBean.setDirPrefix(dirPrefix);
				webProcessBean.setIgnoryAlreadCached(ignoryAlreadCached);
				webProcessBean.setTag(templeteCode);
				offerHttpProcessTask(webProcessBean);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 释放所有资源
	 */
	@Override
	public void release() {
		// Clearing the handler turns later sendMessage calls into no-ops.
		context = null;
		yCachorHandler = null;
		if(yWebPageQueueProcess != null) {
			yWebPageQueueProcess.release();
			yWebPageQueueProcess = null;
		}
		if(yImageQueueProcess != null) {
			yImageQueueProcess.release();
			yImageQueueProcess = null;
		}
	}
	
	/**
	 * 消息派遣
	 */
	public void sendMessage(int rs, HttpProcessBean bean, boolean executeResult) {
		// what carries the result code, obj the bean, and arg1 the flag as 1 or 0.
		if(yCachorHandler != null){
			Message message = new Message();
			message.obj = bean;
			message.what = rs;
			message.arg1 = executeResult ? 1 : 0;
			yCachorHandler.sendMessage(message);
		}
	}

	@Override
	public synchronized void done(int rs, HttpProcessBean bean) {
		if(bean instanceof WebProcessBean){
			WebProcessBean webProcessBean = (WebProcessBean)bean;
			// A download error code is sent as is. Otherwise the page is cached, rs is reused for
			// the caching result, and any negative code is sent instead.
			if(rs < 0 || (rs = cacheWebPageContent(webProcessBean)) < 0){
				LogUtil.debug("%s::cacheWebPageContent::result::%d", TAG, rs);
				sendMessage(rs, bean, true);
			}
			else{
				// Passes here when the page has no images, since the total is then 0. Otherwise
				// the report comes from the image branch below.
				if(webProcessBean.ifImageRequestOK()){
					int result = cacheLocalizedWebPage(webProcessBean);
					LogUtil.debug("%s::cacheLocalizedWebPage::result::%d", TAG, result);
					sendMessage(result, bean, true);
				}
			}
		}
		else{
			// Any other bean is treated as an image task; a failed download or a failed write
			// counts as an error on its page.
			ImageProcessBean imageProcessBean = (ImageProcessBean)bean;
			if(rs < 0){
				if(imageProcessBean != null)
					imageProcessBean.getWebProcessBean().countErrorApend();
			}
			else{
				if(cacheWebImage(imageProcessBean) == 0)
					imageProcessBean.getWebProcessBean().countSuccessApend();
				else if(imageProcessBean != null)
					imageProcessBean.getWebProcessBean().countErrorApend();
			}

			// Once successes plus errors reach the total, the page is reported. It carries the
			// localized write's code if every image succeeded, or else the last image's own
			// download code.
			if(imageProcessBean != null && imageProcessBean.getWebProcessBean().ifImageRequestComplete()){
				
				if(imageProcessBean.getWebProcessBean().ifImageRequestOK())
					rs = cacheLocalizedWebPage(imageProcessBean.getWebProcessBean());
				
				LogUtil.debug("%s::ready to cache image and cacheLocalizedWebPage::result::%d", TAG, rs);
				sendMessage(rs, imageProcessBean.getWebProcessBean(), true);
			}
			
			// Image tasks are released here after use; page tasks are not.
			if(bean != null)
				bean.release();
		}
	}

	/**
	 * Looks for the offline copy of the bean's page; answers 1 and sets the bean's cache folder
	 * to the localized page when there is one, 0 when not.
	 */
	public static int loadCache(Context context, WebProcessBean webProcessBean) {
		int cached = WebCachorStorage.checkCached(context, webProcessBean);
		if (cached > 0) {
			// Appends the name rather than replacing anything, giving the same path that
			// cacheLocalizedWebPage stores.
			webProcessBean.setCachorDir(webProcessBean.getCachorDir() + WebCachorConfig.Settings.LOCALIZED_PAGE_FILE);
		}
		return cached;
	}
}

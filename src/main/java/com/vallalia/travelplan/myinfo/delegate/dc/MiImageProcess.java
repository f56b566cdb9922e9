/*
 * Uploads a single photo file as a multipart POST to the user/updateHeadImage endpoint.
 * work(listener, file) stores the file's path as the request tag, sets a placeholder entity and
 * starts the process. onProcessStart then builds the real entity from that tag. done reads
 * errorCode from the JSON reply, reports it to the listener and releases the delegate.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.socket.gm.HttpContants;
import com.vallalia.travelplan.common.util.StringUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.poi.model.PoiImage;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class MiImageProcess extends CmImageUploadDelegate
{
	public MiImageProcess(Context context) 
	{
		super(context, false);
	}

	@Override
	public int[] work(ProcessListener listener, int min, int max, List<PoiImage> images) 
	{
		return new int[]{};
	}

	public void work(ProcessListener listener, File photoFile)
	{
		this.listener = listener;
		setCancel(false);
		processBean = new HttpProcessBean();
		// The absolute path is kept as the tag because onProcessStart reads it back from there to
		// build the upload body.
		processBean.setTag(photoFile.getAbsolutePath());
		processBean.setURL(StringUtil.concat(new String[]{"https://mapi.travel.example/api", "/user/updateHeadImage"}));
		processBean.setMethod(HttpContants.HTTP_REQUEST_METHOD.POST);
		// A placeholder body; onProcessStart replaces it with one that carries the image part.
		processBean.setEntity(imageEntity(null, 0, 0));
		processBean.setCoreHttpDelegate(this);
		doProcess();
	}
	
	@Override
	protected boolean onProcessStart(HttpProcessBean httpBean)
	{
		// Returns false when the tag holds no path, and the placeholder entity is then left in
		// place.
		boolean result = false;
		String imagePath = (String)httpBean.getTag();
		if (StringUtils.isNotEmpty(imagePath))
		{
			result = true;
			MultipartEntity multipartEntity = imageEntity(imagePath, 0, 0);
			// The file goes up under the part name image with the fixed file name image.jpg,
			// whatever the source file is called.
			multipartEntity.addPart("image", new FileBody(new File(imagePath), "image.jpg", "image/jpg", "UTF-8"));
			httpBean.setEntity(multipartEntity);
		}
		return result;
	}

	@Override
	protected void params(ObjectNode objectNode, int max, int min, String...serviceTypes)
	{
		
	}

	@Override
	public int bitmapCompressQuality()
	{
		return 100;//no compress
	}

	@Override
	public void done(int what, HttpProcessBean httpBean)
	{
		// Code starts at 0, so an empty body, JSON that cannot be parsed or a reply without
		// errorCode is all reported the same as success.
		int code = 0;
		String responseJson = null;
		if (httpBean.getResponseData() != null)
		{
			responseJson = new String((byte[])httpBean.getResponseData());
			Logger.log("%s::json::%s", TAG, responseJson);
			ObjectNode responseNode = JsonUtil.fromJson(responseJson, ObjectNode.class);
			if (responseNode != null)
				if (responseNode.has("errorCode"))
					code = responseNode.get("errorCode").asInt();
		}
		if (listener != null)
		{
			// On success the listener gets the string "0"; for any other code it gets null.
			if (code == 0)
				listener.processed(String.valueOf(code));
			else 
				listener.processed(null);
		}
		release();
	}
}

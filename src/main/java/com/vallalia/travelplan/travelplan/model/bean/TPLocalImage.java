/*
 * Wraps one local image file path as a Serializable bean whose release clears the path.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.Releasable;

import java.io.Serializable;

/**
 * 本地图片
 */
public class TPLocalImage implements Releasable, Serializable
{
    /**
     * A fixed serial version keeps saved instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 68046137294527647L;
    private String            imageFilePath;

    /**
     * @return the imageFilePath
     */
    public String getImageFilePath()
    {
        return imageFilePath;
    }

    /*
     * (non-Javadoc)
     * @see com.vallalia.travelplan.travelplan.util.Releasable#release()
     */
    @Override
    public void release()
    {
        imageFilePath = null;
    }

    /**
     * @param imageFilePath the imageFilePath to set
     */
    public void setImageFilePath(String imageFilePath)
    {
        this.imageFilePath = imageFilePath;
    }

}

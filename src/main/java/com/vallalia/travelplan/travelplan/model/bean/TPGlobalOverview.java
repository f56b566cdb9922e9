/*
 * Holds one plan overview record as plain fields with getters and setters, with no validation; the
 * only derived value is the image lookup, which prefers bgUrl and falls back to imageUrl. Callers
 * fill it through the setters and read it through the getters. Once the record is no longer needed
 * they may call release to drop most of its string references. After release the cleared getters
 * return null, while numbers, flags and a few strings keep their values.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPGlobalOverview implements Releasable
{
    private String  bgUrl;
    private String  cityName;
    private String  coreProvince;
    private int     downloadNum;
    private String  email;
    private String  hotPois;
    private int     id;
    private String  imageUrl;
    private String  label;
    private String  ownerId;
    private boolean permit;
    private String  phoneNumber;
    private boolean publish;
    private int     publishNum;
    private String  routeCitys;
    private int     routeDays;
    private long    score;
    private int     sourceBookId;
    private int     status;
    private String  title;
    private String  userId;
    private String  userName;
    private String  webUrl;

    /**
     * The three timestamps share one declaration. Each has two setters, one with a capital letter
     * after set and one without, and both write the same field.
     */
    private long    cTime, sTime, uTime;

    public String getBgUrl()
    {
        return bgUrl;
    }

    public String getCityName()
    {
        return cityName;
    }

    public String getCoreProvince()
    {
        return coreProvince;
    }

    public int getDownloadNum()
    {
        return downloadNum;
    }

    public String getEmail()
    {
        return email;
    }

    public String getHotPois()
    {
        return hotPois;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns bgUrl unless StringUtil.isEmpty reports it empty, and only then the stored imageUrl.
     * With bgUrl reported empty and imageUrl a.jpg, the result is a.jpg; with bgUrl b.jpg, the
     * result is b.jpg whatever imageUrl holds. So setImageUrl has no visible effect while bgUrl is
     * set.
     */
    public String getImageUrl()
    {
        return StringUtil.isEmpty(getBgUrl()) ? imageUrl : getBgUrl();
    }

    public String getLabel()
    {
        return label;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public int getPublishNum()
    {
        return publishNum;
    }

    public String getRouteCitys()
    {
        return routeCitys;
    }

    public int getRouteDays()
    {
        return routeDays;
    }

    public long getScore()
    {
        return score;
    }

    public int getSourceBookId()
    {
        return sourceBookId;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getWebUrl()
    {
        return webUrl;
    }

    public long getcTime()
    {
        return cTime;
    }

    public long getsTime()
    {
        return sTime;
    }

    public long getuTime()
    {
        return uTime;
    }

    public boolean isPermit()
    {
        return permit;
    }

    public boolean isPublish()
    {
        return publish;
    }

    @Override
    public void release()
    {
        userId = null;
        userName = null;
        label = null;
        phoneNumber = null;
        cityName = null;
        coreProvince = null;
        email = null;
        imageUrl = null;
        routeCitys = null;
        bgUrl = null;
    }

    public void setBgUrl(String bgUrl)
    {
        this.bgUrl = bgUrl;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public void setCoreProvince(String coreProvince)
    {
        this.coreProvince = coreProvince;
    }

    /**
     * Writes the same field as setcTime further down, so whichever of the two is called last
     * decides the value; setSTime and setUTime pair with setsTime and setuTime the same way.
     */
    public void setCTime(long cTime)
    {
        this.cTime = cTime;
    }

    public void setDownloadNum(int downloadNum)
    {
        this.downloadNum = downloadNum;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setHotPois(String hotPois)
    {
        this.hotPois = hotPois;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public void setPermit(boolean permit)
    {
        this.permit = permit;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setPublish(boolean publish)
    {
        this.publish = publish;
    }

    public void setPublishNum(int publishNum)
    {
        this.publishNum = publishNum;
    }

    public void setRouteCitys(String routeCitys)
    {
        this.routeCitys = routeCitys;
    }

    public void setRouteDays(int routeDays)
    {
        this.routeDays = routeDays;
    }

    public void setSTime(long sTime)
    {
        this.sTime = sTime;
    }

    public void setScore(long score)
    {
        this.score = score;
    }

    public void setSourceBookId(int sourceBookId)
    {
        this.sourceBookId = sourceBookId;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUTime(long uTime)
    {
        this.uTime = uTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setWebUrl(String webUrl)
    {
        this.webUrl = webUrl;
    }

    public void setcTime(long cTime)
    {
        this.cTime = cTime;
    }

    public void setsTime(long sTime)
    {
        this.sTime = sTime;
    }

    public void setuTime(long uTime)
    {
        this.uTime = uTime;
    }

}

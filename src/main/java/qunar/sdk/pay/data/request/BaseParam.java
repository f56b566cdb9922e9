/*
 * Base request parameters that every request class in this package extends: pay token, package,
 * SDK version, device id, location, encoding and an API version string. The did and location
 * defaults are read from DeviceInfo each time an instance is built.
 */
package qunar.sdk.pay.data.request;

import qunar.sdk.pay.utils.DeviceInfo;
import qunar.sdk.pay.utils.JsonParseable;

/**
 * 
 * 所有参数的直接父类,此处保存所有default值
 * 
 */
public class BaseParam implements JsonParseable {
    private static final long serialVersionUID = 1L;

    /**
     * 支付Token
     */
    public String payToken;
    
    /**
     * 包名
     */
    public String pack;
    
    /**
     * sdk版本
     */
    public String sdkVersion = "60100005";
    
    /**
     * 设备号
     */
    public String did = DeviceInfo.getDeviceId();
    public String gid = "";
    
    /**
     * 经纬度
     */
    public String location = DeviceInfo.getLocation();

    /**
     * 字符集
     */
    public String encoding = "UTF-8";

    /**
     * 版本
     */
    public String avers = "20140606";

    /**
     * Overwrites all eight base fields with the values held by other, so a new request can take
     * over the token and device data of an earlier one. Subclass fields are left untouched, and a
     * null other throws NullPointerException.
     */
    public void copy(BaseParam other) {
        // 拷贝所有变量
        this.payToken = other.payToken;
        this.pack = other.pack;
        this.sdkVersion = other.sdkVersion;
        this.did = other.did;
        this.gid = other.gid;
        this.location = other.location;
        this.encoding = other.encoding;
        this.avers = other.avers;
    }
}

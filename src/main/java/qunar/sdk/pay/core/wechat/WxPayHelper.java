package qunar.sdk.pay.core.wechat;

public class WxPayHelper {
}

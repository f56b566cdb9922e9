/*
 * Response model for the pay service: token and amount, a card-BIN result, captcha and cvv2
 * images, SMS-sending and pay-result details, and the list of offered payment methods. Nested
 * classes model each payment method and the fields a bound card asks for. setPayTypeList turns a
 * raw JSON array into the right subclass for each entry based on its numeric type, and
 * removePayType later drops one entry by type. Types 1 and 6 share the bank-card class, and types
 * 3 and 7 share the common-card class; entries of any other unlisted type are skipped.
 */
package qunar.sdk.pay.data.response;

import com.alibaba.fastjsonex.JSON;
import com.alibaba.fastjsonex.JSONArray;
import com.alibaba.fastjsonex.JSONObject;
import com.alibaba.fastjsonex.annotation.JSONType;

import java.util.ArrayList;
import java.util.Iterator;

import qunar.sdk.pay.utils.JsonParseable;
import qunar.sdk.pay.utils.QArrays;

/**
 * 支付响应
 * 
 */
public class PayInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PayInfo";
    
    /**
     * 支付token
     */
    public String payToken;

    /**
     * 支付金额
     */
    public String payAmount;

    /**
     * businessType
     */
    public String biz;

    /**
     * 是否保价
     */
    public boolean insurance;

    /**
     * 保价联系方式
     */
    public String contactPhone;
    
    /**
     * 解析卡信息
     */
    public CardBin cardBin;

    /**
     * 验证码图片地址
     */
    public String validPic;
    public String cvv2Pic;

    /**
     * 验证码有效期
     */
    public int validTime;

    /**
     * 域名
     */
    public String domain;

    /**
     * 附加信息
     */
    public String payInfoExtra;
    
    /**
     * 所有的支付方式
     */
    public ArrayList<PayTypeInfo> payTypeList;

    /**
     * 发送验证码信息
     */
    public SendVcode sendVcodeInfo;

    /**
     * 支付结果信息
     */
    public PayResult payresultInfo;
    public String payWrapperId;

    /**
     * 发送验证码
     */
    public static class SendVcode extends ServiceInfo {
        public static final String TAG = "SendVcode";
        private static final long serialVersionUID = 1L;

        /**
         * Phone and card number sent back with the ServiceInfo data inherited when an SMS code is
         * requested.
         */
        public String mobile;
        public String cardnum;
    }

    /**
     * 支付结果
     * 
     */
    public static class PayResult implements JsonParseable {
        public static final String TAG = "PayResult";
        private static final long serialVersionUID = 1L;

        /**
         * 批量号
         */
        public String batchId;

        /**
         * 鉴权地址
         */
        public String mapUrl;

        /**
         * 鉴权post参数
         */
        public String fields;

        /**
         * 鉴权post地址
         */
        public String fieldUrl;

        /**
         * post时的Referer
         */
        public String fieldReferer;

        /**
         * 内部地址
         */
        public String innerUrl;

        /**
         * 内部地址对应需要post的json
         */
        public String innerJson;

        /**
         * 下载地址
         */
        public String payUrl;
    }

    /**
     * 卡BIN解析
     */
    public static class CardBin implements JsonParseable {
        public static final String TAG = "CardBin";
        private static final long serialVersionUID = 1L;

        /**
         * 卡id
         */
        public String payTypeId;

        /**
         * 卡类型
         */
        public String cardType;
    }

    /**
     * 支付方式的基类
     * 
     */
    public static class PayTypeInfo implements JsonParseable {
        public static final String TAG = "PayTypeInfo";
        private static final long serialVersionUID = 1L;

        /**
         * Numeric method code. setPayTypeList reads it from each JSON entry to pick the subclass,
         * and removePayType matches on it.
         */
        public int type;
        public String name;
        public String payPageUrl;
        public String smsPageUrl;

        /**
         * Fills type and name directly, for entries built in code rather than parsed.
         */
        public PayTypeInfo(int typeArg, String nameArg) {
            type = typeArg;
            name = nameArg;
        }

        /**
         * Empty constructor for JSON.parseObject; type stays 0 and name stays null until parsing
         * fills them.
         */
        public PayTypeInfo() {
        }
    }

    /**
     * 支付类型--支付宝
     * 
     */
    @JSONType(orders = { "name", "payPageUrl", "smsPageUrl", "type" })
    public static class AlipayPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        // Unlike the WeiXin and PayPal classes it sets no defaults, so type and name come only
        // from the parsed JSON.
        public AlipayPayTypeInfo() {
        }
    }

    /**
     * 支付类型--微信
     * 
     */
    @JSONType(orders = { "name", "payPageUrl", "smsPageUrl", "type" })
    public static class WeiXinPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        public WeiXinPayTypeInfo() {
            // Defaults type to 8, the same code setPayTypeList maps to this class. Any type or
            // name present in the parsed JSON overwrites these values after construction.
            type = 8;
            name = "微信";
        }
    }

    /**
     * Paypal支付方式
     *
     */
    @JSONType(orders = {"name", "payPageUrl", "smsPageUrl", "type"})
    public static class PayPalPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        public PayPalPayTypeInfo() {
            // Defaults type to 9, matching the case in setPayTypeList that builds this class;
            // parsed values still overwrite them.
            type = 9;
            name = "Paypal";
        }
    }

    /**
     * 支付类型--银行卡支付
     * 
     */
    @JSONType(orders = { "bankCode", "bankName", "message", "name", "payPageUrl", "smsPageUrl", "title", "type" })
    public static class BankCardPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        public String bankCode;
        public String title;
        public String message;
    }

    /**
     * 支付类型--其它银行卡支付
     * 
     */
    @JSONType(orders = { "name", "payPageUrl", "smsPageUrl", "title", "type" })
    public static class CommonCardPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        public String title;
        // Filled from the entry's JSON when setPayTypeList parses a type 3 or 7 entry.
        public ArrayList<BankCard> bankCards;
        /** pbankId of the chosen card. */
        public String cPbankId;
    }

    /**
     * 已绑定的银行卡
     */
    public static class BankCard implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String pbankId;
        public String bankName;
        public String bankCardTail;
        public String cardType;
        public String venderId;
        /**
         * Holds the extra inputs a payment with this card requires, as flagged in NeedFields.
         */
        public NeedFields payNeedItems;
    }

    /**
     * The fields a card payment asks for; "true" in valid means asked.
     */
    public static class NeedFields implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public NeedField expiredDate;
        public NeedField cvv2;
        public NeedField cardHolderName;
        public IdTypeField idType;
        public NeedField cardHolderId;
        public NeedField phone;
        public NeedField telCode;
    }

    /**
     * One field flag. valid is kept as a String, so checks compare text rather than a boolean.
     */
    public static class NeedField implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String valid;
    }

    /**
     * ID-type flag that also carries the selectable id types as name/value pairs.
     */
    public static class IdTypeField extends NeedField {
        private static final long serialVersionUID = 1L;

        public ArrayList<IdTypeValue> values;
    }

    public static class IdTypeValue implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String value;
    }

    /**
     * 支付类型--账户余额支付
     * 
     */
    @JSONType(orders = { "availableYuan", "availableYuan", "message", "name", "payPageUrl", "smsPageUrl", "totalYuan",
            "type" })
    public static class AccountBalancePayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;

        public String availableYuan;
        public String totalYuan;
        public String message;
    }

    /**
     * Removes the first entry whose type equals typeNum and does nothing when the list is empty or
     * no entry matches. It removes through the list, not the iterator. Because PayTypeInfo does
     * not override equals, remove(Object) drops the very instance found. Breaking right after that
     * stops iteration before the iterator could throw ConcurrentModificationException.
     */
    public void removePayType(int typeNum) {
        if (!QArrays.isEmpty(payTypeList)) {
            Iterator<PayTypeInfo> iterator = payTypeList.iterator();
            PayTypeInfo payTypeInfo;
            while (iterator.hasNext()) {
                payTypeInfo = iterator.next();
                if (payTypeInfo.type == typeNum) {
                    payTypeList.remove(payTypeInfo);
                    break;
                }
            }
        }
    }

    /**
     * Builds payTypeList from a raw JSON array by casting each element to JSONObject, reading its
     * int type and parsing it into that type's subclass. A null or empty array leaves payTypeList
     * as it was. A non-empty array always replaces the list, even when every entry is skipped.
     * Example: [{"type":8},{"type":2}] yields a one-element list holding a WeiXinPayTypeInfo with
     * type 8, and the type-2 entry is dropped. An element that is not a JSONObject throws
     * ClassCastException.
     */
    public void setPayTypeList(JSONArray array) {
        if (array != null && array.size() != 0) {
            payTypeList = new ArrayList<PayTypeInfo>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = (JSONObject)array.get(i);
                int type = jsonObject.getIntValue("type");
                switch (type) {
                    case 1: {
                        // The entry is serialized back to text and parsed into the target class,
                        // so the subclass's own fields such as bankCode, title and message are
                        // filled.
                        BankCardPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                BankCardPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 3: {
                        CommonCardPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                CommonCardPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 4: {
                        AccountBalancePayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                AccountBalancePayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 5: {
                        AlipayPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                AlipayPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 6: {
                        BankCardPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                BankCardPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 7: {
                        CommonCardPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                CommonCardPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    case 8: {
                        WeiXinPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                WeiXinPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;                   
                    }
                    case 9: {
                        PayPalPayTypeInfo payTypeInfo = JSON.parseObject(jsonObject.toJSONString(),
                                PayPalPayTypeInfo.class);
                        payTypeList.add(payTypeInfo);
                        break;
                    }
                    // Types outside 1 and 3 through 9 add nothing to the list.
                    default:
                        break;
                }
            }
        }
    }
}

/*
 * Checks two cashier rules in plain JUnit without an Android runtime. A cashier response is parsed
 * through JSON.parseObject into CashierInfoResult, and each pay type must land in its own PayInfo
 * subclass by its type number. ValidationUtils is checked on phone numbers and id card numbers.
 */
package qunar.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjsonex.JSON;

import org.junit.Test;

import qunar.sdk.pay.data.response.CashierInfoResult;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.utils.ValidationUtils;

/**
 * Rules the cashier rests on: pay types are read into their own classes by type number (unknown
 * types dropped), and the card form's phone and id checks.
 */
public class PayRulesTest {

    @Test
    public void payTypesAreReadByTypeNumber() {
        // Four entries: 5 expected as Alipay, 8 as WeiXin, 42 unknown, 3 as a common card with one
        // bank card; the three known ones must keep their input order with 42 dropped.
        String json = "{\"status\":\"0\",\"data\":{\"payInfo\":{\"payAmount\":\"9.90\",\"payTypeList\":["
                + "{\"type\":5,\"name\":\"a\"},{\"type\":8,\"name\":\"w\"},{\"type\":42,\"name\":\"x\"},"
                + "{\"type\":3,\"name\":\"c\",\"bankCards\":[{\"pbankId\":\"P1\",\"bankName\":\"B\"}]}]}}}";
        CashierInfoResult result = JSON.parseObject(json, CashierInfoResult.class);
        PayInfo payInfo = result.data.payInfo;
        assertEquals(3, payInfo.payTypeList.size());
        assertTrue(payInfo.payTypeList.get(0) instanceof PayInfo.AlipayPayTypeInfo);
        assertTrue(payInfo.payTypeList.get(1) instanceof PayInfo.WeiXinPayTypeInfo);
        PayInfo.CommonCardPayTypeInfo card = (PayInfo.CommonCardPayTypeInfo) payInfo.payTypeList.get(2);
        assertEquals("P1", card.bankCards.get(0).pbankId);
    }

    @Test
    public void phoneAndIdChecks() {
        // Eleven digits starting with 1 pass, while a leading 2 or only ten digits fail; for ids,
        // an 18-character number ending in X passes, the same number ending in 1 fails, and a
        // 15-digit number passes.
        assertTrue(ValidationUtils.isPhoneNumber("13800138000"));
        assertFalse(ValidationUtils.isPhoneNumber("23800138000"));
        assertFalse(ValidationUtils.isPhoneNumber("1380013800"));
        assertTrue(ValidationUtils.isIdCardNumber("11010519491231002X"));
        assertFalse(ValidationUtils.isIdCardNumber("110105194912310021"));
        assertTrue(ValidationUtils.isIdCardNumber("110105491231002"));
    }
}

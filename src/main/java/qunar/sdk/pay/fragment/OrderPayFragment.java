/*
 * Builds the order page in code from the pay info in PaySession: the amount in the head, one
 * clickable row per pay type in the content, and the pay button in the tail. Selecting a row
 * stores the type in the session's pay state and highlights the row. For card types it also places
 * a card form right under the row. The pay button reads the selected type back from the session
 * and picks a channel by its numeric type. Types other than 5, 9 and 8 go to the pay service,
 * whose answer arrives in onRequestFinish.
 */
package qunar.sdk.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.core.action.CancelablePayAction;
import qunar.sdk.pay.core.action.RefreshablePayAction;
import qunar.sdk.pay.core.param.AliPayWapParam;
import qunar.sdk.pay.core.param.PaypalPayParam;
import qunar.sdk.pay.core.wechat.WxPayHelper;
import qunar.sdk.pay.activity.WebPayActivity;
import qunar.sdk.pay.data.request.TTSPayParam;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.data.response.TTSPayResult;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;
import qunar.sdk.pay.net.RequestFeature;
import qunar.sdk.pay.net.ServiceMap;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.view.customview.NeedPayView;

/**
 * The cashier's order page: the amount, one row per pay type, and the pay button. Alipay and
 * PayPal pay on their web pages, WeChat through the WeChat app; bank cards fill in the card form
 * and pay through the pay service. Balance pays through the pay service directly.
 */
public class OrderPayFragment extends BaseFragment {

    /**
     * Read from PaySession when the page is built; payByService takes the amount from it.
     */
    private PayInfo payInfo;
    /**
     * The card form of the selected card type, or null when the selected type is not a card type;
     * payByService reads the form only while it is set.
     */
    private NeedPayView needPayView;
    /**
     * Rows are kept in the order of payTypeList, so index 0 matches the first pay type.
     */
    private final List<TextView> typeRows = new ArrayList<TextView>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is built for a cashier that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        payInfo = PaySession.getInstance().getPayState().getPayInfo();

        TextView amount = new TextView(getActivity());
        amount.setGravity(Gravity.CENTER);
        amount.setTextSize(20);
        amount.setText("¥" + payInfo.payAmount);
        payView.getHeadView().addView(amount);

        // Each row's listener captures its own pay type, so a click selects that type whatever the
        // row's position.
        for (final PayInfo.PayTypeInfo payType : payInfo.payTypeList) {
            TextView row = new TextView(getActivity());
            row.setPadding(30, 30, 30, 30);
            row.setText(payType.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayType(payType, (TextView) v);
                }
            });
            typeRows.add(row);
            payView.getContentView().addView(row);
        }

        Button payButton = new Button(getActivity());
        payButton.setText(getString(PayResources.qmp_sdk_tips_sure));
        payButton.setOnClickListener(this);
        payView.getTailView().addView(payButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The first type is selected by default; this expects at least one pay type, since get(0)
        // on an empty list throws.
        selectPayType(payInfo.payTypeList.get(0), typeRows.get(0));
    }

    private void selectPayType(PayInfo.PayTypeInfo payType, TextView row) {
        // The session keeps the choice, and onClick reads it back from there rather than from a
        // field of this page.
        PaySession.getInstance().getPayState().setSelectedPayType(payType);
        for (TextView typeRow : typeRows) {
            // Only the clicked row is selected and tinted; every other row gets a transparent
            // background.
            typeRow.setSelected(typeRow == row);
            typeRow.setBackgroundColor(typeRow == row ? 0xffe8f4fd : 0x00000000);
        }
        // The previous card form is removed first, so at most one form is shown at a time.
        if (needPayView != null) {
            payView.getContentView().removeView(needPayView);
            needPayView = null;
        }
        if (payType instanceof PayInfo.CommonCardPayTypeInfo) {
            needPayView = new NeedPayView(getActivity());
            needPayView.setOrientation(LinearLayout.VERTICAL);
            needPayView.showCardFields((PayInfo.CommonCardPayTypeInfo) payType);
            // Inserted at the row's index plus one so the form sits directly below its row; a row
            // at index 2 puts the form at index 3.
            payView.getContentView().addView(needPayView, payView.getContentView().indexOfChild(row) + 1);
        }
    }

    /** The pay button: pays with the selected type. */
    @Override
    public void onClick(View v) {
        hideKeyboard();
        PayInfo.PayTypeInfo payType = PaySession.getInstance().getPayState().getSelectedPayType();
        // Type 5 opens Alipay's wap page, 9 opens PayPal's page and 8 hands over to WeChat; any
        // other type goes to the pay service.
        switch (payType.type) {
            case 5: {
                // doPay has no body here; the page itself is opened by WebPayActivity.start below.
                RefreshablePayAction action = new RefreshablePayAction(activity, payType) {
                    @Override
                    public void doPay() {
                    }
                };
                // smsPageUrl is passed as the page Alipay goes to on success.
                WebPayActivity.start(activity, action, new AliPayWapParam(payType.payPageUrl, payType.smsPageUrl));
                break;
            }
            case 9: {
                CancelablePayAction action = new CancelablePayAction(activity, payType) {
                    @Override
                    public void doPay() {
                    }
                };
                // PayPal's return prefixes hold smsPageUrl only when it is not empty; otherwise
                // the list stays empty.
                List<String> returnUrls = new ArrayList<String>();
                if (!TextUtils.isEmpty(payType.smsPageUrl)) {
                    returnUrls.add(payType.smsPageUrl);
                }
                WebPayActivity.start(activity, action, new PaypalPayParam(payType.payPageUrl, returnUrls));
                break;
            }
            case 8:
                WxPayHelper.pay(activity);
                break;
            default:
                payByService(payType);
                break;
        }
    }

    /** Card and balance pays: the pay service answers whether the payment went through. */
    private void payByService(PayInfo.PayTypeInfo payType) {
        // Starts from the cashier's own request parameters, then overrides the pay type, amount
        // and user.
        TTSPayParam param = new TTSPayParam();
        param.copy(activity.cashierInfoParam);
        param.payType = String.valueOf(payType.type);
        param.payAmount = payInfo.payAmount;
        // A missing user id is sent as an empty string.
        param.userId = PaySession.getInstance().getUserId() == null ? "" : PaySession.getInstance().getUserId();
        // Card fields are sent only while a card form is shown, that is when the selected type is
        // a card type, which makes the cast below hold.
        if (needPayView != null) {
            PayInfo.BankCard bankCard = NeedPayView.getSelectedBankCard((PayInfo.CommonCardPayTypeInfo) payType);
            // Bank and vendor ids stay unset when no card is selected.
            if (bankCard != null) {
                param.bankId = bankCard.pbankId;
                param.venderId = bankCard.venderId;
            }
            param.expiredDate = needPayView.getValidDateView().getEditText().getText().toString();
            param.cvv2 = needPayView.getCvv2View().getEditText().getText().toString();
            param.cardHolderName = needPayView.getCardHolderNameView().getEditText().getText().toString();
            param.cardHolderId = needPayView.getIdNumberView().getEditText().getText().toString();
            // Whitespace is stripped from the phone number, so "139 1234 5678" is sent as
            // "13912345678".
            param.phone = needPayView.getPhoneView().getEditText().getText().toString().replaceAll("\\s", "");
            param.telCode = needPayView.getVerifyCodeView().getEditText().getText().toString();
            // Sent as the string "true" or "false".
            param.bindCard = needPayView.getBindCardCheckBox().isChecked() ? "true" : "false";
        }
        // BLOCK asks for a progress dialog. ADD_CANCELSAMET marks an earlier running pay request
        // as canceled, so only the newest answer is delivered.
        NetworkParam networkParam = NetworkRequester.buildParam(param, ServiceMap.QP_TTSPAY,
                new RequestFeature[] { RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET });
        // The request is posted to the host path held by the session.
        networkParam.hostPath = PaySession.getInstance().getHostPath();
        NetworkRequester.request(networkParam, handler);
    }

    @Override
    public void onRequestFinish(NetworkParam param) {
        if (param.key == ServiceMap.QP_TTSPAY) {
            TTSPayResult result = (TTSPayResult) param.result;
            // Status "0" closes the cashier as paid, with code 1.
            if ("0".equals(result.status)) {
                activity.finishWithResult("qunar_pay_action", 1, android.app.Activity.RESULT_OK);
            } else {
                if (needPayView != null) {
                    // On failure the service may send new values for form fields; the form applies
                    // them before the message shows.
                    needPayView.applyRefreshFields(result);
                }
                // The service's own message is shown when present, otherwise the generic failure
                // text.
                postResult(getString(PayResources.qmp_sdk_tips_tip), TextUtils.isEmpty(result.statusmsg)
                        ? getString(PayResources.qmp_sdk_pay_fail) : result.statusmsg);
            }
        }
    }
}

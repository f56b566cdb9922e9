/*
 * Shows and checks the bank-card fields that a payment needs, inside a view inflated from a
 * layout. Two paths decide which fields appear, field by field, and both share idTypes and
 * idTypeIndex: showBankNeedFields uses the card-bin result held by the inherited cashierActivity,
 * and showCardFields uses a saved bank card of the selected pay type. Taps reach onClick, which
 * opens the date picker, tip dialogs or the id-type chooser, or starts a countdown and a network
 * request for an SMS code; onRequestSuccess handles a failed SMS request. isInputComplete and
 * validateInput judge only the fields left visible, and applyRefreshFields and copyInputFrom fill
 * fields from a server reply or from another instance.
 */
package qunar.sdk.pay.view.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.sdk.pay.IdRes;
import qunar.sdk.pay.LayoutRes;
import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.data.request.PayVerifyCodeParam;
import qunar.sdk.pay.data.response.CardBinResult;
import qunar.sdk.pay.data.response.PayInfo;
import qunar.sdk.pay.data.response.PayInfo.BankCard;
import qunar.sdk.pay.data.response.TTSPayResult;
import qunar.sdk.pay.fragment.BankNameHelper;
import qunar.sdk.pay.frame.Language;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;
import qunar.sdk.pay.net.RequestFeature;
import qunar.sdk.pay.net.ServiceMap;
import qunar.sdk.pay.utils.CalendarUtils;
import qunar.sdk.pay.utils.DatePickerFactory;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.utils.PhoneNumberTextWatcher;
import qunar.sdk.pay.utils.QArrays;
import qunar.sdk.pay.utils.ValidationUtils;
import qunar.sdk.pay.view.payview.NetworkPayView;

public class NeedPayView extends NetworkPayView
{
    /**
     * Each field view below is found in initViews from the inflated layout. The two show methods
     * then show or hide it, and isInputComplete and validateInput skip any field that is not
     * visible.
     */
    private EditPayView cardDescView;
    /**
     * Package-private, like idTypeView, verifyCodeView, idTypes and idTypeIndex, so other classes
     * in this package can reach it without a getter.
     */
    EditPayView validDateView;
    private EditPayView cvv2View;
    private EditPayView cardHolderNameView;
    EditPayView idTypeView;
    private EditPayView idNumberView;
    private CheckBox bindCardCheckBox;
    private EditPayView phoneView;
    EditPayView verifyCodeView;

    /**
     * Display names of the id types for the current card, rebuilt by either show method. It stays
     * null until one of them meets a non-empty id type list, and onClick opens the chooser only
     * when it holds entries.
     */
    String[] idTypes;
    /**
     * Index into idTypes of the chosen type. It is shared by both sources and is set back to 0
     * when a rebuilt list is too short for it.
     */
    int idTypeIndex = 0;
    /**
     * At most one countdown is held. onClick cancels the old one before it starts a new one, and a
     * failed SMS request cancels it and clears this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on first use and then reused each time a show method makes the phone field visible
     * again.
     */
    private PhoneNumberTextWatcher phoneWatcher;
    private LinearLayout bindCardLayout;
    private TextView bindCardText;


    public NeedPayView(Context context)
    {
        super(context);
        // Both constructors end here, so the layout is inflated and the bind-card row is set up
        // whether the view is built in code or from XML.
        initViews();
    }

    public NeedPayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {

        // attachToRoot is true, so the layout's children become children of this view. This must
        // run before the findViewById calls below, which would otherwise return null.
        LayoutInflater.from(getContext()).inflate(LayoutRes.qmp_sdk_bank_detail, this, true);

        cardDescView = (EditPayView) findViewById(IdRes.qmp_sdk_card_desc);
        validDateView = (EditPayView) findViewById(IdRes.qmp_sdk_valid_date);
        cvv2View = (EditPayView) findViewById(IdRes.qmp_sdk_cvv2);
        cardHolderNameView = (EditPayView) findViewById(IdRes.qmp_sdk_cardholder_name);
        idTypeView = (EditPayView) findViewById(IdRes.qmp_sdk_id_type);
        idNumberView = (EditPayView) findViewById(IdRes.qmp_sdk_id);
        phoneView = (EditPayView) findViewById(IdRes.qmp_sdk_phone);
        verifyCodeView = (EditPayView) findViewById(IdRes.qmp_sdk_verify_code);
        bindCardLayout = (LinearLayout) findViewById(IdRes.qmp_sdk_bind_card_ll);
        bindCardCheckBox = (CheckBox) findViewById(IdRes.qmp_sdk_cb_bind_card);
        bindCardText = (TextView) findViewById(IdRes.qmp_sdk_cb_bind_text);

        // Phone, CVV2 and SMS code get a numeric keyboard. The valid-date field is set to
        // TYPE_NULL later, because its value comes from a picker.
        phoneView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cvv2View.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // 已登陆绑定银行卡逻辑
        if (PaySession.getInstance().getPayState().getSelectedPayType().type != 7
                && PaySession.getInstance().getPayState().getSelectedPayType().type != 3)
        {
            // This point is reached only when the selected pay type is neither 3 nor 7. If the
            // session user id is empty, the bind-card row keeps whatever visibility the layout
            // gives it.
            if(!TextUtils.isEmpty(PaySession.getInstance().getUserId()))
            {
                // 查询下单接口返回是否需要直接绑定
                boolean isAppSupportBind = "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.isAppSupportBind);
                // isAppSupportBind is true only for the exact string "true", so null or any other
                // text hides the row. The value is read from cashierActivity.cardBinResult, so
                // that result must already be set when this view is built for these pay types.
                if( isAppSupportBind )
                {
                    bindCardLayout.setVisibility(View.VISIBLE);
                    if(PaySession.getInstance().getLanguage() == Language.ENGLISH)
                    {
                        // The span range comes from indexOf. "Agree with " is 11 characters, so s
                        // = 11 and e = 11 + 8 = 19, which covers just the word "contract".
                        StringBuilder clickableText = new StringBuilder("Agree with contract and save card info");
                        bindCardText.setText(clickableText);
                        // LinkMovementMethod is what lets a ClickableSpan inside the text receive
                        // taps; without it the text is inert.
                        bindCardText.setMovementMethod(LinkMovementMethod.getInstance());
                        int s = clickableText.indexOf("contract");
                        int e = s + "contract".length();
                        SpannableString clickableString = new SpannableString(clickableText);
                        // The link span and the color span share the same [s, e) range.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps them from growing over text inserted at
                        // either end.
                        clickableString.setSpan(new ContractLinkSpan(this), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        clickableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0da6df")), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The spannable version replaces the plain text set a few lines above.
                        bindCardText.setText(clickableString);
                    }
                    else
                    {
                        StringBuilder clickableText = new StringBuilder("同意《协议》并保存卡信息，");
                        // The text after the comma is the server's bandcardActivities when that is
                        // non-empty, and a fixed default phrase otherwise.
                        if (TextUtils.isEmpty(cashierActivity.cardBinResult.data.nocardPayItem.bandcardActivities))
                        {
                            clickableText.append("支付更便捷");
                        } else
                        {
                            clickableText.append(cashierActivity.cardBinResult.data.nocardPayItem.bandcardActivities);
                        }
                        bindCardText.setText(clickableText);
                        bindCardText.setMovementMethod(LinkMovementMethod.getInstance());
                        // The marker sits right after the first two characters, so s = 2, and its
                        // length is 4, so the span covers [2, 6). Whatever is appended afterwards
                        // does not move it.
                        int s = clickableText.indexOf("《协议》");
                        int e = s + "《协议》".length();
                        SpannableString clickableString = new SpannableString(clickableText);
                        clickableString.setSpan(new ContractLinkSpan(this), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        clickableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0da6df")), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bindCardText.setText(clickableString);
                    }
                }
                else
                {
                    bindCardLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    //-------------------- 事件响应 ---------------------//

    @Override
    public void onClick(View v)
    {
        // The superclass handles the click first. The branches below then act by comparing v with
        // the child views that the show methods wired to this listener.
        super.onClick(v);
        // Read on every click, but used only by the tip-icon branches and the SMS-code branch.
        PayInfo payInfoResult = PaySession.getInstance().getPayState().getPayInfo();

        // Taps on the date text open the picker. The field's TYPE_NULL input type means no
        // keyboard competes with it.
        if (v.equals(validDateView.getEditText()))
        {
            showValidDatePicker();
        } else if (v.equals(validDateView.getOperatorIcon()))
        {
            // The tip dialog opens only when the pay info carries a non-empty validPic; otherwise
            // the tap does nothing.
            if (!TextUtils.isEmpty(payInfoResult.validPic))
            {
                new ValidationPicDialog(cashierActivity,
                        getResources().getString(PayResources.qmp_sdk_tips_credit_valid_date),
                        getResources().getString(PayResources.qmp_sdk_valid_date_as_above),
                        payInfoResult.validPic).show();
            }
        } else if (v.equals(cvv2View.getOperatorIcon()))
        {
            // Same rule as the date tip: no dialog unless cvv2Pic is non-empty.
            if (!TextUtils.isEmpty(payInfoResult.cvv2Pic))
            {
                new ValidationPicDialog(cashierActivity,
                        getResources().getString(PayResources.qmp_sdk_cvv2_notice),
                        getResources().getString(PayResources.qmp_sdk_credit_cvv2_notice),
                        payInfoResult.cvv2Pic).show();
            }
        } else if (v.equals(verifyCodeView.getOperatorButton()))
        {
            // The number is trimmed and all whitespace is removed before it is checked and sent,
            // so "123 4567" becomes "1234567". validateInput uses the same normalisation.
            String phoneNumber = phoneView.getEditText().getText().toString().trim().replaceAll("\\s", "");
            if (TextUtils.isEmpty(phoneNumber))
            {
                forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                        getResources().getString(PayResources.qmp_sdk_phone_num_no_empty));
            } else if (!ValidationUtils.isPhoneNumber(phoneNumber))
            {
                forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                        getResources().getString(PayResources.qmp_sdk_phone_num_wrong));
            } else
            {
                // Cancelling the previous timer first means repeated taps never leave two
                // countdowns running against the same button.
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The countdown starts before the request goes out. onRequestSuccess cancels it if
                // the server reports a failure.
                countDownTimer = new VcodeCountDownTimer(this);
                countDownTimer.start();

                // get verify code
                PayVerifyCodeParam param = new PayVerifyCodeParam();
                param.payToken = cashierActivity.cashierInfoParam.payToken;
                param.pack = cashierActivity.cashierInfoParam.pack;
                param.mobile = phoneNumber;
                // For pay types other than 3 and 7, the card data comes from the card-bin result
                // and userId is left empty. For 3 and 7 it comes from the saved card selected by
                // cPbankId, together with the session user id.
                if (PaySession.getInstance().getPayState().getSelectedPayType().type != 3 && PaySession.getInstance().getPayState().getSelectedPayType().type != 7)
                {
                    param.userId = "";
                    param.venderId = cashierActivity.cardBinResult.data.nocardPayItem.venderId;
                    param.cardNo = cashierActivity.cardBinResult.data.cardNo;
                    param.cardType = cashierActivity.cardBinResult.data.nocardPayItem.cardType;
                    param.bankName = cashierActivity.cardBinResult.data.nocardPayItem.name;
                } else
                {
                    // The cast assumes that types 3 and 7 are always CommonCardPayTypeInfo.
                    // findBankCard returns the first card whose pbankId equals cPbankId.
                    PayInfo.CommonCardPayTypeInfo commonCardPayTypeInfo = (PayInfo.CommonCardPayTypeInfo) PaySession.getInstance().getPayState().getSelectedPayType();
                    BankCard bankCard = findBankCard(commonCardPayTypeInfo, commonCardPayTypeInfo.cPbankId);

                    param.userId = PaySession.getInstance().getUserId();
                    param.venderId = bankCard.venderId;
                    param.cardNo = bankCard.pbankId;
                    param.cardType = bankCard.cardType;
                    param.bankName = bankCard.bankName;
                }
                // Every SMS-code request from this view uses the fixed vcodeType "3".
                param.vcodeType = "3";

                // The request is marked cancelable. Its reply returns through the inherited
                // handler to onRequestSuccess, keyed by QP_SEND_PAY_VCODE.
                NetworkParam networkParam = NetworkRequester.createNetworkParam(param, ServiceMap.QP_SEND_PAY_VCODE,
                        new RequestFeature[]{RequestFeature.CANCELABLE});
                networkParam.progressMessage = getResources().getString(PayResources.qmp_sdk_getting_verfy_code);
                // The target host path is taken from the pay info's sendVcodeInfo rather than from
                // a fixed address.
                networkParam.hostPath = payInfoResult.sendVcodeInfo.url;
                NetworkRequester.request(networkParam, handler);
            }
        } else if (v.equals(idTypeView.getContentTextView()))
        {
            // Without a built idTypes list, tapping the id type row does nothing.
            if (idTypes != null && idTypes.length != 0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(cashierActivity);
                // The chooser opens with the currently kept idTypeIndex already checked.
                builder.setTitle(getResources().getString(PayResources.qmp_sdk_choose_id_type))
                        .setSingleChoiceItems(idTypes, idTypeIndex, new IdTypeChoiceListener(this))
                        .setCancelable(false);
                AlertDialog alertDialog = builder.create();
                // Together with setCancelable(false), this means neither the back key nor a touch
                // outside closes the chooser.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }

    }

    // 无卡支付：按卡bin结果展示需要填写的字段
    public final void showBankNeedFields()
    {
        // The card description row shows only when the card-bin result supplies non-empty
        // showCardInfo.
        if (!TextUtils.isEmpty(cashierActivity.cardBinResult.data.nocardPayItem.showCardInfo))
        {
            cardDescView.getContentTextView().setText(cashierActivity.cardBinResult.data.nocardPayItem.showCardInfo);
            cardDescView.setVisibility(VISIBLE);
        } else
        {
            cardDescView.setVisibility(GONE);
        }

        // When bankNeedFields is null, the else branch at the end hides every row, including the
        // description just shown.
        if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields != null)
        {
            // Each optional field follows one rule: it shows only when its descriptor exists and
            // its valid flag is exactly "true". Any other value, or null, hides it.
            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate.valid))
            {
                validDateView.setVisibility(VISIBLE);
                validDateView.getOperatorIcon().setVisibility(VISIBLE);
                validDateView.getOperatorIcon().setOnClickListener(this);
                validDateView.getEditText().setOnClickListener(this);
                // TYPE_NULL suppresses the soft keyboard, so the date can be set only through the
                // picker that taps open.
                validDateView.getEditText().setInputType(InputType.TYPE_NULL);
                validDateView.getEditText().setOnFocusChangeListener(new ValidDateFocusListener(this));
            } else
            {
                validDateView.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cvv2 != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cvv2.valid))
            {
                cvv2View.setVisibility(VISIBLE);
                cvv2View.getOperatorIcon().setVisibility(VISIBLE);
                cvv2View.getOperatorIcon().setOnClickListener(this);
            } else
            {
                cvv2View.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName.valid))
            {
                cardHolderNameView.setVisibility(VISIBLE);
            } else
            {
                cardHolderNameView.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType.valid))
            {
                // A valid id type descriptor with an empty values list still hides the row, and
                // idTypes then keeps its earlier contents.
                if (!QArrays.isEmpty(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType.values))
                {
                    idTypeView.setVisibility(VISIBLE);
                    // idTypes is rebuilt from the value names on every call. For example, a kept
                    // index of 2 against a new list of 2 names is reset to 0 by the check below.
                    idTypes = new String[cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size()];
                    for (int i = 0; i < cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size(); i++)
                    {
                        idTypes[i] = cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(i).name;
                    }
                    // idTypeIndex survives across refreshes and is set back to the first type
                    // when it no longer fits the new list.
                    if (idTypeIndex >= idTypes.length)
                    {
                        idTypeIndex = 0;
                    }
                    // The row shows the name at the kept index, and tapping it opens the chooser
                    // in onClick.
                    idTypeView.getContentTextView().setText(idTypes[idTypeIndex]);
                    idTypeView.getContentTextView().setOnClickListener(this);
                } else
                {
                    idTypeView.setVisibility(GONE);
                }
            } else
            {
                idTypeView.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId.valid))
            {
                // The filter is chosen again on every call, so a changed id type list also changes
                // which characters the number field accepts.
                idNumberView.setVisibility(VISIBLE);
                // applyIdNumberFilter reads idTypes, which is only filled by the id type block
                // above. When that block found no values, no id type is passed.
                applyIdNumberFilter(idTypeView.getVisibility() == VISIBLE ? idTypes[idTypeIndex] : null);
            } else
            {
                idNumberView.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.phone != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.phone.valid))
            {
                phoneView.setVisibility(VISIBLE);
                // The watcher is attached only when the field's edit text really is an EditText.
                if (phoneView.getEditText() instanceof EditText)
                {
                    if (phoneWatcher == null)
                    {
                        phoneWatcher = new PhoneNumberTextWatcher(phoneView.getEditText());
                    }
                    // The same watcher instance is passed on each refresh instead of a new one
                    // being made each time.
                    phoneView.addTextWatcher(phoneWatcher);
                }
            } else
            {
                phoneView.setVisibility(GONE);
            }

            if (cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.telCode != null
                    && "true".equals(cashierActivity.cardBinResult.data.nocardPayItem.bankNeedFields.telCode.valid))
            {
                // Both the edit text and the operator button are wired to onClick, but only the
                // operator button has a branch there, the one that requests the SMS code.
                verifyCodeView.setVisibility(VISIBLE);
                verifyCodeView.getEditText().setOnClickListener(this);
                verifyCodeView.getOperatorButton().setOnClickListener(this);
            } else
            {
                verifyCodeView.setVisibility(GONE);
            }
        } else
        {
            // No field descriptors at all means nothing is asked, so isInputComplete and
            // validateInput both pass trivially.
            cardDescView.setVisibility(GONE);
            validDateView.setVisibility(GONE);
            cvv2View.setVisibility(GONE);
            cardHolderNameView.setVisibility(GONE);
            idTypeView.setVisibility(GONE);
            idNumberView.setVisibility(GONE);
            phoneView.setVisibility(GONE);
            verifyCodeView.setVisibility(GONE);
        }
    }

    @Override
    public final void onRequestSuccess(NetworkParam key)
    {
        // The superclass sees the reply first. Only the SMS-code service is handled here; every
        // other key falls to default.
        super.onRequestSuccess(key);

        ServiceMap serviceMap = (ServiceMap) key.key;
        switch (serviceMap)
        {
            case QP_SEND_PAY_VCODE:
                TTSPayResult ttsPayResult = (TTSPayResult) key.result;
                // send vcode failed
                if (!ttsPayResult.status.equals("0"))
                {
                    // Any status other than "0" counts as a failure. A held countdown is stopped
                    // and the button is re-enabled with its original label. The server's statusmsg
                    // is then shown as a tip either way, with no navigation.
                    if (countDownTimer != null)
                    {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        verifyCodeView.getOperatorButton().setEnabled(true);
                        verifyCodeView.getOperatorButton().setText(getResources().getString(PayResources.qmp_sdk_get_verify_code));
                    }

                    //非标错误只展示和弹框提示，不跳转
                    forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip), ttsPayResult.statusmsg);

                }
                break;
            default:
                break;

        }
    }

    //----------------- 校验输入不为空 ------------------------//
    public final boolean isInputComplete()
    {
        // Only non-emptiness is tested here, after trimming. Hidden rows always count as complete,
        // so a visible CVV2 holding "  " gives false while a hidden one is ignored. Formats are
        // checked in validateInput.
        return (validDateView.getVisibility() != VISIBLE || !TextUtils.isEmpty(validDateView.getEditText().getText().toString().trim()))
                && (phoneView.getVisibility() != VISIBLE || !TextUtils.isEmpty(phoneView.getEditText().getText().toString().trim()))
                && (cvv2View.getVisibility() != VISIBLE || !TextUtils.isEmpty(cvv2View.getEditText().getText().toString().trim()))
                && (cardHolderNameView.getVisibility() != VISIBLE || !TextUtils.isEmpty(cardHolderNameView.getEditText().getText().toString().trim()))
                && (idNumberView.getVisibility() != VISIBLE || !TextUtils.isEmpty(idNumberView.getEditText().getText().toString().trim()))
                && (verifyCodeView.getVisibility() != VISIBLE || !TextUtils.isEmpty(verifyCodeView.getEditText().getText().toString().trim()));
    }

    //----------------- 输入控件校验 ------------------------//
    public final boolean validateInput()
    {
        // 有效期格式 必填项
        if (validDateView.getVisibility() == VISIBLE && TextUtils.isEmpty(validDateView.getEditText().getText().toString()))
        {
            // The checks run in a fixed order and stop at the first failure, which shows one tip
            // and returns false. Unlike the others, this emptiness test does not trim.
            forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                    getResources().getString(PayResources.qmp_sdk_choose_credit_card_date));
            return false;
        }
        // CVV2格式校验
        if (cvv2View.getVisibility() == VISIBLE)
        {
            String cvv2 = cvv2View.getEditText().getText().toString().trim();
            // matches() needs the whole trimmed string to be 3 or 4 digits, so "123" and "1234"
            // pass while "12", "12345" and "12a" fail.
            Pattern pattern = Pattern.compile("[0-9]{3,4}");
            Matcher matcher = pattern.matcher(cvv2);
            if (!matcher.matches())
            {
                forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                        getResources().getString(PayResources.qmp_sdk_input_right_cvv2));
                return false;
            }
        }
        // 持卡人姓名 必填项
        if (cardHolderNameView.getVisibility() == VISIBLE && TextUtils.isEmpty(cardHolderNameView.getEditText().getText().toString().trim()))
        {
            // Only emptiness after trimming is checked for the holder's name; its content is not
            // checked.
            forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                    getResources().getString(PayResources.qmp_sdk_name_cannot_empty));
            return false;
        }
        // 证件号码格式 选定证件类型时身份证时校验
        if (idNumberView.getVisibility() == VISIBLE
                && idTypeView.getVisibility() == VISIBLE
                && ((getResources().getString(PayResources.qmp_sdk_identify_id_num).equals(idTypeView.getContentTextView().getText().toString())
                || "身份证".equals(idTypeView.getContentTextView().getText().toString()))
                && !(ValidationUtils.isIdCardNumber(idNumberView.getEditText().getText().toString().trim()))))
        {
            // The ID-number format is checked only when both the number and type rows are visible
            // and the shown type label equals either the resource string or the literal label.
            // Numbers for any other id type pass unchecked.
            forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                    getResources().getString(PayResources.qmp_sdk_input_right_id_num));
            return false;
        }
        // 电话号码格式校验
        if (phoneView.getVisibility() == VISIBLE)
        {
            // Whitespace is removed exactly as in onClick, so the number that was sent for the SMS
            // code is the one judged here.
            if (!ValidationUtils.isPhoneNumber(phoneView.getEditText().getText().toString().trim().replaceAll("\\s", "")))
            {
                forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                        getResources().getString(PayResources.qmp_sdk_input_right_phone_num));
                return false;
            }
        }

        // 短信验证码格式校验
        if (verifyCodeView.getVisibility() == VISIBLE)
        {
            String verifyCode = verifyCodeView.getEditText().getText().toString().trim();
            // The SMS code must be exactly six digits after trimming; five or seven digits fail.
            Pattern pattern = Pattern.compile("[0-9]{6}");
            Matcher matcher = pattern.matcher(verifyCode);
            if (!matcher.matches())
            {
                forwardResult(getResources().getString(PayResources.qmp_sdk_tips_tip),
                        getResources().getString(PayResources.qmp_sdk_input_right_verify_num));
                return false;
            }
        }

        // Reached only when every visible field has passed its check.
        return true;
    }

    /**
     * setFilters replaces the whole filter array, so switching id types never stacks filters. The
     * first branch applies when either the passed type matches the resource string or the row's
     * current label is the literal one.
     */
    private void applyIdNumberFilter(String idType)
    {
        // 证件号校验
        if (getResources().getString(PayResources.qmp_sdk_identify_id_num).equals(idType)
                || "身份证".equals(idTypeView.getContentTextView().getText().toString()))
        {
            // DigitsKeyListener serves as an InputFilter that drops any other character, and the
            // length filter cuts input at 18. For example, pasting 20 valid characters keeps the
            // first 18.
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
            idNumberView.getEditText().setFilters(new InputFilter[]{digitsKeyListener, lengthFilter});
        } else
        {
            // For any other id type, ASCII letters and digits are accepted with no length limit.
            String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance(digits);
            idNumberView.getEditText().setFilters(new InputFilter[]{digitsKeyListener});
        }


    }

    public final void applyRefreshFields(TTSPayResult result)
    {
        // A null result or a null refreshPayinfo leaves every field untouched.
        if (result != null && result.refreshPayinfo != null)
        {
            TTSPayResult.RefreshFields refreshFields = result.refreshPayinfo;
            // A field is overwritten only when its entry exists, its action is exactly "SETVALUE",
            // its value is non-null and its row is visible. Any other action is ignored, and text
            // typed in hidden rows is never changed.
            if (refreshFields.cardHolderId != null
                    && refreshFields.cardHolderId.action != null
                    && refreshFields.cardHolderId.action.equals("SETVALUE")
                    && refreshFields.cardHolderId.value != null
                    && idNumberView.getVisibility() == VISIBLE)
            {
                idNumberView.getEditText().setText(refreshFields.cardHolderId.value);
            }
            if (refreshFields.cardHolderName != null
                    && refreshFields.cardHolderName.action != null
                    && refreshFields.cardHolderName.action.equals("SETVALUE")
                    && refreshFields.cardHolderName.value != null
                    && cardHolderNameView.getVisibility() == VISIBLE)
            {
                cardHolderNameView.getEditText().setText(refreshFields.cardHolderName.value);
            }
            if (refreshFields.expiredDate != null
                    && refreshFields.expiredDate.action != null
                    && refreshFields.expiredDate.action.equals("SETVALUE")
                    && refreshFields.expiredDate.value != null
                    && validDateView.getVisibility() == VISIBLE)
            {
                validDateView.getEditText().setText(refreshFields.expiredDate.value);
            }
            if (refreshFields.cvv2 != null
                    && refreshFields.cvv2.action != null
                    && refreshFields.cvv2.action.equals("SETVALUE")
                    && refreshFields.cvv2.value != null
                    && cvv2View.getVisibility() == VISIBLE)
            {
                cvv2View.getEditText().setText(refreshFields.cvv2.value);
            }
            if (refreshFields.phone != null
                    && refreshFields.phone.action != null
                    && refreshFields.phone.action.equals("SETVALUE")
                    && refreshFields.phone.value != null
                    && phoneView.getVisibility() == VISIBLE)
            {
                phoneView.getEditText().setText(refreshFields.phone.value);
            }
            if (refreshFields.telCode != null
                    && refreshFields.telCode.action != null
                    && refreshFields.telCode.action.equals("SETVALUE")
                    && refreshFields.telCode.value != null
                    && verifyCodeView.getVisibility() == VISIBLE)
            {
                verifyCodeView.getEditText().setText(refreshFields.telCode.value);
            }
        }

    }

    final void showValidDatePicker()
    {
        // The picker opens at the Calendar stored as the edit text's tag when one is present, and
        // otherwise at the current date.
        Calendar instance = (Calendar) validDateView.getEditText().getTag();
        if (instance == null)
        {
            instance = CalendarUtils.getCurrentCalendar();
        }
        // The selectable range runs from the current date to the same day 19 years later.
        Calendar start = CalendarUtils.getCurrentCalendar();

        Calendar end = CalendarUtils.getCurrentCalendar();
        end.add(Calendar.YEAR, 19);
        DatePicker instance1 = DatePickerFactory.createDatePicker(cashierActivity, start, end, instance);
        AlertDialog.Builder builder = new AlertDialog.Builder(cashierActivity);
        builder.setView(instance1);
        builder.setTitle(getResources().getString(PayResources.qmp_sdk_choose_valid_date));
        // The dialog has only a confirm button and cannot be cancelled. The picker is handed to
        // the listener so the chosen date can be read from it when confirm is pressed.
        builder.setPositiveButton(getResources().getString(PayResources.qmp_sdk_tips_sure), new ValidDatePickListener(this, instance1))
                .setCancelable(false);
        AlertDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public final EditPayView getCardDescView()
    {
        return cardDescView;
    }

    public final EditPayView getValidDateView()
    {
        return validDateView;
    }

    public final EditPayView getCvv2View()
    {
        return cvv2View;
    }

    public final EditPayView getCardHolderNameView()
    {
        return cardHolderNameView;
    }

    public final EditPayView getIdTypeView()
    {
        return idTypeView;
    }

    public final EditPayView getIdNumberView()
    {
        return idNumberView;
    }

    public final CheckBox getBindCardCheckBox() {return bindCardCheckBox;}

    public final EditPayView getPhoneView()
    {
        return phoneView;
    }

    public final EditPayView getVerifyCodeView()
    {
        return verifyCodeView;
    }

    /**
     * An index into the current idTypes. Either show method may reset it to 0 when a new list is
     * too short for it, so read it together with the current list.
     */
    public final int getIdTypeIndex()
    {
        return idTypeIndex;
    }

    public final CardBinResult getCardBin()
    {
        // Returns whatever card-bin result the activity holds now, with no copy made.
        return cashierActivity.cardBinResult;
    }

    public final void showCardFields(PayInfo.CommonCardPayTypeInfo payItem)
    {
        // With a null pay item or no bank cards, the method returns and the rows keep their
        // previous state.
        if (payItem == null)
        {
            return;
        }

        if (payItem.bankCards == null || payItem.bankCards.size() <= 0)
        {
            return;
        }

        BankCard bankCard;
        // With no card chosen yet, the first card is used and its pbankId is written back into the
        // pay item. This lets getSelectedBankCard and the SMS-code branch of onClick find the same
        // card afterwards.
        if (TextUtils.isEmpty(payItem.cPbankId))
        {
            bankCard = payItem.bankCards.get(0);
            payItem.cPbankId = bankCard.pbankId;
        } else
        {
            bankCard = findBankCard(payItem, payItem.cPbankId);

            // An id that matches no card returns without touching any row.
            if (bankCard == null)
            {
                return;
            }
        }

        // The description is the formatted bank name followed by the tail in parentheses; a tail
        // of "1234" ends the text with "(1234)".
        String bankNameTail = BankNameHelper.formatBankName(bankCard.bankName) + "(" + bankCard.bankCardTail + ")";
        cardDescView.getContentTextView().setText(bankNameTail);
        cardDescView.setVisibility(VISIBLE);

        // From here on, payNeedItems is read without a null check. Each field follows the card-bin
        // path's rule that a descriptor must exist and be valid "true".
        if (bankCard.payNeedItems.expiredDate != null && "true".equals(bankCard.payNeedItems.expiredDate.valid))
        {
            validDateView.setVisibility(VISIBLE);
            validDateView.getOperatorIcon().setVisibility(VISIBLE);
            validDateView.getOperatorIcon().setOnClickListener(this);
            validDateView.getEditText().setOnClickListener(this);
            validDateView.getEditText().setInputType(InputType.TYPE_NULL);
            // This path uses CardValidDateFocusListener where the card-bin path uses
            // ValidDateFocusListener; the rest of the date wiring is the same.
            validDateView.getEditText().setOnFocusChangeListener(new CardValidDateFocusListener(this));
        } else
        {
            validDateView.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.cvv2 != null && "true".equals(bankCard.payNeedItems.cvv2.valid))
        {
            cvv2View.setVisibility(VISIBLE);
            cvv2View.getOperatorIcon().setVisibility(VISIBLE);
            cvv2View.getOperatorIcon().setOnClickListener(this);
        } else
        {
            cvv2View.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.cardHolderName != null && "true".equals(bankCard.payNeedItems.cardHolderName.valid))
        {
            cardHolderNameView.setVisibility(VISIBLE);
        } else
        {
            cardHolderNameView.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.idType != null && "true".equals(bankCard.payNeedItems.idType.valid))
        {
            if (!QArrays.isEmpty(bankCard.payNeedItems.idType.values))
            {
                idTypeView.setVisibility(VISIBLE);
                // idTypes is rebuilt from this card's values, replacing any list the card-bin path
                // made.
                idTypes = new String[bankCard.payNeedItems.idType.values.size()];
                for (int i = 0; i < bankCard.payNeedItems.idType.values.size(); i++)
                {
                    idTypes[i] = bankCard.payNeedItems.idType.values.get(i).name;
                }
                // Same rule as the card-bin path: the kept idTypeIndex is set back to the first
                // type when it does not fit the new list of id types.
                if (idTypeIndex >= idTypes.length)
                {
                    idTypeIndex = 0;
                }
                idTypeView.getContentTextView().setText(idTypes[idTypeIndex]);
                idTypeView.getContentTextView().setOnClickListener(this);
            } else
            {
                idTypeView.setVisibility(GONE);
            }
        } else
        {
            idTypeView.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.cardHolderId != null && "true".equals(bankCard.payNeedItems.cardHolderId.valid))
        {
            idNumberView.setVisibility(VISIBLE);
            // As in showBankNeedFields, idTypes is read only when the id type block above showed
            // the current card's id types.
            applyIdNumberFilter(idTypeView.getVisibility() == VISIBLE ? idTypes[idTypeIndex] : null);
        } else
        {
            idNumberView.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.phone != null && "true".equals(bankCard.payNeedItems.phone.valid))
        {
            phoneView.setVisibility(VISIBLE);
            if (phoneView.getEditText() instanceof EditText)
            {
                if (phoneWatcher == null)
                {
                    phoneWatcher = new PhoneNumberTextWatcher(phoneView.getEditText());
                }
                // As in the card-bin path, the single watcher instance is handed over on every
                // refresh.
                phoneView.addTextWatcher(phoneWatcher);
            }
        } else
        {
            phoneView.setVisibility(GONE);
        }

        if (bankCard.payNeedItems.telCode != null && "true".equals(bankCard.payNeedItems.telCode.valid))
        {
            verifyCodeView.setVisibility(VISIBLE);
            verifyCodeView.getEditText().setOnClickListener(this);
            verifyCodeView.getOperatorButton().setOnClickListener(this);
        } else
        {
            verifyCodeView.setVisibility(GONE);
        }
    }

    public static BankCard getSelectedBankCard(PayInfo.CommonCardPayTypeInfo payTypeInfo)
    {
        // A null-safe entry point: a null pay type gives null instead of reaching the lookup.
        return payTypeInfo == null ? null : findBankCard(payTypeInfo, payTypeInfo.cPbankId);
    }

    /**
     * Returns null for a null pay type, an empty card list or no match.
     */
    private static BankCard findBankCard(PayInfo.CommonCardPayTypeInfo payTypeInfo, String cPbankId)
    {
        if (payTypeInfo == null)
        {
            return null;
        }

        if (payTypeInfo.bankCards == null || payTypeInfo.bankCards.size() <= 0)
        {
            return null;
        }

        for (int i = 0; i < payTypeInfo.bankCards.size(); i++)
        {
            BankCard card = payTypeInfo.bankCards.get(i);
            // A linear scan that returns the first card whose pbankId equals cPbankId, so a null
            // cPbankId matches nothing.
            if (card.pbankId.equals(cPbankId))
            {
                return card;
            }
        }

        return null;
    }

    public final void copyInputFrom(NeedPayView src)
    {
        // Only the text of the six editable fields is copied. The card description, the id type
        // choice and index, the bind checkbox and row visibility are all left as they are in this
        // view.
        validDateView.getEditText().setText(src.validDateView.getEditText().getText());
        cvv2View.getEditText().setText(src.cvv2View.getEditText().getText());
        cardHolderNameView.getEditText().setText(src.cardHolderNameView.getEditText().getText());
        idNumberView.getEditText().setText(src.idNumberView.getEditText().getText());
        phoneView.getEditText().setText(src.phoneView.getEditText().getText());
        verifyCodeView.getEditText().setText(src.verifyCodeView.getEditText().getText());
    }
}

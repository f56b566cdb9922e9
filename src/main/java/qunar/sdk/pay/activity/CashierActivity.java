/*
 * Opens a fullscreen payment cashier: it checks the launch parameters, asks the server for cashier
 * info, and on a usable reply hands control to OrderPayFragment inside a fragment container.
 * Server replies come back through onRequestFinish, and results from WebPayActivity, started with
 * request code 256, come back through onActivityResult. The activity registers with
 * PayFrameManager on create, removes itself before each finish path, and clears the shared
 * PaySession on destroy. The back key is ignored, so the page only closes through the finish
 * methods.
 */
package qunar.sdk.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import qunar.sdk.pay.core.action.CancelablePayAction;
import qunar.sdk.pay.data.request.CardBinParam;
import qunar.sdk.pay.data.request.CashierInfoParam;
import qunar.sdk.pay.data.response.CardBinResult;
import qunar.sdk.pay.data.response.CashierInfoResult;
import qunar.sdk.pay.LayoutRes;
import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.RequestFeature;
import qunar.sdk.pay.net.ServiceMap;
import qunar.sdk.pay.net.NetworkRequester;
import qunar.sdk.pay.utils.BaseActivity;
import qunar.sdk.pay.utils.QArrays;
import qunar.sdk.pay.utils.DialogUtils;
import qunar.sdk.pay.utils.PayTypeStore;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.core.action.RefreshablePayAction;
import qunar.sdk.pay.core.base.BasePayAction;
import qunar.sdk.pay.fragment.OrderPayFragment;
import qunar.sdk.pay.frame.PayFrameManager;
import qunar.sdk.pay.frame.FragmentSwitcher;

/**
 * 
 * 收银台页面
 * 
 */
public class CashierActivity extends BaseActivity {

    /**
     * 收银台接口参数
     */
    public CashierInfoParam cashierInfoParam;

    /**
     * 收银台结果
     */
    public CashierInfoResult cashierInfoResult;

    /**
     * 卡bin接口参数
     */
    public CardBinParam cardBinParam;

    /**
     * 卡bin接口结果
     */
    public CardBinResult cardBinResult;

    /**
     * fragment切换器
     */
    public FragmentSwitcher fragmentSwitcher;
    
    
    /**
     * Window features must be requested before setContentView, which is why the title and
     * fullscreen setup come first. Validation needs a non-empty payToken, pack and session host
     * path; if any is empty, only a failure tip is shown and no layout or request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        getWindow().setAttributes(attrs);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A mask with a zero value clears the layout-in-screen and inset-decor flags while leaving
        // the fullscreen flag set above.
        getWindow().setFlags(0,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        
        PayFrameManager.getInstance().init(getBaseContext());
        
        cashierInfoParam = (CashierInfoParam)savedArgs.getSerializable("CashierInfoParam");
        boolean isLegal = true;
        if(TextUtils.isEmpty(cashierInfoParam.payToken) || TextUtils.isEmpty(cashierInfoParam.pack)
                || TextUtils.isEmpty(PaySession.getInstance().getHostPath())) isLegal = false;
        if(isLegal){
            setContentView(LayoutRes.qmp_sdk_fragment_container);
            fragmentSwitcher = new FragmentSwitcher(this);
            // The request blocks the UI with the entering-cashier message and is sent to the
            // session's host path; onRequestFinish handles its QP_CASHIERINFO reply.
            NetworkParam networkParam = NetworkRequester.buildParam(
                    cashierInfoParam, ServiceMap.QP_CASHIERINFO,
                    new RequestFeature[]{RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET});
            networkParam.progressMessage = getResources().getString(PayResources.qmp_sdk_entering_cashier);
            networkParam.hostPath = PaySession.getInstance().getHostPath();
            NetworkRequester.request(networkParam, handler);
        }else{
            showTips(getResources().getString(PayResources.qmp_sdk_tips_tip), getResources().getString(PayResources.qmp_sdk_call_cashier_fail));
        }
    }
    
    /**
     * The four request and response objects are put into savedArgs, the same holder onCreate reads
     * CashierInfoParam from, before the base class saves the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        savedArgs.putSerializable("CashierInfoParam", cashierInfoParam);
        savedArgs.putSerializable("CashierInfoResult", cashierInfoResult);
        savedArgs.putSerializable("CardBinParam", cardBinParam);
        savedArgs.putSerializable("CardBinResult", cardBinResult);
        super.onSaveInstanceState(bundle);
    }
    
    /**
     * Only the QP_CASHIERINFO reply is acted on; every other key is ignored.
     */
    @Override
    public final void onRequestFinish(NetworkParam result) {
        super.onRequestFinish(result);
        final ServiceMap key = ((ServiceMap)result.key);
        switch (key) {
        case QP_CASHIERINFO:
            boolean isSuccess = true;
            // This local hides the field of the same name; the accepted result is stored in
            // PaySession, and the field is left unchanged.
            CashierInfoResult cashierInfoResult = (CashierInfoResult) result.result;
            // Success needs status "0" and a non-empty pay type list; any other status shows the
            // server's statusmsg as the tip.
            if(!cashierInfoResult.status.equals("0")) isSuccess = false;
            else isSuccess = hasPayType(cashierInfoResult);

            if (isSuccess) {
                // Filtering can remove every entry. For example, a list of two types that the
                // stored pay type key both rule out ends with size 0 and the no-available-paytype
                // tip.
                PayTypeStore.filterPayTypes(this, PaySession.getInstance().getPayTypeKey(),
                        cashierInfoResult.data.payInfo.payTypeList);
                if (cashierInfoResult.data.payInfo.payTypeList.size() == 0) {
                    showTips(getResources().getString(PayResources.qmp_sdk_tips_tip),
                            getResources().getString(PayResources.qmp_sdk_no_available_paytype));
                } else {
                    PaySession.getInstance().setCashierInfoResult(cashierInfoResult);
                    fragmentSwitcher.switchTo(new OrderPayFragment(), "OrderPayFragment");
                }
            } else {
                showTips(getResources().getString(PayResources.qmp_sdk_tips_tip), cashierInfoResult.statusmsg);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns false on a null or empty list, and also when reading the nested data, payInfo or
     * payTypeList fields throws; the error is logged rather than rethrown.
     */
    private static boolean hasPayType(CashierInfoResult cashierInfoResult)
    {
        boolean result = false;
        try {
            
            if (!QArrays.isEmpty(cashierInfoResult.data.payInfo.payTypeList)){
                result = true;
            }
           
        } catch (Exception e) {
            DialogUtils.logError();
        }
        return result;
    }

    /**
     * The dialog's listener is bound to this activity, so its response to the tip can act on the
     * cashier page.
     */
    public final void showTips(String title, String msg)
    {
        showDialog(title, msg, new TipsDialogListener(this));
    }

    
    /**
     * Request code 256 is the one WebPayActivity.start uses. Result codes map as follows: 258 and
     * 260 refresh a RefreshablePayAction, 261 and 263 notify a CancelablePayAction, and 259 and
     * 262 ask the user to confirm the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 256:
            BasePayAction payAction = PaySession.getInstance().getPayAction();
            switch (resultCode) {
            case 258:
            case 260:
                if (payAction != null && payAction instanceof RefreshablePayAction)
                    ((RefreshablePayAction) payAction).onWebPayReturned();
                break;
            case 259:
            case 262:
                // 网页支付返回后由用户确认支付结果
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                AlertDialog.Builder builder = null;
                // The holo light theme constructor exists only from Honeycomb on; older systems
                // use the default builder.
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    builder = new AlertDialog.Builder(this,
                            AlertDialog.THEME_HOLO_LIGHT);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                // Only the success button reports back, through PayConfirmListener and the
                // session's pay action; the fail button just closes the dialog. Back-key cancel
                // and outside touches are both disabled, so the user must pick one.
                builder.setTitle(getResources().getString(PayResources.qmp_sdk_tips_tip))
                        .setMessage(getResources().getString(PayResources.qmp_sdk_tips_by_wap))
                        .setPositiveButton(getResources().getString(PayResources.qmp_sdk_pay_success),
                                new PayConfirmListener(this, payAction))
                        .setNegativeButton(getResources().getString(PayResources.qmp_sdk_pay_fail), null)
                        .setCancelable(false).create();

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case 261:
            case 263:
                if (payAction != null && payAction instanceof CancelablePayAction)
                    ((CancelablePayAction) payAction).onWebPayReturned();
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Unregisters from PayFrameManager before the base class finishes with the result.
     */
    @Override
    public final void finishWithResult(String data, int action, int errcode) {
        PayFrameManager.getInstance().removeActivity(this);
        super.finishWithResult(data, action, errcode);
    }
    
    @Override
    public void onBackPressed() {
        
    }
    
    /**
     * Clearing the session also drops the pay action that WebPayActivity.start stored, so later
     * web-pay returns find no action.
     */
    @Override
    protected void onDestroy() {
    	PaySession.getInstance().clear();
    	super.onDestroy();
    }
    
    
    /**
     * 带变化信息结束页面
     * @param changeInfo
     */
    public final void finishWithChangeInfo(String changeInfo)
    {
        PayFrameManager.getInstance().removeActivity(this);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("qunar_pay_action", 7);
        bundle.putString("changeInfo", changeInfo);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    
    /**
     * Finishes with RESULT_OK and qunar_pay_action 2, after unregistering from PayFrameManager.
     */
    public final void hideProgress() {
        PayFrameManager.getInstance().removeActivity(this);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("qunar_pay_action", 2);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

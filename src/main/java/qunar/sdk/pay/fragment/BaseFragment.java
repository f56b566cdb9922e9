/*
 * Base fragment for the cashier screens. It inflates the shared pay layout and styles its head,
 * content and tail blocks with session colors and rounded corners. It also serves as the network
 * callback that shows, counts and hides a single blocking progress dialog. onAttach stores the
 * host as CashierActivity, which the error, confirm, exit and frame helpers rely on.
 * onActivityCreated finishes the activity when PaySession has no cashier info; otherwise it
 * applies the three styles.
 */
package qunar.sdk.pay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import qunar.sdk.pay.R;
import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.frame.FragmentSwitcher;
import qunar.sdk.pay.net.NetworkCallback;
import qunar.sdk.pay.net.NetworkHandlerCallback;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.utils.DensityUtils;
import qunar.sdk.pay.utils.DialogUtils;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.view.customview.CommonPayView;

/**
 * UI基类
 * 
 * 
 */
public class BaseFragment extends Fragment implements View.OnClickListener, NetworkCallback {
    /**
     * Chooses which corners of a block get roundRadius; the rest get noRadius.
     */
    enum CornerRadii {
        ROUND_ALL, ROUND_TOP, ROUND_BOTTOM, ROUND_NO
    }

    protected CashierActivity activity;

    /**
     * Network messages posted to this handler go through a NetworkHandlerCallback built with this
     * fragment.
     */
    protected Handler handler = new Handler(new NetworkHandlerCallback(this));

    ProgressDialog progressDialog = null;

    /**
     * Number of blocking requests currently open under the progress dialog; the dialog closes only
     * when it falls back to 0.
     */
    int blockCount = 0;

    protected CommonPayView payView;

    /**
     * Corner radii in pixels, set in onActivityCreated; before then buildCornerRadii yields 0 for
     * every corner.
     */
    private int roundRadius = 0;
    private int noRadius = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other kind of activity.
        this.activity = (CashierActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.qmp_sdk_fragment_selectpay, viewGroup, false);
        payView = (CommonPayView) view.findViewById(R.id.qmp_sdk_common_payview);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 5dp and 0dp converted to pixels for the screen's density.
        roundRadius = DensityUtils.dpToPx(getActivity(), 5.0F);
        noRadius = DensityUtils.dpToPx(getActivity(), 0.0F);

        // Without a session or cashier info there is nothing to show. Returning here also skips
        // the style methods, which read the style config from PaySession.
        if (PaySession.getInstance() == null || PaySession.getInstance().getCashierInfo() == null) {
            activity.finish();
            return;
        }

        applyHeaderStyle();
        applyTailStyle();
        applyContentStyle();
    }

    private float[] buildCornerRadii(CornerRadii cornerRadii) {
        float[] cornerRadiusArray;

        // GradientDrawable.setCornerRadii takes four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. So the first four entries shape the top edge and the last
        // four the bottom edge.
        switch (cornerRadii) {
            case ROUND_ALL:
                cornerRadiusArray = new float[] { roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius, roundRadius };
                break;
            case ROUND_TOP:
                cornerRadiusArray = new float[] { roundRadius, roundRadius, roundRadius, roundRadius, noRadius,
                        noRadius, noRadius, noRadius };
                break;
            case ROUND_BOTTOM:
                cornerRadiusArray = new float[] { noRadius, noRadius, noRadius, noRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius };
                break;
            default:
                cornerRadiusArray = new float[] { noRadius, noRadius, noRadius, noRadius, noRadius, noRadius, noRadius,
                        noRadius };
                break;
        }

        return cornerRadiusArray;
    }

    protected void applyHeaderStyle() {
        GradientDrawable headerGradientDrawable = new GradientDrawable();
        headerGradientDrawable.setColor(PaySession.getInstance().getStyleConfig().getColors().headColor);
        headerGradientDrawable.setCornerRadii(buildCornerRadii(CornerRadii.ROUND_TOP));

        // setBackground exists only from API 16 (JELLY_BEAN). Older versions get a flat color with
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            payView.getHeadView().setBackground(headerGradientDrawable);
        } else {
            payView.getHeadView().setBackgroundColor(PaySession.getInstance().getStyleConfig().getColors().headColor);
        }
    }

    /**
     * Rounds only the content corners not bordered by a visible head or tail. For example, head
     * GONE with tail VISIBLE gives ROUND_TOP. A head or tail that is INVISIBLE matches none of the
     * first three branches and falls to ROUND_NO.
     */
    protected void applyContentStyle() {
        int payHeadVisibility = payView.getHeadView().getVisibility();
        int payTailVisibility = payView.getTailView().getVisibility();

        float[] cornerRadii;
        if (payHeadVisibility == View.GONE && payTailVisibility == View.GONE) {
            cornerRadii = buildCornerRadii(CornerRadii.ROUND_ALL);
        } else if (payHeadVisibility == View.GONE && payTailVisibility == View.VISIBLE) {
            cornerRadii = buildCornerRadii(CornerRadii.ROUND_TOP);
        } else if (payHeadVisibility == View.VISIBLE && payTailVisibility == View.GONE) {
            cornerRadii = buildCornerRadii(CornerRadii.ROUND_BOTTOM);
        } else {
            cornerRadii = buildCornerRadii(CornerRadii.ROUND_NO);
        }

        GradientDrawable contentGradientDrawable = new GradientDrawable();
        contentGradientDrawable.setColor(PaySession.getInstance().getStyleConfig().getColors().contentColor);
        contentGradientDrawable.setCornerRadii(cornerRadii);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            payView.getContentView().setBackground(contentGradientDrawable);
        } else {
            payView.getContentView().setBackgroundColor(PaySession.getInstance().getStyleConfig().getColors().contentColor);
        }
    }

    protected void applyTailStyle() {
        GradientDrawable tailGradientDrawable = new GradientDrawable();
        tailGradientDrawable.setColor(PaySession.getInstance().getStyleConfig().getColors().tailColor);
        tailGradientDrawable.setCornerRadii(buildCornerRadii(CornerRadii.ROUND_BOTTOM));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            payView.getTailView().setBackground(tailGradientDrawable);
        } else {
            payView.getTailView().setBackgroundColor(PaySession.getInstance().getStyleConfig().getColors().tailColor);
        }
    }

    /**
     * 弹出进度对话框
     */
    @Override
    public final void showProgress(final NetworkParam param) {
        // Non-blocking requests neither show the dialog nor count toward blockCount.
        if (param.block) {
            // When the activity is finishing, any DialogUtils dialog is dismissed and nothing is
            // shown or counted.
            if (this.getActivity().isFinishing()) {
                DialogUtils.dismissDialog();
                return;
            }

            // Overlapping blocking requests share one dialog. Only the first creates it; later
            // ones just raise blockCount. With two requests the count reaches 2, the first hide
            // leaves 1 with the dialog still up, and the second dismisses it.
            if (progressDialog == null) {
                Window current = getActivity().getWindow();
                if (current != null) {
                    // Any other dialog from DialogUtils is closed and the window made active
                    // before the progress dialog is created.
                    DialogUtils.dismissDialog();
                    current.makeActive();
                }

                progressDialog = new ProgressDialog(getActivity());
                if (!TextUtils.isEmpty(param.progressMessage)) {
                    progressDialog.setMessage(param.progressMessage);
                }
                progressDialog.setCancelable(param.cancelAble);
                progressDialog.setOnCancelListener(new ProgressCancelListener(this, param));
                progressDialog.show();
            }

            this.blockCount++;
        }
    }

    /**
     * 关闭进度对话框
     */
    @Override
    public final void hideProgress(NetworkParam param) {
        if (param.block) {

            // With no dialog open, the counter is reset to 0, so a stray hide cannot leave it
            // negative.
            if (progressDialog == null) {
                this.blockCount = 0;
            } else {
                if (--this.blockCount <= 0) {
                    this.blockCount = 0;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            }
        }
    }

    /**
     * 弹出错误提示框
     */
    @Override
    public final void onRequestError(NetworkParam param, int bizCode) {
        // Errors surface through the activity's error dialog only for blocking requests; others
        // fail silently here.
        if (param.block) {
            activity.showErrorDialog(param, bizCode);
        }
    }

    @Override
    public void onRequestStart(NetworkParam param) {
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager manager = ((InputMethodManager) this.getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // 没有焦点等情况下忽略
        }
    }
    
    public static void clearState(){
    }

    public final void postResult(String title, String content) {
        activity.showConfirmDialog(title, content);
    }

    /**
     * 获取当前的Frame
     */
    protected final FragmentSwitcher getPayFrame() {
        // Reads the activity stored in onAttach, so this is only valid while the fragment is
        // attached.
        return this.activity.fragmentSwitcher;
    }

    public final void refreshCashier() {
        // Hands off to the host activity's confirmExit.
        activity.confirmExit();
    }
}

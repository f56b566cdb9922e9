/*
 * Links a third-party session, passed in as EXTRA_THIRD_SESSION, to an account. The user signs in
 * through the inherited login form, or registers, and the resulting account session key is sent
 * with the third-party key to LrBindQunarDelegateDC. A successful bind sends a user without a
 * mobile number on to LrBindMobileActivity; otherwise the screen finishes. finish always sets
 * loginState 3 and result 211, whether the user bound, skipped or arrived without a key. Only the
 * bind task's network results are handled here; the rest go to the parent login screen.
 */
package com.vallalia.travelplan.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.AppState;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.login.delegate.dc.LrBindQunarDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrBindQunarActivity extends LrSimpleLoginActivity {

  public static void from(Activity activity, String sessionKey) {
    from(activity, sessionKey, true);
  }

  /**
   * canRegister decides whether the register link is shown; every entry point uses request code
   * 21.
   */
  public static void from(Activity activity, String sessionKey, boolean canRegister) {
    Intent intent = new Intent(activity.getApplicationContext(), LrBindQunarActivity.class);
    intent.putExtra("EXTRA_THIRD_SESSION", sessionKey);
    intent.putExtra("canRegister", canRegister);
    activity.startActivityForResult(intent, 21);
  }

  public static void from(Fragment fragment, String sessionKey, boolean canRegister) {
    Intent intent = new Intent(fragment.getContext().getApplicationContext(), LrBindQunarActivity.class);
    intent.putExtra("EXTRA_THIRD_SESSION", sessionKey);
    intent.putExtra("canRegister", canRegister);
    fragment.startActivityForResult(intent, 21);
  }

  public static void from(BaseQFragment fragment, String sessionKey, boolean canRegister) {
    Intent intent = new Intent(fragment.getContext().getApplicationContext(), LrBindQunarActivity.class);
    intent.putExtra("EXTRA_THIRD_SESSION", sessionKey);
    intent.putExtra("canRegister", canRegister);
    fragment.startActivityForResult(intent, 21);
  }

  /**
   * Third-party key that doBind sends alongside the account session key.
   */
  protected String thirdSessionKey;

  @ViewInject(id = R.id.lrRegister)
  protected TextView lrRegister;

  @ViewInject(id = R.id.lrExecutor)
  protected TextView lrExecutor;
  @ViewInject(id = R.id.lrLoginExpress)
  protected TextView lrLoginExpress;

  protected LrBindQunarDelegateDC lrBindQunarDelegateDC;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    thirdSessionKey = getIntentStringValue("EXTRA_THIRD_SESSION");
    // Without a third-party key there is nothing to bind, so the screen closes, still with result
    // 211.
    if (StringUtil.isEmpty(thirdSessionKey)) finish();
    else {
      TitleBarItem skip = new TitleBarItem(getApplicationContext());
      skip.setOnClickListener(this);
      skip.setId(R.id.atom_gl_Jump);
      skip.setTextTypeItem(R.string.atom_gl_Jump);
      pSetTitleBar(getString(R.string.lrBindQunar), false, skip);

      lrLoginExpress.setText(getString(R.string.lrBindLogin));
      lrExecutor.setOnClickListener(this);
      if (pGetBooleanExtra("canRegister", true)) {
        Spannable span = new SpannableString(getString(R.string.lrBindRegister));
        // Only the last four characters of the register text are coloured blue, so that string
        // must be at least four characters long.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)), span.length() - 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lrRegister.setText(span);
        lrRegister.setOnClickListener(this);
      } else {
        lrRegister.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected int loginLayout() {
    return R.layout.lr_bind_qunar;
  }

  /**
   * 登录成功处理逻辑
   *
   * @param userInfo UserInfo
   */
  @Override
  protected void onSuccessLogin(UserInfo userInfo) {
    // The user is saved with the flag false, and instead of finishing, the bind starts with the
    // new session key.
    UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo, false);
    doBind(userInfo.sessionKey);
  }


  @Override
  public void finish() {
    AppState.loginState = 3;
    setResult(211);
    super.finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.atom_gl_Jump: {
        finish();
        break;
      }
      case R.id.lrRegister: {
        LrValidateActivity.register(this);
        break;
      }
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Under request code 21, result 211 finishes and 213 binds with the session key already
    // stored. LrBindMobileActivity always returns 211, so coming back from it finishes this
    // screen.
    switch (requestCode) {
      case 21: {
        switch (resultCode) {
          case 211: {
            finish();
            break;
          }
          case 213: {
            doBind(UserInfoManager.getInstance().getSessionKey(getApplicationContext()));
            break;
          }
          default:
            break;
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onLoadFinish(Context context, NetworkTask task) {
    if (lrBindQunarDelegateDC != null && lrBindQunarDelegateDC.equalsTask(task)) {
      setLockUpContainerVisible(false);

      lrBindQunarDelegateDC.get();
      if (lrBindQunarDelegateDC.isSuccess()) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        // After a bind the user is read back from storage. An empty mobile leads to the
        // bind-mobile screen, whose 211 result then finishes this one.
        if (StringUtil.isEmpty(userInfo.mobile))
          LrBindMobileActivity.from(this, userInfo.sessionKey);
        else finish();
      } else {
        // On failure captchaImage is called so the next login attempt gets a new captcha.
        showToast(getString(R.string.lrBindFail));
        captchaImage();
      }
    } else super.onLoadFinish(context, task);

  }

  @Override
  public void onLoadFailed(Context context, NetworkTask task) {
    // The lock-up is hidden for any failed task before deciding which handler reports it.
    setLockUpContainerVisible(false);

    if (lrBindQunarDelegateDC != null && lrBindQunarDelegateDC.equalsTask(task)) {
      showToast(getString(R.string.lrBindFail));
      captchaImage();
    } else super.onLoadFailed(context, task);
  }

  protected void doBind(String sessionKey) {
    // An empty session key is ignored. An earlier bind task is cancelled so only the newest result
    // is matched in onLoadFinish.
    if (!StringUtil.isEmpty(sessionKey)) {
      TaskCanceller.cancel(lrBindQunarDelegateDC);
      lrBindQunarDelegateDC = new LrBindQunarDelegateDC(getApplicationContext());
      lrBindQunarDelegateDC.setNetworkDelegateInterface(this);
      lrBindQunarDelegateDC.execute(sessionKey, thirdSessionKey);
    }
  }

  @Override
  public void onDestroy() {
    TaskCanceller.cancel(lrBindQunarDelegateDC);
    super.onDestroy();
  }
}

/*
 * Attaches a mobile number to a signed-in session. The number is sent with the session key to
 * request a verification code, and the code the user enters is then sent to confirm it. Two
 * network delegates run these steps and report back through onLoadFinish. A confirmed code copies
 * the number recorded at send time into the stored user. Every exit goes through finish, which
 * sets result 211, so callers using request code 21 handle skipping, a missing session key and
 * success alike.
 */
package com.vallalia.travelplan.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.AppState;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmClearableTextView;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.login.delegate.dc.LrBindMobileDelegateDC;
import com.vallalia.travelplan.login.delegate.dc.LrUpdateMobileDelegateDC;
import com.vallalia.travelplan.login.util.LrCountDownRunner;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrBindMobileActivity extends CmBaseActivity {

  /**
   * The shorter overloads use request code 21, the code LoginActivity and LrBindQunarActivity
   * handle in onActivityResult.
   */
  public static void from(Activity activity, String sessionKey) {
    from(activity, sessionKey, 21);
  }

  public static void from(Activity activity, String sessionKey, int code) {
    Intent intent = new Intent(activity.getApplicationContext(), LrBindMobileActivity.class);
    intent.putExtra("session_key", sessionKey);
    activity.startActivityForResult(intent, code);
  }

  public static void from(Fragment fragment, String sessionKey) {
    from(fragment, sessionKey, 21);
  }

  public static void from(Fragment fragment, String sessionKey, int code) {
    Intent intent = new Intent(fragment.getContext().getApplicationContext(), LrBindMobileActivity.class);
    intent.putExtra("session_key", sessionKey);
    fragment.startActivityForResult(intent, code);
  }

  protected String lrSessionKey;
  /**
   * Number captured when the latest code was sent. onLoadFinish stores this value, not whatever
   * the field holds at confirm time.
   */
  private String lrSentMobile;

  @ViewInject(id = R.id.lrMobile)
  protected CmClearableTextView lrMobile;
  @ViewInject(id = R.id.lrCaptchaCode)
  protected CmClearableTextView lrCaptchaCode;
  @ViewInject(id = R.id.lrSend)
  protected TextView lrSend;
  @ViewInject(id = R.id.lrExecutor)
  protected TextView lrExecutor;
  @ViewInject(id = R.id.lrMore)
  protected TextView lrMore;
  protected LrCountDownRunner lrCountDownRunner;
  protected InputWatcher lrWatcher;

  protected LrBindMobileDelegateDC lrBindMobileDelegateDC;
  protected LrUpdateMobileDelegateDC lrUpdateMobileDelegateDC;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lr_bind_mobile);

    lrSessionKey = getIntentStringValue("session_key");
    // Without a session key nothing can be bound, so the screen closes at once, still returning
    // 211 through finish.
    if (StringUtil.isEmpty(lrSessionKey)) finish();
    else {
      TitleBarItem skip = new TitleBarItem(getApplicationContext());
      skip.setOnClickListener(this);
      skip.setId(R.id.atom_gl_Jump);
      skip.setTextTypeItem(R.string.atom_gl_Jump);
      pSetTitleBar(getString(R.string.lrBindMobile), false, skip);

      // The countdown runner drives the send button's text, starting from the get-code hint.
      lrCountDownRunner = new LrCountDownRunner(lrSend, R.string.lrHintVCodeGet);
      lrSend.setText(R.string.lrHintVCodeGet);
      lrSend.setOnClickListener(this);
      lrExecutor.setOnClickListener(this);
      lrMore.setOnClickListener(this);

      lrWatcher = new InputWatcher(this);
      lrMobile.addTextChangedListener(lrWatcher);
      lrCaptchaCode.addTextChangedListener(lrWatcher);
    }
  }

  @Override
  protected void onDestroy() {
    TaskCanceller.cancel(lrBindMobileDelegateDC);
    TaskCanceller.cancel(lrUpdateMobileDelegateDC);
    TaskCanceller.cancel(lrCountDownRunner);
    super.onDestroy();
  }

  @Override
  public void finish() {
    // Set on every finish, the skip button included, so the caller reacts the same way as after a
    // successful bind.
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
      case R.id.lrSend: {
        // An empty number sends nothing. Otherwise the countdown restarts and any earlier send
        // task is cancelled, so onLoadFinish matches only the newest one.
        if (!StringUtil.isEmpty(AppInstallChecker.getText(lrMobile))) {
          lrCountDownRunner.reset(lrCountDownRunner);
          TaskCanceller.cancel(lrBindMobileDelegateDC);
          lrBindMobileDelegateDC = new LrBindMobileDelegateDC(getApplicationContext());
          lrBindMobileDelegateDC.setNetworkDelegateInterface(this);
          lrSentMobile = AppInstallChecker.getText(lrMobile);
          lrBindMobileDelegateDC.execute(lrSessionKey, lrSentMobile);
        }
        break;
      }
      case R.id.lrExecutor: {
        String captcha = AppInstallChecker.getText(lrCaptchaCode);
        // Only the captcha is required here. The number saved on success is the one the latest
        // code was requested for.
        if (!StringUtil.isEmpty(captcha)) {
          // The lock-up stays visible until onLoadFinish or onLoadFailed hides it.
          setLockUpContainerVisible(true);

          TaskCanceller.cancel(lrUpdateMobileDelegateDC);
          lrUpdateMobileDelegateDC = new LrUpdateMobileDelegateDC(getApplicationContext());
          lrUpdateMobileDelegateDC.setNetworkDelegateInterface(this);
          lrUpdateMobileDelegateDC.execute(lrSessionKey, captcha);
        }
        break;
      }
      case R.id.lrMore: {
        SaWebActivity.from(this, "https://review.travel.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      default:
        break;
    }
  }

  @Override
  public void onLoadFinish(Context context, NetworkTask task) {
    // Results are told apart by equalsTask against the current delegate of each step. A successful
    // send shows nothing here; only failures show a toast.
    if (lrBindMobileDelegateDC != null && lrBindMobileDelegateDC.equalsTask(task)) {
      String message = lrBindMobileDelegateDC.get();
      if (!lrBindMobileDelegateDC.isSuccess()) {
        showToast(message);
        // Inner error code 22011 also cancels the countdown; other failures leave it running.
        if (lrBindMobileDelegateDC.innerErrorCode == 22011)
          TaskCanceller.cancel(lrCountDownRunner);
      }
    } else if (lrUpdateMobileDelegateDC != null && lrUpdateMobileDelegateDC.equalsTask(task)) {
      setLockUpContainerVisible(false);
      String message = lrUpdateMobileDelegateDC.get();
      if (lrUpdateMobileDelegateDC.isSuccess()) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        // With no stored user, the number is not saved and loginState is unchanged, but the screen
        // still finishes.
        if (userInfo != null) {
          userInfo.mobile = lrSentMobile;
          UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo, false);
          AppState.loginState = 4;
        }
        finish();
      } else showToast(message);
    }
  }

  @Override
  public void onLoadFailed(Context context, NetworkTask task) {
    // Hides the lock-up when either task fails; no message is shown.
    setLockUpContainerVisible(false);
  }
}

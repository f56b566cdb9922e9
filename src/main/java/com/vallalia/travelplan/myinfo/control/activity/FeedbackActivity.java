/*
 * Collects a feedback text and a contact, then sends them through FeedbackDelegateDC with this
 * activity as its LoadListener. The send button in the title bar starts disabled. A click checks
 * both fields, saves the contact, disables the button and shows the progress bar. Every load
 * callback hides the bar and re-enables the button. Only a finished load with error code 0 closes
 * the screen.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.myinfo.delegate.dc.FeedbackDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class FeedbackActivity extends Activity implements View.OnClickListener, LoadListener {

	CustomTitleView titleView;
	EditText contentEdit;
	private EditText contactEdit;
	TextView leftWordsText;

	private ProgressBar progressBar;
	private FeedbackDelegateDC feedbackDelegate;

	/**
	 * The limit is shown in leftWordsText at start; LeftWordsTextWatcher is created with this
	 * activity and watches the content field.
	 */
	int maxLength = 200;

	@Override
	public void onClick(View view) {
		// Only the title bar's right button is registered with this listener.
		if (view.getId() == titleView.getRightButton().getId()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Both checks trim, so a field holding only spaces counts as empty and stops the send
			// with a toast.
			if (contentEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(this, R.string.no_content, Toast.LENGTH_SHORT).show();
				return;
			} else if (contactEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, R.string.no_contact, Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored untrimmed before sending, so onCreate refills the contact field next time
			// even if the send fails.
			UserManager.saveContact(this, contactEdit.getText().toString());
			// Disabled until a load callback answers, so a second click cannot send again while
			// the request runs.
			titleView.getRightButton().setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			// The third array value is the result of UserManager.getUserId, passed after content
			// and contact.
			String sessionKey = UserManager.getUserId(getApplicationContext());
			feedbackDelegate.execute(new String[] { contentEdit.getText().toString(), contactEdit.getText().toString(),
					sessionKey });
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mi_feedback);
		// Built with the application context and given this activity as listener before any click
		// can call execute.
		feedbackDelegate = new FeedbackDelegateDC(getApplicationContext());
		feedbackDelegate.setNetworkDelegateInterface(this);
		titleView = (CustomTitleView) this.findViewById(R.id.feedback_title);
		titleView.getTitleTextView().setText(R.string.mi_feedback);
		titleView.getRightButton().setBackgroundResource(R.drawable.feedback_send);
		titleView.getRightButton().setVisibility(View.VISIBLE);
		titleView.getRightButton().setEnabled(false);
		contentEdit = (EditText) this.findViewById(R.id.feedback_content);
		contactEdit = (EditText) this.findViewById(R.id.feedback_contact);
		leftWordsText = (TextView) this.findViewById(R.id.feedback_leftwords);
		leftWordsText.setText(String.valueOf(maxLength));
		progressBar = (ProgressBar) this.findViewById(R.id.feedback_progress);
		// A contact saved by an earlier send is put back into the field.
		String contact = UserManager.getContact(this);
		if (!StringUtil.isEmpty(contact)) {
			contactEdit.setText(contact);
		}
		titleView.getRightButton().setOnClickListener(this);

		LeftWordsTextWatcher leftWordsTextWatcher = new LeftWordsTextWatcher(this);
		contentEdit.addTextChangedListener(leftWordsTextWatcher);
	}

	@Override
	public void onLoadCancel(Context context, LoadTask task) {
		titleView.getRightButton().setEnabled(true);
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.tp_error_net), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadFailed(Context context, LoadTask task) {
		titleView.getRightButton().setEnabled(true);
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.tp_error_net), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handled like a failure: network error toast, button back on, and false.
	 */
	@Override
	public boolean onLoadFileExisting(Context context, LoadTask task) {
		titleView.getRightButton().setEnabled(true);
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.tp_error_net), Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void onLoadFinish(Context context, LoadTask task) {
		titleView.getRightButton().setEnabled(true);
		progressBar.setVisibility(View.GONE);

		// get() is called before the error code and message are read from the delegate.
		feedbackDelegate.get();
		if (feedbackDelegate.getErrorCode() == 0) {
			Toast.makeText(this, R.string.content_send_success, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The delegate's error message is filled into the content_send_fail text, and the
			// screen stays open for another try.
			Toast.makeText(this, getString(R.string.content_send_fail, feedbackDelegate.getErrorMsg()), Toast.LENGTH_SHORT).show();
		}
	}

}

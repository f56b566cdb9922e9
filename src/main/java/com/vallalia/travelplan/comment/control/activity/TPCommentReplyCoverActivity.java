/*
 * A full-screen comment input that returns the typed text to whichever screen started it. onCreate
 * inflates the cover layout, focuses the text box and, if the starting Intent carries a "key_hint"
 * extra, shows it as the hint. onClick handles both the post button and the empty area around the
 * box. A post that passes the checks is returned under "key_result" with RESULT_OK, and the screen
 * closes. Tapping the empty area closes it without setting a result.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPCommentReplyCoverActivity extends Activity implements View.OnClickListener {

	private TextView postView;
	private EditText inputText;
	private RelativeLayout emptySpace;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.yCommentPost:
			// Trimmed so that text made only of spaces counts as empty; the length check below
			// measures the untrimmed text.
			final String str = String.valueOf(inputText.getText()).trim();
			if (StringUtil.isEmpty(str)) {
				Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_empty_content, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// ===== length check =====
			if (inputText.getText().length() >= 300) {
				Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_extra_word, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			final Intent intent = new Intent();
			final Bundle bundle = new Bundle();
			// The untrimmed text is what the caller receives.
			bundle.putString("key_result", inputText.getText().toString());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		// The post case has no break, so after setResult it falls into default and finish() closes
		// the screen; a click on the empty area only finishes.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_comment_cover);
		postView = (TextView) findViewById(R.id.yCommentPost);
		inputText = (EditText) findViewById(R.id.yCommentInputText);
		emptySpace = (RelativeLayout) findViewById(R.id.empty_space);

		postView.setOnClickListener(this);
		emptySpace.setOnClickListener(this);
		inputText.requestFocus();

		// Without extras there is no hint to apply.
		if (getIntent().getExtras() == null) {
			return;
		}
		if (getIntent().getExtras().containsKey("key_hint")) {
			inputText.setHint(getIntent().getExtras().getString("key_hint"));
		}
	}
}

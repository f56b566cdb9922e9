/*
 * Shows a tag-editing dialog. The dialog prefills an EditText from the "EXTRA_BUNDLE_TAG"
 * argument, focuses it shortly after creation, and hands the OK and cancel taps to listener
 * classes that each receive this fragment. isValidTag checks a candidate tag and shows one shared
 * toast when it fails. onStart sizes the window each time the dialog starts, and the callback is
 * stored only through setCallback.
 */
package com.vallalia.travelplan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.utils.TextLengthUtil;

import java.util.regex.Pattern;

public class MiTagDialogFragment extends DialogFragment {

    TagUpdateCallback callback;
    EditText tagEdit;

    // Only Chinese characters, letters, digits and underscores, with a measured length of at most 36
    static boolean isValidTag(MiTagDialogFragment fragment, String tag) {
        boolean valid = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9_]+$").matcher(tag).matches();
        // The length check runs only after the pattern matched. An empty tag already fails the
        // pattern, because the pattern needs at least one character.
        if (valid && TextLengthUtil.getLength(tag) > 36) {
            valid = false;
        }
        if (!valid) {
            // A pattern failure and a too-long tag both show this same toast.
            ToastUtil.show(fragment.getActivity(), R.string.atom_gl_fav_tag_limit_toast);
        }
        return valid;
    }

    public final void setCallback(TagUpdateCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This request comes before the inflated view is returned and set as the dialog's content,
        // because window features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.atom_gl_mi_fav_tag_update_dialog_fragment, container, false);

        tagEdit = (EditText) view.findViewById(R.id.tag_edit);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tag = bundle.getString("EXTRA_BUNDLE_TAG");
            if (!TextUtils.isEmpty(tag)) {
                tagEdit.setText(tag);
                // Places the cursor after the prefilled text, so typing appends to the existing
                // tag.
                tagEdit.setSelection(tag.length());
            }
        }
        // Focusing is deferred by 100 ms through FocusTagEditRunnable, so it runs after this view
        // has been returned and attached.
        tagEdit.postDelayed(new FocusTagEditRunnable(this), 100);

        TextView okView = (TextView) view.findViewById(R.id.tag_ok);
        TextView cancelView = (TextView) view.findViewById(R.id.tag_cancel);

        okView.setOnClickListener(new ConfirmTagClickListener(this));
        cancelView.setOnClickListener(new CancelTagClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // When there is no dialog or window, the method returns early and the default size is
        // kept.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is three quarters of the screen width, truncated. For example, 1080 px gives
        // 810 px, and the height wraps the content.
        int width = (int) (displayMetrics.widthPixels * 0.75);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
    }
}

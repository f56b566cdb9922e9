package com.vallalia.travelplan.qrn.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.travelplan.common.share.SchemaShareContainer;
import com.vallalia.travelplan.common.share.SchemaShareContentView;

/**
 * The share panel a React Native guide page opens: title, description, web URL and image URL
 * from the arguments; "image", a local file, becomes the shared picture when present.
 */
public class ShareDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        SchemaShareContentView.SchemaShareContent content = new SchemaShareContentView.SchemaShareContent();
        content.title = arguments.getString("title");
        content.description = arguments.getString("desc");
        content.webUrl = arguments.getString("webUrl");
        content.imageUrl = arguments.getString("imageUrl");
        String image = arguments.getString("image");
        if (!TextUtils.isEmpty(image)) {
            content.bitmap = BitmapFactory.decodeFile(image);
        }
        return new SchemaShareContainer(getActivity(), content);
    }
}

/*
 * Shows the details under each page of an image gallery: the position counter, the image
 * description, a source line with tappable user, book or comment links, and a link to more about
 * the place. All of it is rebuilt in xOnGalleryPageSelected each time a page is selected. That
 * method reads the page's PoiImage from the inherited builder and writes into views this class
 * injects, along with views it inherits. Every text view is reset with setText before any spans
 * are appended, so spans from the previous page never pile up.
 */
package com.vallalia.travelplan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class MtDetailsGalleryActivity extends XxGalleryActivity {
    @ViewInject(id = R.id.galleryDescScrollText)
    protected TextView descScrollText;
    @ViewInject(id = R.id.galleryDescScrollView)
    protected ScrollView descScrollView;
    @ViewInject(id = R.id.galleryPoiMore)
    protected TextView galleryPoiText;
    @ViewInject(id = R.id.galleryLine)
    protected View galleryLine;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void xOnGalleryPageSelected(final int position) {
        // The comment input loses focus and its writer is hidden on every page change, so an edit
        // started on one image does not stay open on the next.
        ctInputText.clearFocus();
        ctInputText.setWriterVisible(false);
        PoiImage image = null;
        try {
            // A position the builder cannot supply ends the method early, and the views keep
            // showing the previous page's content.
            image = builder.get(position);
        } catch (final IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return;
        }
        final String userId = image.userId;
        final int bookId = image.bookId;
        final int commentId = image.commentId;
        final int poiId = image.poiId;

        // The counter is 1-based against the total image count. For example, position 0 of 12
        // images shows "1/12".
        galleryPosition.setText("" + String.format("%d/%d", position + 1, builder.getImageSize()));

        if (image != null) {
            xOnGalleryVoteBubbleChanged(image);

            // The short description view is hidden and the scrollable one is shown in its place,
            // so long descriptions can scroll.
            galleryDesc.setVisibility(View.GONE);

            descScrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(image.desc)) {
                // 将\r\n转换成\n
                String descText = image.desc.replaceAll("\\\\r\\\\n", "\n");
                descScrollText.setText(descText);
            } else {
                descScrollText.setText("");
            }

            galleryResource.setVisibility(View.VISIBLE);
            galleryResource.setTextColor(ContextCompat.getColor(this, R.color.mp_collect_color));
            // setText clears the previous page's spans; the user and book or comment links below
            // are appended after this source label.
            galleryResource.setText(R.string.mt_image_source);
            if (!TextUtils.isEmpty(image.userName)) {
                SpannableString span = new SpannableString(image.userName);
                span.setSpan(new UserClickSpan(MtDetailsGalleryActivity.this, userId), 0, image.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                galleryResource.append(span);
            }
            // A book link is used only for a book of type 2 with a positive id. Otherwise, a place
            // name with a positive comment id gives a comment link followed by the comment suffix.
            // If neither holds, only the user link, if any, follows the label.
            if (!TextUtils.isEmpty(image.bookTitle) && bookId > 0 && image.bookType == 2) {
                galleryResource.append(" : ");
                SpannableString span = new SpannableString(image.bookTitle);
                span.setSpan(new BookClickSpan(MtDetailsGalleryActivity.this, bookId), 0, image.bookTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                galleryResource.append(span);
            } else if (!TextUtils.isEmpty(image.poiName) && commentId > 0) {
                galleryResource.append(" : ");
                SpannableString span = new SpannableString(image.poiName);
                span.setSpan(new CommentClickSpan(MtDetailsGalleryActivity.this, commentId), 0, image.poiName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                galleryResource.append(span);
                galleryResource.append(getString(R.string.mt_comment));
            }
            // With a transparent highlight, tapping a span leaves no colored background.
            galleryResource.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod routes taps on clickable spans to those spans; without it the
            // appended links would not respond.
            galleryResource.setMovementMethod(LinkMovementMethod.getInstance());
            galleryResource.setOnLongClickListener(new ResourceLongClickListener(this));

            if (!TextUtils.isEmpty(image.poiName)) {
                galleryLine.setVisibility(View.VISIBLE);
                galleryPoiText.setVisibility(View.VISIBLE);
                galleryPoiText.setText(R.string.mt_see_more);
                // The name is padded with a space on each side, but the span covers only the
                // leading space and the name. For example, "Park" becomes " Park " (length 6), and
                // the span covers indexes 0 to 5.
                SpannableString span = new SpannableString(" " + image.poiName + " ");
                span.setSpan(new PoiClickSpan(this), 0, image.poiName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                galleryPoiText.append(span);
                galleryPoiText.append(getString(R.string.mt_image_strategy));
                galleryPoiText.setOnClickListener(new PoiMoreClickListener(this, poiId));
            } else {
                // With no place name, both the link and its divider line are hidden, so nothing
                // from an earlier page remains.
                galleryPoiText.setVisibility(View.GONE);
                galleryLine.setVisibility(View.GONE);
            }
        }
    }
}

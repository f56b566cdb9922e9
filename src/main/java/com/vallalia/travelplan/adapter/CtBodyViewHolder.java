/*
 * Looks up its views once by id, registers itself as click listener on the tappable ones, and
 * dispatches their clicks by view id. Any of these views may be absent from a given row layout.
 * onBind stores the comment and position, then fills each present view, hiding text views that
 * would be empty. Actions reach the CtEventListener obtained through the adapter passed to
 * setAdapter. Clicks are therefore dropped until both setAdapter and onBind have run. The picture
 * thumbnails are rebuilt on every bind.
 */
package com.vallalia.travelplan.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.callback.CtEventListener;

/**
 * A comment row of a CtAdapter: author, text, pictures, time, place or resource, and the gallery,
 * vote, reply, share and delete actions, which go to the adapter's CtEventListener. Each row layout holds the
 * subset of these views it shows.
 */
public class CtBodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set by CtAdapter right after creation; until then getListener returns null.
     */
    protected CtAdapter ctAdapter;
    protected CtData ctData;
    /**
     * The adapter position from the last onBind, header row included.
     */
    protected int ctPosition;

    protected ImageView bodyAvatar;
    protected TextView bodyTitle;
    protected TextView bodyContent;
    protected TextView bodyDate;
    protected TextView bodyScore;
    protected TextView ctPoi;
    protected TextView ctResource;
    protected TextView bodyVote;
    protected TextView bodyReply;
    protected TextView bodyShare;
    protected TextView bodyDelete;
    protected ViewGroup bodyImages;

    public CtBodyViewHolder(View itemView) {
        super(itemView);
        bodyAvatar = (ImageView) itemView.findViewById(R.id.bodyAvatar);
        bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
        bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
        bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        bodyScore = (TextView) itemView.findViewById(R.id.bodyScore);
        ctPoi = (TextView) itemView.findViewById(R.id.ctPoi);
        ctResource = (TextView) itemView.findViewById(R.id.ctResource);
        bodyVote = (TextView) itemView.findViewById(R.id.bodyVote);
        bodyReply = (TextView) itemView.findViewById(R.id.bodyReply);
        bodyShare = (TextView) itemView.findViewById(R.id.bodyShare);
        bodyDelete = (TextView) itemView.findViewById(R.id.bodyDelete);
        bodyImages = (ViewGroup) itemView.findViewById(R.id.bodyImages);
        // Only these views get this holder as their listener, and null ones (absent from the
        // layout) are skipped. Content, date, score and pictures are not handled by onClick.
        for (View view : new View[]{bodyAvatar, bodyTitle, ctPoi, ctResource, bodyVote, bodyReply, bodyShare, bodyDelete}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setAdapter(CtAdapter ctAdapter) {
        this.ctAdapter = ctAdapter;
    }

    public CtData getData() {
        return ctData;
    }

    protected CtEventListener getListener() {
        // Returns null while no adapter is set, so every caller checks the result.
        return ctAdapter == null ? null : ctAdapter.getCallback();
    }

    /**
     * Fills the row from the comment; a dianping comment carries its author in userName/userImage,
     * others in ownerName/ownerImage.
     */
    public void onBind(CtData ctData, int position) {
        this.ctData = ctData;
        this.ctPosition = position;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to userName.
        String name = TextUtils.isEmpty(ctData.ownerName) ? ctData.userName : ctData.ownerName;
        setText(bodyTitle, name);
        setText(bodyContent, ctData.comment);
        setText(bodyDate, ctData.createTime);
        // A score of 0 or less becomes null, which makes setText hide the score view.
        setText(bodyScore, ctData.score > 0 ? String.valueOf(ctData.score) : null);
        setText(ctPoi, ctData.poiName);
        setText(ctResource, ctData.bookTitle);
        if (bodyVote != null) {
            bodyVote.setText(String.valueOf(ctData.likeCnt));
            bodyVote.setSelected(ctData.like);
            // With no adapter the vote stays visible; with one, visibility follows isLikeEnabled.
            bodyVote.setVisibility(ctAdapter == null || ctAdapter.isLikeEnabled() ? View.VISIBLE : View.GONE);
        }
        if (bodyReply != null) {
            bodyReply.setText(String.valueOf(ctData.replyCount));
        }
        // The instanceof test is false for a missing avatar or a plain ImageView, and in both
        // cases no image is loaded.
        if (bodyAvatar instanceof com.facebook.drawee.view.SimpleDraweeView) {
            String image = TextUtils.isEmpty(ctData.ownerImage) ? ctData.userImage : ctData.ownerImage;
            ((com.facebook.drawee.view.SimpleDraweeView) bodyAvatar).setImageURI(image);
        }
        if (bodyImages != null) {
            bindImages();
        }
    }

    /** The comment's pictures in a row; a tapped one opens the gallery at it. */
    private void bindImages() {
        bodyImages.removeAllViews();
        // Thumbnails are 64 dp square, e.g. 128 px at density 2, and the right margin is an eighth
        // of that side, 16 px.
        int size = (int) (64 * itemView.getResources().getDisplayMetrics().density);
        // A null imageList adds nothing. removeAllViews has already cleared the thumbnails from an
        // earlier bind.
        for (int i = 0; ctData.imageList != null && i < ctData.imageList.size(); i++) {
            com.facebook.drawee.view.SimpleDraweeView image = new com.facebook.drawee.view.SimpleDraweeView(itemView.getContext());
            image.setBackgroundColor(Color.LTGRAY);
            image.setImageURI(ctData.imageList.get(i).url);
            // The lambda needs an effectively final copy of the loop index.
            final int position = i;
            image.setOnClickListener(v -> {
                // The listener is looked up when the picture is tapped, not when it is bound.
                if (getListener() != null) {
                    getListener().onBodyGalleryClick(ctData, position);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 8;
            bodyImages.addView(image, params);
        }
    }

    protected static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // isEmpty covers both null and empty text.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        CtEventListener listener = getListener();
        // Taps before the first bind, or while no listener is set, are ignored.
        if (listener == null || ctData == null) {
            return;
        }
        int id = v.getId();
        // The avatar and the author name trigger the same action.
        if (id == R.id.bodyAvatar || id == R.id.bodyTitle) {
            listener.onBodyAvatarClick(ctData);
        } else if (id == R.id.ctPoi) {
            listener.onBodyPoiClick(ctData);
        } else if (id == R.id.ctResource) {
            listener.onBodyResourceClick(ctData);
        } else if (id == R.id.bodyVote) {
            listener.onBodyVoteClick(ctData);
        } else if (id == R.id.bodyReply) {
            // Only the reply action also passes the tapped view.
            listener.onBodyReplyClick(v, ctData);
        } else if (id == R.id.bodyShare) {
            listener.onBodyShareClick(ctData);
        } else if (id == R.id.bodyDelete) {
            listener.onBodyDeleteClick(ctData);
        }
    }
}

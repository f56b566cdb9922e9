/*
 * A creation bar that forwards taps on its memo, image, poi, experience and day buttons to an
 * NtClickListener. Each call carries the element, position and append flag last given through the
 * setters, while the plus button passes the container itself. setSubContainerVisible swaps between
 * the plus button and the sub-container of buttons, and setButtonsVisible chooses which of the
 * five buttons appear.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.NtClickListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class NtIssueCreateContainer extends RelativeLayout implements View.OnClickListener {

    public NtIssueCreateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_nt_create, this);
        // Runs after inflate so the views referenced by the ViewInject ids already exist.
        ViewInjector.inject(this);
        memoView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        poiView.setOnClickListener(this);
        experienceView.setOnClickListener(this);
        dayView.setOnClickListener(this);
        plusView.setOnClickListener(this);
    }

    public void setOnNtClickListener(NtClickListener listener) {
        clickListener = listener;
    }

    public void setElement(NoteElement element) {
        this.element = element;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every tap is ignored.
        if (clickListener != null) {
            switch (v.getId()) {
                case R.id.bodyCreatePlus:
                    // Hands over the tapped container rather than an element, position or append
                    // flag.
                    clickListener.nOnCreatePlusClick(this);
                    break;
                case R.id.bodyCreateMemo:
                    // element, position and append are passed as they stand, so the setters must
                    // be called before a tap; if never set, they are null, 0 and false.
                    clickListener.nOnCreateMemoClick(element, position, append);
                    break;
                case R.id.bodyCreateImage:
                    clickListener.nOnCreateImageClick(element, position, append);
                    break;
                case R.id.bodyCreatePoi:
                    clickListener.nOnCreatePoiClick(element, position, append);
                    break;
                case R.id.bodyCreateExperience:
                    clickListener.nOnCreateExperienceClick(element, position, append);
                    break;
                case R.id.bodyCreateDay:
                    clickListener.nOnCreateDayClick(element, position, append);
                    break;
            }
        }
    }

    public final void setSubContainerVisible(boolean visible) {
        // INVISIBLE keeps the hidden view's space, so swapping between the plus button and the
        // sub-container does not shift the layout; exactly one of the two is visible.
        subContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        plusView.setVisibility(!visible ? VISIBLE : INVISIBLE);
    }

    public final void setButtonsVisible(boolean memo, boolean image, boolean poi, boolean experience, boolean day) {
        // GONE removes a hidden button's space, so the remaining buttons close up.
        memoView.setVisibility(memo ? VISIBLE : GONE);
        imageView.setVisibility(image ? VISIBLE : GONE);
        poiView.setVisibility(poi ? VISIBLE : GONE);
        experienceView.setVisibility(experience ? VISIBLE : GONE);
        dayView.setVisibility(day ? VISIBLE : GONE);
    }

    @ViewInject(R.id.bodyCreateSubContainer)
    protected ViewGroup subContainer;
    @ViewInject(R.id.bodyCreateMemo)
    protected ViewGroup memoView;
    @ViewInject(R.id.bodyCreateImage)
    protected ViewGroup imageView;
    @ViewInject(R.id.bodyCreatePoi)
    protected ViewGroup poiView;
    @ViewInject(R.id.bodyCreateExperience)
    protected ViewGroup experienceView;
    @ViewInject(R.id.bodyCreateDay)
    protected ViewGroup dayView;
    @ViewInject(R.id.bodyCreatePlus)
    protected ImageView plusView;
    /**
     * Context passed to every sub-button callback, as set by the caller.
     */
    protected NoteElement element;
    protected boolean append;
    protected int position;
    protected NtClickListener clickListener;

}

/*
 * Base for the debug screens. It builds a vertical contentLayout whose first child is an inflated
 * title bar with a back button and a title view. Subclasses call super.onCreateView first, add
 * their views to contentLayout, and return their own root. Clicking back finishes the host
 * activity.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.hy.HyIds;
import com.lantalio.hy.HyLayouts;

public class DebugBaseFragment extends QFragment implements View.OnClickListener
{
    private LinearLayout titleBar;

    private TextView titleView;

    private ImageView backButton;

    protected LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent because it is added to contentLayout by hand on the next line.
        titleBar = (LinearLayout) inflater.inflate(HyLayouts.pub_hy_debug_title, null);
        contentLayout.addView(titleBar);
        backButton = (ImageView) titleBar.findViewById(HyIds.pub_hy_debug_title_back);
        titleView = (TextView) titleBar.findViewById(HyIds.pub_hy_debug_title_name);
        backButton.setOnClickListener(this);
        // The subclasses shown ignore this return value and return their own view instead.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {
        QASMDispatcher.dispatchVirtualMethod(this, v,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
        // Only the back button is wired to this listener here, and clicks from other ids are
        // ignored.
        if (v.getId() == HyIds.pub_hy_debug_title_back)
        {
            getActivity().finish();
        }
    }

    /**
     * titleView is assigned in onCreateView, so this must not be called before that has run.
     */
    public final void setTitleText(String text)
    {
        titleView.setText(text);
    }
}

/*
 * Lists native components for debugging. It parses the application's component JSON into
 * ComponentInfo objects and lets ComponentLoader combine them with the "data" folder under the
 * app's external files directory. The result is shown through ComponentAdapter, and taps are
 * handled by a ComponentItemClickListener that holds this fragment.
 */
package com.lantalio.hy.debug.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.HyIds;
import com.lantalio.hy.HyLayouts;
import com.lantalio.hy.debug.fragment.adapter.ComponentAdapter;
import com.lantalio.hy.debug.fragment.model.ComponentInfo;
import com.lantalio.hy.debug.fragment.util.ComponentLoader;
import com.lantalio.hy.util.HyLog;

import java.io.File;
import java.util.List;

public class DebugComponetFragment extends DebugBaseFragment
{
    Context context;

    private View rootView;

    private ListView listView;

    List<ComponentInfo> components;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true this returns contentLayout, so rootView also holds the base title
        // bar.
        rootView = inflater.inflate(HyLayouts.pub_hy_fragment_component, contentLayout, true);
        context = inflater.getContext();
        listView = (ListView) rootView.findViewById(HyIds.pub_hy_lv_activity_component);
        setTitleText("Native组件");
        try
        {
            // A parse failure is only logged, which leaves components without a new value and
            // skips setting the adapter.
            components = JSONArray.parseArray(QApplication.getComponentJson(), ComponentInfo.class);
        }
        catch (Exception e)
        {
            HyLog.e("wt", "", e);
        }
        // With no components the list stays without an adapter, but the click listener below is
        // still installed.
        if (components != null)
        {
            // ComponentLoader's result replaces the parsed list, and the adapter shows that
            // result.
            components = ComponentLoader.load(components, new File(getActivity().getExternalFilesDir(null), "data"));
            listView.setAdapter(new ComponentAdapter(context, components));
        }

        listView.setOnItemClickListener(new ComponentItemClickListener(this));

        return rootView;
    }
}

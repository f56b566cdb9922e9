/*
 * Keeps per-type debug log lists and titles in static maps shared across the process, and shows
 * the list for one type. Any code can fill the maps through addInfo and setTitle. onCreateView
 * reads the "type" intent extra (-1 if absent), applies the registered title if there is one, and
 * lists that type's entries through LogAdapter, or shows an empty list.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantalio.hy.HyIds;
import com.lantalio.hy.HyLayouts;
import com.lantalio.hy.debug.fragment.adapter.LogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeInfoFragment extends DebugBaseFragment{
    private ListView listView;
    private View infoView;
    private static Map<Integer, List<String>> debugInfos = new HashMap<Integer, List<String>>();
    private static Map<Integer, String> titles = new HashMap<Integer, String>();
    private int type;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        type = getActivity().getIntent().getIntExtra("type", -1);
        // With attachToRoot true, inflate returns contentLayout itself, so the returned view
        // includes the base title bar.
        infoView = inflater.inflate(HyLayouts.pub_hy_fragment_debug_info, contentLayout, true);
        listView = (ListView) infoView.findViewById(HyIds.pub_hy_lv_fra_debug_info);

        // 设置title文字
        if (!TextUtils.isEmpty(titles.get(type))) {
            setTitleText(titles.get(type).toString());
        }

        // For a known type the adapter gets the stored list itself rather than a snapshot.
        List<String> info = debugInfos.get(type);
        if(null == info)
        {
            info = new ArrayList<String>();
        }
        LogAdapter debugAdapter = new LogAdapter(this.getActivity(), info);
        listView.setAdapter(debugAdapter);
        return infoView;
    }

    /**
     * 添加日志信息
     */
    public static void addInfo(int type, String logInfo) {
        // This fresh list is used only when the type is new; otherwise the stored list is fetched
        // and appended to.
        List<String> infos = new ArrayList<String>();
        if (debugInfos.containsKey(type)) {
            infos = debugInfos.get(type);
            infos.add(logInfo);
            // Caps each type at 200 entries: adding the 201st drops the oldest at index 0.
            while (infos.size() > 200) {
                infos.remove(0);
            }
        } else {
            infos.add(logInfo);
            debugInfos.put(type, infos);
        }
    }

    /**
     * 设置主题
     */
    public static void setTitle(int type, String title) {
        // Null or empty titles are ignored, so an earlier title for that type is kept.
        if (!TextUtils.isEmpty(title)) {
            titles.put(type, title);
        }
    }
}

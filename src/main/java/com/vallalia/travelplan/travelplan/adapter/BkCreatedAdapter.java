/*
 * Shows a list of BkOverview entries, each row giving the title, destination cities, a start date
 * with day count and, for one book type, an avatar image. The backing list is built by appending
 * through setList and add, can be changed at an index with set, ordered with sort and emptied by
 * release. getView looks up each widget afresh on every bind and skips any the layout lacks.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BkCreatedAdapter extends BaseAdapter implements Releasable
{
    protected Context context;
    protected List<BkOverview> bkList;

    public BkCreatedAdapter(Context context)
    {
        this.context = context;
        this.bkList = new ArrayList<BkOverview>();
    }

    @Override
    public void release()
    {
        ArrayUtility.clear(bkList);
    }

    public void setList(List<BkOverview> list)
    {
        // Appends rather than replaces: calling setList with [a] and then [b] leaves [a, b], and a
        // null list is ignored.
        if(list != null)
            this.bkList.addAll(list);
    }

    public void add(BkOverview bk)
    {
        if(bkList != null)
            bkList.add(bk);
    }
    public void set(int index, BkOverview bk)
    {
        if(bkList != null)
            bkList.set(index, bk);
    }
    public void sort()
    {
        // Uses the natural order of BkOverview, so the overview type must be Comparable.
        if(bkList != null)
            Collections.sort(bkList);
    }

    @Override
    public int getCount()
    {
        return bkList == null ? 0 : bkList.size();
    }

    @Override
    public BkOverview getItem(int i)
    {
        return bkList == null ? null : bkList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        // Rows are reused without a holder, so each bind below resets every widget it touches.
        if(convertView == null)
            view = View.inflate(context, R.layout.bk_created_adapter, null);
        else
            view = convertView;

        BkOverview overview = getItem(position);

        TextView bodyTitle = (TextView) view.findViewById(R.id.bodyTitle);
        if(bodyTitle != null)
            bodyTitle.setText(overview.title);

        TextView bodyCities = (TextView) view.findViewById(R.id.bodyCities);
        if(bodyCities != null)
        {
            // Cities are stored tab-separated, so a value of Paris, tab, Lyon shows as Paris -
            // Lyon; an empty value clears the text so a recycled row drops its old cities.
            if(StringUtil.isEmpty(overview.destCities))
                bodyCities.setText(null);
            else
                bodyCities.setText(overview.destCities.replaceAll("\t", " - "));
        }

        TextView bodyRoute = (TextView) view.findViewById(R.id.bodyRoute);
        if(bodyRoute != null)
        {
            // The day count is clamped to at least 1, so a routeDays of 0 or less still formats as
            // one day; the resulting pattern is then applied to the start time sTime.
            String format = context.getString(R.string.bkStartRoute, Math.max(1, overview.routeDays));
            bodyRoute.setText(DateFormatUtility.format(overview.sTime, format));
        }

        ImageView bodyAvatar = (ImageView) view.findViewById(R.id.bodyAvatar);
        if(bodyAvatar != null)
        {
            // Only bookType 2 shows an avatar, using a built-in drawable when the image URL is
            // empty; every other type hides the view, which also clears an avatar left on a
            // recycled row.
            if(overview.bookType == 2)
            {
                bodyAvatar.setVisibility(View.VISIBLE);
                if(ImageLoader.isEmpty(overview.imageUrl))
                    bodyAvatar.setImageResource(R.drawable.atom_gl_camel_rect_solid);
                else if(overview.imageUrl == null)
                    bodyAvatar.setImageResource(R.drawable.atom_gl_camel_rect_solid);
                else
                {
                    bodyAvatar.setVisibility(View.VISIBLE);
                    CmImageDelegate.from(context, bodyAvatar, overview.imageUrl, R.drawable.atom_gl_camel_rect_solid, null);
                }
            }
            else
                bodyAvatar.setVisibility(View.GONE);
        }
        return view;
    }
}

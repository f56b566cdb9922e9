/*
 * Builds a flat, horizontally scrolled strip of cards from a pinned element list. Each card is
 * itself a TPHoriElementModel of one of four types: a date header, a collect header, a POI info
 * card or an image. The owning instance keeps the cards in its own list, which exists only between
 * create and release, so create must run before initWithElement or every add is refused. Each card
 * keeps dayOrder and elementIndex to point back to its day and its position in the source list,
 * and width holds its pixel width.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.content.res.Resources;
import android.util.TypedValue;

import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TPHoriElementModel implements ITPOwner
{
    /**
     * Null until create and again after release. Cards made by initWithElement never get their own
     * list, so their size is 0 and add on them returns false.
     */
    private List<TPHoriElementModel> list;

    //poi模式
    private int                      avatar;
    private String                   title;
    private String                   memo;
    //图片模式
    private String                   imageUrl;
    //横向滚动整个元素控件宽度
    private int                      width;
    //时间戳模式
    private long                     date;

    //所有模式
    private int                      type;

    private int                      dayOrder;
    private int                      elementIndex;

    /**
     * The type decides which fields a card fills. DATE and COLLECT set date, INFO sets avatar,
     * title and memo, and IMAGE sets imageUrl and memo.
     */
    public static final int          TYPE_MODEL_DATE    = 1;
    public static final int          TYPE_MODEL_INFO    = 2;
    public static final int          TYPE_MODEL_IMAGE   = 3;
    public static final int          TYPE_MODEL_COLLECT = 4;

    @Override
    public void create()
    {
        list = new ArrayList<TPHoriElementModel>();
    }

    @Override
    public void release()
    {
        CollectionUtil.clear(list);
        list = null;
    }

    @Override
    public int size()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean add(ITPOwner owner)
    {
        // Casts to TPHoriElementModel, so passing another ITPOwner implementation throws
        // ClassCastException. While list is null it returns false without adding.
        return list == null ? false : list.add((TPHoriElementModel) owner);
    }

    @Override
    public TPHoriElementModel get(int position)
    {
        return CollectionUtil.isOutOfRange(list, position) ? null : list.get(position);
    }

    /**
     * Appends to whatever the list already holds without clearing it first, so calling it twice
     * repeats the strip. A null ele adds nothing.
     */
    public void initWithElement(TPElementPinned ele, Resources res)
    {
        if (ele != null)
        {
            // Fixed widths are converted from dp to pixels using the screen density. At density
            // 2.0, for example, the 180dp header becomes 360px and the 280dp info card 560px;
            // 600dp is used only as the image fallback.
            int maxImgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, res
                    .getDisplayMetrics());
            int dateWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, res.getDisplayMetrics());
            int infoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, res.getDisplayMetrics());
            int size = ele.size();
            TPHoriElementModel hem;

            for (int i = 0; i < size; i++)
            {
                TPElementPinned element = ele.get(i);
                // An element gets a header when it is first, or when its section starts at a
                // different position than the previous element's section. With sections starting
                // at 0 and 3, elements 0 and 3 get headers and 1, 2 and 4 do not.
                boolean entry = i == 0;
                if (entry == false)
                {
                    entry = ele.getPositionForSection(ele.getSectionForPosition(i)) != ele.getPositionForSection(ele
                            .getSectionForPosition(i - 1));
                }

                //type : date
                if (entry)
                {
                    hem = new TPHoriElementModel();
                    hem.setDayOrder(element.getDayOrder());
                    hem.setDate(element.getDate());
                    hem.setElementIndex(i);
                    hem.setWidth(dateWidth);
                    // The header is typed COLLECT instead of DATE when the section's first element
                    // is a collect element; both types carry the date.
                    hem.setType(element.isCollect() ? TPHoriElementModel.TYPE_MODEL_COLLECT : TPHoriElementModel.TYPE_MODEL_DATE);

                    this.add(hem);
                }

                //type : desc
                if (element.getPoi() != null)
                {
                    hem = new TPHoriElementModel();
                    hem.setDayOrder(element.getDayOrder());
                    hem.setElementIndex(i);
                    hem.setAvatar(element.getPoi().avtor());
                    String poiTitle = element.getPoi().title(res);
                    hem.setTitle(poiTitle);
                    String memo = element.getPoi().getMemo();
                    hem.setMemo(memo);
                    hem.setWidth(infoWidth);
                    hem.setType(TPHoriElementModel.TYPE_MODEL_INFO);

                    this.add(hem);

                    //type : image
                    int imgSize = element.getPoi().getImages() == null ? 0 : element.getPoi().getImages().size();
                    for (int j = 0; j < imgSize; j++)
                    {
                        TPPoiImage image = (TPPoiImage) element.getPoi().getImages().get(j);
                        if (image != null)
                        {
                            hem = new TPHoriElementModel();
                            hem.setDayOrder(element.getDayOrder());
                            hem.setElementIndex(i);
                            hem.setImageUrl(image.getUrl());
                            hem.setMemo(image.getDesc());
                            hem.setType(TPHoriElementModel.TYPE_MODEL_IMAGE);
                            // Images with known dimensions keep their aspect ratio, scaled to the
                            // full display height. An 800 by 600 image on a 1920-pixel-high
                            // display gets 800*1920/600 = 2560px. A zero width or height takes the
                            // 600dp fallback, which also avoids dividing by zero.
                            if (image.getWidth() != 0 && image.getHeight() != 0)
                            {
                                hem.setWidth(image.getWidth() * ScreenUtil.getDisplayHeight() / image.getHeight());
                            }
                            else
                            {
                                hem.setWidth(maxImgWidth);
                            }

                            this.add(hem);
                        }
                    }
                }
            }
        }
    }

    public int getAvatar()
    {
        return avatar;
    }

    public void setAvatar(int avatar)
    {
        this.avatar = avatar;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public int getDayOrder()
    {
        return dayOrder;
    }

    public void setDayOrder(int dayIndex)
    {
        this.dayOrder = dayIndex;
    }

    public int getElementIndex()
    {
        return elementIndex;
    }

    public void setElementIndex(int elementIndex)
    {
        this.elementIndex = elementIndex;
    }
}

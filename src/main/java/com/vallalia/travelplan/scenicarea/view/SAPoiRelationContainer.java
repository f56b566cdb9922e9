/*
 * Draws relevance bars. createView inflates one row for a SaPoiRelation and sets its name and
 * percent text. It also hands the percent and a color string to the SAPoiRelationContainer inside
 * the row, whose onDraw fills that share of its width.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaPoiRelation;

/**
 * 相关度容器，绘制相关度色块
 */
@SuppressLint("DrawAllocation")
public class SAPoiRelationContainer extends LinearLayout {

    /**
     * Bar length as a percent of the view width; at least 1 once set.
     */
    private int percentLength;
    private String percentColor;

    public SAPoiRelationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default when it has no background; clearing that flag makes
        // the bar get drawn.
        setWillNotDraw(false);
    }

    public static View createView(Context context, SaPoiRelation poiRelation, String relativeType) {
        // 添加相关内容
        View item = LayoutInflater.from(context).inflate(R.layout.sa_poi_detail_relative, null);
        item.setTag(poiRelation);

        // 相关度
        int relatePercent = (int) (poiRelation.getRelated() * 100);

        SAPoiRelationContainer conatier = (SAPoiRelationContainer) item.findViewById(R.id.yPoiDetailRelativePercent);
        if (conatier != null) {
            conatier.setRelativePercentLength(relatePercent);
            conatier.setRelativePercentColor(relativeType);
        }
        // 名称
        TextView nameView = (TextView) item.findViewById(R.id.yPoiDetailNameTextView);
        if (nameView != null) {
            nameView.setText(poiRelation.getName());
        }
        // 文字
        TextView relevanceView = (TextView) item.findViewById(R.id.yPoiDetailRateTextView);
        if (relevanceView != null) {
            relevanceView.setText(StringUtil.concat(new String[]{String.valueOf(relatePercent), "%"}));
        }
        return item;
    }

    /**
     * 设置百份比
     */
    public void setRelativePercentLength(int percentLength) {
        // Zero or negative values become 1, so a sliver of the bar is still drawn.
        this.percentLength = percentLength > 0 ? percentLength : 1;
    }

    public void setRelativePercentColor(String percentColor) {
        this.percentColor = percentColor;
    }

    /**
     * 绘制相关度状态
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!StringUtil.isEmpty(percentColor)) {
            Paint rectPaint = new Paint();
            rectPaint.setStyle(Paint.Style.FILL);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
            // color.
            rectPaint.setColor(Color.parseColor(percentColor));
            // The filled width is width * percent / 100 in integer math, starting at the left
            // edge: a 200 px view at 45 gives a 90 px bar.
            Rect rect = new Rect(0, 0, getWidth() * percentLength / 100, getHeight());
            canvas.drawRect(rect, rectPaint);
        }
    }
}

/*
 * A text view that, after each draw, places an outside image at the end of its text. It does this
 * by writing the top and left margins of that image's layout params. The image must be set through
 * setHeaderJuryReasonEnd and must carry ConstraintLayout.LayoutParams. Nothing moves while the
 * image is null, the text is empty or there is no layout yet.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 美食林评委推荐文本展示
 */
public class PoiMeiShiLinJuryReasonTextView extends AppCompatTextView {

    protected ImageView headerJuryReasonEnd;

    public PoiMeiShiLinJuryReasonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderJuryReasonEnd(ImageView headerJuryReasonEnd) {
        this.headerJuryReasonEnd = headerJuryReasonEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (headerJuryReasonEnd != null && !TextUtils.isEmpty(getText())) {
            Layout layout = getLayout();
            if (layout != null) {
                int lineBottom, x;
                float offset = 0;

                int length = getText().length();
                // The offset equal to the text length is the end of the text, so this is the last
                // line. With length 1, the two-character check below is skipped and x is the end
                // of the text.
                int line = layout.getLineForOffset(length);

                //末尾两个字符在同一行时,以倒数第二个字符为准并加上其宽度的2/3
                if (length >= 2 && line == layout.getLineForOffset(length - 2)) {
                    length -= 2;
                    String lastOne = getText().toString().substring(length, length + 1);
                    offset = getPaint().measureText(lastOne) * 2f / 3f;
                }

                // Despite its name, lineBottom holds the top of the last line, so the image's top
                // lines up with that line.
                lineBottom = getLayout().getLineTop(line);
                // Example: "abcdef" on one line gives length 4, the position before 'e', plus two
                // thirds of the width of 'e'.
                x = (int) (getLayout().getSecondaryHorizontal(length) + offset);


                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) headerJuryReasonEnd.getLayoutParams();
                lp.topMargin = lineBottom;
                lp.leftMargin = x;

                headerJuryReasonEnd.setLayoutParams(lp);
            }
        }
    }
}

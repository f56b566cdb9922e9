/*
 * Edits the memo of one trip element. from() records a statistic and opens the screen only for a
 * non-null poi, passing just the element id, so onCreate reloads the element row by dbId and
 * parses its poi JSON to pre-fill the input. If no row is found the screen finishes at once. Done
 * writes the memo back into the poi JSON, saves the row, refreshes the book's local update time
 * and always finishes.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.helper.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.view.TrBookElementMemoInputText;

public class TrBookElementMemoActivity extends TrBaseActivity implements View.OnClickListener {

    private AbstractTPPoi yDataPoi;     //景点内容

    private TrBookElementMemoInputText yUpdateMemoInputText;

    private TrBookElementModel yBookElementModel;


    /**
     * The passed poi is used only for the statistic and the null guard; the screen edits the poi
     * it parses from the stored row.
     */
    public static void from(Context context, AbstractTPPoi poi, int elementID) {
        if (poi != null) {
            //统计（景点备注）
            TrBookStatisticsHelper.recordMemoOpen(context, poi);

            Intent intent = new Intent(context, TrBookElementMemoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_ELEMENT_ID", elementID);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yUpdateMemoDone:
                // Saving needs both the parsed poi and the input view; otherwise the tap just
                // closes the screen.
                if (yDataPoi != null && yUpdateMemoInputText != null) {
                    //保存内容
                    yDataPoi.setMemo(String.valueOf(yUpdateMemoInputText.getText()));

                    //更新景点数据
                    if (yBookElementModel != null) {
                        // The whole poi is re-serialized, replacing the stored JSON, and the
                        // command value is appended before the row is saved.
                        yBookElementModel.setPoi(JSON.toJSONString(yDataPoi));
                        yBookElementModel.appendCommand(2);

                        //保存到数据库
                        new TrBookElementDao(getApplicationContext()).insertOrUpdate(yBookElementModel);

                        //更新book表的local_utime
                        TrBookDao bookDao = new TrBookDao(this.getApplicationContext());
                        // The book row is looked up through TripActivity.getBook(), not through
                        // the element row; a missing book row skips the time update.
                        TrBookModel model = bookDao.getByPlanId(TripActivity.getBook());
                        if (model != null) {
                            model.setLocalUTime(System.currentTimeMillis());
                            bookDao.insertOrUpdate(model);
                        }
                    }
                }
                // Runs whether or not anything was saved.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_book_element_memo);

        //获取备注的景点
        yBookElementModel = new TrBookElementDao(getApplicationContext()).queryById(dbId);
        if (yBookElementModel != null) {
            // The done listener is attached only when a row exists; without one the screen closes
            // below.
            setOnClickListener(R.id.yUpdateMemoDone, this);

            yDataPoi = TPPoiFastParser.get(yBookElementModel.getPoi());

            yUpdateMemoInputText = (TrBookElementMemoInputText) findViewById(R.id.yUpdateMemoInputText);
            if (yUpdateMemoInputText != null) {
                yUpdateMemoInputText.setUpdateMemoInputTextCounter((TextView) findViewById(R.id
                        .yUpdateMemoInputTextCounter));
                // The existing memo and its counter are shown only when the memo is non-empty.
                if (yDataPoi != null && !StringUtil.isEmpty(yDataPoi.getMemo())) {
                    //显示备注
                    yUpdateMemoInputText.setText(yDataPoi.getMemo());

                    //显示计数
                    yUpdateMemoInputText.setContentCounterText(true);
                }
            }

            final TextView yTitle = (TextView) findViewById(R.id.yBookElementMemoTitle);
            if (yTitle != null && yDataPoi != null) {
                // The title combines the poi's type name with its own title.
                yTitle.setText(getString(R.string.tp_poi_display_title, getString(yDataPoi.typeName()),
                        yDataPoi.title(getResources())));
            }
        } else {
            finish();
        }
    }

    @Override
    public void release() {
        // This screen's views and poi are released and its references dropped before the base
        // release runs last.
        setOnClickListener(R.id.yUpdateMemoDone, null);

        ReleaseUtil.release(yUpdateMemoInputText);

        ReleaseUtil.release(yDataPoi);

        yUpdateMemoInputText = null;

        yDataPoi = null;

        yBookElementModel = null;

        super.release();
    }
}

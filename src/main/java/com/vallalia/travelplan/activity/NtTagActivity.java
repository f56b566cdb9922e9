/*
 * Edits a note's tags: spending per person, one actor type and one trip type, chosen from two
 * grids. onCreate loads the overview by dbId into bkOverview and starts a network request for the
 * option lists. On success the delegate's get fills the lists. If that fails, or the actor list
 * comes back empty, loadList reads both lists from the bundled bk-preference.txt JSON asset.
 * initPreference then adds Done, fills the price field and binds both grids, so the adapters exist
 * only after one of the load callbacks. Grid taps toggle a single selection into bkOverview. Done
 * compares it with a fresh read of the record, and saves and returns 11193 only when something
 * differs.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.overview.OverviewDao;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.travelplan.delegate.dc.BkEditCategoryDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkPreference;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtTagActivity extends CmBaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(value = R.id.tagAvgInput)
    protected EditText tagAvgInput; //人均消费

    @ViewInject(value = R.id.tagActorContainer)
    protected GridView tagActorContainer;//角色选项列表

    @ViewInject(value = R.id.tagFormContainer)
    protected GridView tagFormContainer;//形式选项列表

    protected List<BkPreference> bkActorTypeList; //角色选项列表缓存

    protected List<BkPreference> bkTripTypeList; //形式选项列表缓存

    protected PreferenceAdapter actorPreferenceAdapter;

    protected PreferenceAdapter formPreferenceAdapter;

    /**
     * Grid taps change this copy in memory; Done compares it with a newly loaded record to find
     * changes.
     */
    protected BkOverview bkOverview; //本地数据缓存（用于修改之后对比）

    protected BkEditCategoryDelegateDC bkEditCategoryDelegateDC; //分类选项的网络请求

    /**
     * The argument order here is book, then id.
     */
    public static void from(NoteMainActivity context, int book, int id) {

        Intent intent = new Intent(context, NtTagActivity.class);
        intent.putExtra("EXTRA_BOOK_ID", book);
        intent.putExtra("EXTRA_ID", id);
        context.startActivityForResult(intent, 1119);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_nt_tag);

        // Mode 5 stays shown during loading; initPreference switches the masker to mode 1.
        pShowStateMasker(5);

        //数据拉取
        OverviewDao overviewDao = new OverviewDao(getApplicationContext());
        bkOverview = overviewDao.findById(dbId);
        if (bkOverview == null) {

            onBackPressed();
        }
        else {

            //角色类型列表
            bkActorTypeList = new ArrayList<>();
            bkTripTypeList = new ArrayList<>();
            bkEditCategoryDelegateDC = new BkEditCategoryDelegateDC(getApplicationContext());
            bkEditCategoryDelegateDC.setNetworkDelegateInterface(this);
            // This activity is the delegate's listener, so the result comes back through
            // onLoadFinish or onLoadFailed.
            bkEditCategoryDelegateDC.execute("");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //完成 返回
            case R.id.atom_gl_Done: {

                OverviewDao overviewDao = new OverviewDao(getApplicationContext());
                BkOverview local = overviewDao.findById(dbId);
                if (local != null) {

                    // Empty or non-numeric input counts as 0.
                    int avgPrice = StringUtil.toInt(tagAvgInput.getText().toString(), 0);

                    //有任何数据更改
                    if (local.actorTypeId != bkOverview.actorTypeId ||
                            local.tripTypeId != bkOverview.tripTypeId ||
                            local.avgPrice != avgPrice) {

                        //保存到本地
                        bkOverview.avgPrice = avgPrice;
                        bkOverview.localUTime = System.currentTimeMillis();
                        overviewDao.update(bkOverview);

                        //声明结果
                        setResult(11193);
                    }
                }

                // Closes whether or not anything was saved.
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Any parent other than the actor grid is handled as the trip grid.
        if (parent == tagActorContainer) {

            BkPreference preference = bkActorTypeList.get(position);
            // Tapping the selected option clears it: the name becomes empty and the id 0, so no
            // option is selected.
            if (preference.selected) {
                preference.selected = false;
                bkOverview.actorType = "";
                bkOverview.actorTypeId = 0;
            }
            else {
                bkOverview.actorType = preference.name;
                bkOverview.actorTypeId = preference.type;

                int length = bkActorTypeList.size();
                // Otherwise only the tapped position stays selected; tapping 2 of 4 gives flags
                // false, false, true, false.
                for (int i = 0; i < length; i++) {

                    bkActorTypeList.get(i).selected = position == i;
                }
            }

            // Each grid is redrawn only after its own adapter has been set in initPreference.
            actorPreferenceAdapter.notifyDataSetChanged();
        }
        else {

            BkPreference preference = bkTripTypeList.get(position);
            if (preference.selected) {
                preference.selected = false;
                bkOverview.tripType = "";
                bkOverview.tripTypeId = 0;
            }
            else {
                bkOverview.tripType = preference.name;
                bkOverview.tripTypeId = preference.type;

                int length = bkTripTypeList.size();
                for (int i = 0; i < length; i++) {

                    bkTripTypeList.get(i).selected = position == i;
                }
            }

            formPreferenceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask finishTask) {

        // equalsTask limits handling to this activity's own category request.
        if (bkEditCategoryDelegateDC != null && bkEditCategoryDelegateDC.equalsTask(finishTask)) {

            bkEditCategoryDelegateDC.get(bkActorTypeList, bkTripTypeList, bkOverview);
            // An empty actor list after get means the delegate gave no data, so both lists are
            // rebuilt from the asset.
            if (bkActorTypeList == null || bkActorTypeList.isEmpty()) { //列表数据未初始化，数据初始化失败

                loadList();
            }
            //控件初始化
            initPreference();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask failTask) {

        if (bkEditCategoryDelegateDC != null && bkEditCategoryDelegateDC.equalsTask(failTask)) {

            loadList();

            //控件初始化
            initPreference();
        }
    }

    public void initPreference() {

        //标题
        TitleBarItem item = new TitleBarItem(this);
        item.setOnClickListener(this);
        item.setTextTypeItem(R.string.atom_gl_Done);
        item.setId(R.id.atom_gl_Done);
        pSetTitleBar(getString(R.string.atom_gl_noteTagChange), false, new TitleBarItem[]{item});


        // Loading is over, so the masker switches from mode 5 to mode 1.
        pShowStateMasker(1);

        //人均消费
        if (bkOverview.avgPrice > 0) tagAvgInput.setText(String.valueOf(bkOverview.avgPrice));
        else tagAvgInput.setHint("0");

        //角色标签
        actorPreferenceAdapter = new PreferenceAdapter(this, bkActorTypeList);
        tagActorContainer.setAdapter(actorPreferenceAdapter);
        tagActorContainer.setOnItemClickListener(this);

        //形式标签
        formPreferenceAdapter = new PreferenceAdapter(this, bkTripTypeList);
        tagFormContainer.setAdapter(formPreferenceAdapter);
        tagFormContainer.setOnItemClickListener(this);
    }

    protected void loadList() {
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {

            is = new InputStreamReader(getResources().getAssets().open("bk-preference.txt"));
            reader = new BufferedReader(is);
            // Lines are joined without separators, which JSON tolerates outside string values.
            String data = "";
            String line;
            while ((line = reader.readLine()) != null) {

                data += line;
            }

            //解析本地的选项配置
            ObjectNode object = JsonUtil.getObjectMapper().readValue(data, ObjectNode.class);
            if (object != null) {

                // Each key is optional; a missing array leaves that list as it was before
                // loadList.
                ArrayNode actorArray = (ArrayNode) object.get("actorTypeList");
                if (actorArray != null) {

                    bkActorTypeList = new ArrayList<>();
                    int length = actorArray.size();
                    for (int i = 0; i < length; i++) {

                        BkPreference element = JsonUtil.fromNode(actorArray.get(i), BkPreference.class);
                        if (element != null) {

                            // Preselects the option whose type equals the stored id; an id of 0
                            // selects nothing unless some option has type 0.
                            element.selected = element.type == bkOverview.actorTypeId;
                            bkActorTypeList.add(element);
                        }
                    }
                }

                ArrayNode tripArray = (ArrayNode) object.get("tripTypeList");
                if (tripArray != null) {

                    bkTripTypeList = new ArrayList<>();

                    int length = tripArray.size();
                    for (int i = 0; i < length; i++) {

                        BkPreference element = JsonUtil.fromNode(tripArray.get(i), BkPreference.class);
                        if (element != null) {

                            element.selected = element.type == bkOverview.tripTypeId;
                            bkTripTypeList.add(element);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

            // Both the reader and the underlying stream are closed, and close errors are ignored.
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                }
            }
        }
    }
}

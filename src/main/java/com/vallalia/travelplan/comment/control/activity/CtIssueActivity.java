/*
 * Screen for writing and submitting a review, split across two fragments. It is started for result
 * (request code 20) by either from overload, with a CtIssueValue under "EXTRA_VALUE". onCreate
 * finishes at once without that extra. Otherwise it binds the POI fragment, which composes the
 * review, and the issue fragment, which submits it. doIssue and goBackPoi swap which fragment is
 * visible. A successful submission clears the stored draft and stops onPause from saving it again.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.CtImageProcess;
import com.vallalia.travelplan.comment.fragment.CtIssueFragment;
import com.vallalia.travelplan.comment.fragment.CtPoiFragment;
import com.vallalia.travelplan.comment.model.CtDraft;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.poi.model.APoi;

public class CtIssueActivity extends CmBaseActivity {
    protected CtPoiFragment ctPoiFragment;
    protected CtIssueFragment ctIssueFragment;
    protected boolean ctIssueSuccess;

    /**
     * 启动{@link CtIssueActivity}页面
     * 
     * @param from 启动页面的{@link Activity}
     * @param poi {@link APoi}对象
     * @param value 其他值
     */
    public static void from(Activity from, APoi poi, CtValue value) {
        // The POI's id, type, title, city and coordinates are copied over the value built from
        // CtValue. The title is resolved with system resources.
        CtIssueValue issueValue = CtIssueValue.build(value);
        issueValue.poiId = poi.getPoiId();
        issueValue.poiType = poi.getPoiType();
        issueValue.title = poi.title(Resources.getSystem());
        issueValue.cityId = poi.cityId;
        issueValue.lat = poi.lat;
        issueValue.lng = poi.lng;

        Intent intent = new Intent(from, CtIssueActivity.class);
        intent.putExtra("EXTRA_VALUE", issueValue);
        from.startActivityForResult(intent, 20);
    }

    /**
     * 启动{@link CtIssueActivity}页面
     * 
     * @param from {@link Activity} 启动页面的{@link Activity}
     * @param title 标题
     * @param cityName 城市名称
     */
    public static void from(Activity from, String title, String cityName) {
        CtIssueValue value = new CtIssueValue();
        // This overload carries only typeId 3, a title and a city name.
        value.typeId = 3;
        value.title = title;
        value.cityName = cityName;

        Intent intent = new Intent(from, CtIssueActivity.class);
        intent.putExtra("EXTRA_VALUE", value);
        from.startActivityForResult(intent, 20);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera path is kept so that onCreate can pass savedInstanceState back to setCamera
        // after the activity is recreated.
        String cameraPath = ctPoiFragment.getCamera();
        if (!StringUtil.isEmpty(cameraPath)) {
            outState.putString("image", cameraPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_ct_issue);

        CtIssueValue ctIssueValue = pGetSerializableExtra("EXTRA_VALUE", CtIssueValue.class);
        if (ctIssueValue == null) {
            finish();
        } else {
            ctPoiFragment = findFragmentById(R.id.issueMainFragment, CtPoiFragment.class);
            ctIssueFragment = findFragmentById(R.id.issueRunFragment, CtIssueFragment.class);
            ctPoiFragment.setCamera(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers an activity that finished in onCreate before the fragments were
        // bound.
        if (!ctIssueSuccess && ctPoiFragment != null) {
            ctPoiFragment.saveIssueDraft();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the POI fragment, whatever its request code.
        ctPoiFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The upload singleton outlives this activity. Clearing its listener makes done skip the
        // progress callbacks.
        CtImageProcess.getInstance(TravelApplication.getContext()).setOnProcessListener(null);
        super.finish();
    }

    /**
     * 执行发表点评操作
     * 
     * @param value {@link CtIssueValue}
     */
    public void doIssue(CtIssueValue value) {
        hideSoftKeyBoard();
        pShowFragment(ctIssueFragment);
        pHideFragment(ctPoiFragment);
        ctIssueFragment.doIssue(value);
    }

    /**
     * 返回POI选择界面
     */
    public void goBackPoi() {
        pShowFragment(ctPoiFragment);
        pHideFragment(ctIssueFragment);
    }

    /**
     * 设置发表是否成功的字段
     * 
     * @param ctIssueSuccess true则成功，否则为false
     */
    public void setCtIssueSuccess(boolean ctIssueSuccess) {
        this.ctIssueSuccess = ctIssueSuccess;
        // Clearing the draft here, with the flag set, keeps onPause from writing it back.
        if (ctIssueSuccess) CtDraft.clear(TravelApplication.getContext());
    }

}

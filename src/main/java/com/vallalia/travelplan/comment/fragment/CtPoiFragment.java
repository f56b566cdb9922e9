/*
 * Edits a comment on a point of interest before publishing. It reads the CtIssueValue from the
 * launching intent and shows its content in a four-column grid driven by CtPoiIssueAdapter, which
 * restores a saved draft on creation. Photos can be added from the camera or the album; results
 * return through onActivityResult and are added to the adapter. Sending needs login and a passing
 * validateAndFill, after which the host CtIssueActivity runs the publish. camera holds the capture
 * target between launching the camera and its result, and setCamera and getCamera let the host
 * carry that path across saved state.
 */
package com.vallalia.travelplan.comment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtPoiIssueAdapter;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * POI 评论
 */
public class CtPoiFragment extends CmBaseFragment {

    @ViewInject(id = R.id.issueAddPhoto)
    protected TextView          issueAddPhoto;
    @ViewInject(id = R.id.issueContentContainer)
    protected RecyclerView      issueContentContainer;
    /**
     * Owns the editable content; created in onActivityCreated, so it stays null if the screen
     * closes early.
     */
    protected CtPoiIssueAdapter ctPoiIssueAdapter;
    @ViewInject(id = R.id.ctSend)
    protected TextView          ctSend;
    /**
     * Loaded from the "EXTRA_VALUE" extra and passed to validateAndFill before going to doIssue.
     */
    protected CtIssueValue      ctIssueValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_poi);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            ctIssueValue = (CtIssueValue) bundle.getSerializable("EXTRA_VALUE");
        }
        // With no value there is nothing to edit, so the activity closes.
        if (ctIssueValue == null) {
            getActivity().finish();
        } else {
            pSetTitleBar(TravelApplication.getAppString(R.string.atom_gl_ctReview), false);
            issueAddPhoto.setOnClickListener(this);
            ctSend.setOnClickListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(TravelApplication.getAppContext(), 4);
            // IssueSpanSizeLookup decides how many of the 4 columns each item spans.
            gridLayoutManager.setSpanSizeLookup(new IssueSpanSizeLookup(this));
            issueContentContainer.setLayoutManager(gridLayoutManager);
            // loadDraft returns the adapter itself, so the draft is loaded before the adapter is
            // attached.
            ctPoiIssueAdapter = new CtPoiIssueAdapter(ctIssueValue).loadDraft(TravelApplication.getAppContext());
            issueContentContainer.setAdapter(ctPoiIssueAdapter);
        }
    }

    public void saveIssueDraft() {
        // Drafts are saved only for a non-zero poiId.
        if (ctIssueValue.poiId != 0) {
            if (ctPoiIssueAdapter != null) {
                ctPoiIssueAdapter.saveDraft(TravelApplication.getAppContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issueAddPhoto:
                // The two choices, camera and album, are handled by AddPhotoClickListener.
                new AlertDialog.Builder(pGetActivity()).setItems(
                        new String[]{ TravelApplication.getAppString(R.string.atom_gl_ctIssuePhoto), TravelApplication.getAppString(R.string.atom_gl_ctIssueAlbum) },
                        new AddPhotoClickListener(this)).show();
                break;
            case R.id.ctSend:
                if (LoginChecker.ensureLogin(getActivity())) {
                    if (ctPoiIssueAdapter != null) {
                        // A result of 0 means valid; any other value is passed to showToast as the
                        // message.
                        int _signal = ctPoiIssueAdapter.validateAndFill(ctIssueValue);
                        if (_signal == 0) {
                            ((CtIssueActivity) getActivity()).doIssue(ctIssueValue);
                        } else {
                            showToast(_signal);
                        }
                    }
                } else {
                    // 未登录，结束页面
                    getActivity().finish();
                }
                break;
        }
    }

    private static final String IMAGE_NAME_FROM_CAMERA = "%d_%s.jpg";
    /**
     * Capture target of the current camera launch; read when request 202 returns and restored by
     * setCamera.
     */
    protected CacheDirectory    camera;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the photo at camera's image file is added as selected, and the grid
            // refreshes only if addImage accepts it.
            case 202:
                if (resultCode == Activity.RESULT_OK) {
                    if (ctPoiIssueAdapter != null) {
                        PoiImage poiImage = new PoiImage();
                        poiImage.path = camera.getImageFile().getAbsolutePath();
                        poiImage.isSelected = true;
                        if (ctPoiIssueAdapter.addImage(poiImage)) {
                            ctPoiIssueAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Album result: the picked images arrive as a JSON list in the "images" extra; a
            // missing intent gives null, and an empty list adds nothing.
            case 19:
                // 相册
                String images = (data == null ? null : data.getStringExtra("images"));
                List<PoiImage> list = JsonUtil.fromJson(new PoiImageListTypeToken(this), images);
                if (!ArrayUtils.isEmpty(list)) {
                    if (ctPoiIssueAdapter != null) {
                        if (ctPoiIssueAdapter.addImages(list)) {
                            ctPoiIssueAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    public void setCamera(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("image")) {
                getContext();
                // Recreates the cache directory and reapplies the saved path, so a camera result
                // arriving after recreation still finds its file.
                camera = CacheDirectory.create("issue");
                camera.setImagePath(savedInstanceState.getString("image"));
            }
        }
    }

    public String getCamera() {
        // Null when no camera launch has been prepared.
        return camera == null ? null : camera.getImageFile().getAbsolutePath();
    }
}

/*
 * Lets the user propose corrections to an existing POI. onCreate reads the POI id and loads the
 * POI with PoiGetDelegate. Both that request and the later correction request report back to this
 * activity's onLoadFinish and onLoadFailed, which use equalsTask to tell them apart. A loaded Poi
 * fills the form in init, and only then are the text watchers, the commit button and the two
 * reason toggles wired up. doCommit sends only the entries whose view id is a key in
 * changedPropArray, then shows a toast based on the server's error code.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.delegate.PoiCorrectBuilder;
import com.vallalia.travelplan.delegate.PoiCorrectDelegate;
import com.vallalia.travelplan.delegate.PoiGetDelegate;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.poi.model.PoiEnt;
import com.vallalia.travelplan.poi.model.PoiFood;
import com.vallalia.travelplan.poi.model.PoiScenicSpot;
import com.vallalia.travelplan.poi.model.PoiShopping;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class PoiCorrectActivity extends CmBaseActivity {

    /**
     * The POI returned by the fetch. It is assigned in onLoadFinish and read in doCommit for its
     * id.
     */
    protected APoi poi;

    @ViewInject(id = R.id.poiTitle)
    protected EditText poiTitle;
    @ViewInject(id = R.id.poiDuration)
    protected EditText poiDuration;
    @ViewInject(id = R.id.poiDurationHint)
    protected TextView poiDurationHint;
    @ViewInject(id = R.id.poiTel)
    protected EditText poiTel;
    @ViewInject(id = R.id.poiLocation)
    protected EditText poiLocation;
    @ViewInject(id = R.id.poiTransportContainer)
    protected ViewGroup poiTransportContainer;
    @ViewInject(id = R.id.poiTransport)
    protected EditText poiTransport;
    @ViewInject(id = R.id.poiSeasonContainer)
    protected ViewGroup poiSeasonContainer;
    @ViewInject(id = R.id.poiSeason)
    protected EditText poiSeason;
    @ViewInject(id = R.id.poiTipsContainer)
    protected ViewGroup poiTipsContainer;
    @ViewInject(id = R.id.poiTips)
    protected EditText poiTips;
    @ViewInject(id = R.id.poiOther)
    protected EditText poiOther;
    @ViewInject(id = R.id.poiCommit)
    protected TextView poiCommit;
    @ViewInject(id = R.id.poiExpand)
    protected TextView poiExpand;
    @ViewInject(id = R.id.poiExpandContainer)
    protected ViewGroup poiExpandContainer;
    @ViewInject(id = R.id.poiNotExist)
    protected TextView poiNotExist;
    @ViewInject(id = R.id.poiRepeat)
    protected TextView poiRepeat;

    /**
     * Created in doCommit and kept so that onLoadFinish and onLoadFailed can recognise the
     * correction request's task.
     */
    protected PoiCorrectDelegate poiCorrectDelegate;
    protected PoiGetDelegate poiGetDelegate;

    /**
     * Keys are view ids of form fields or reason toggles, and each toggle's value is its selected
     * state. doCommit walks the keys in index order and reads the current text of each matching
     * field, so a key only has to be present for that field to be sent.
     */
    protected SparseBooleanArray changedPropArray;

    /**
     * Only the POI id travels in the intent, so the screen always reloads the POI itself.
     */
    public static void from(Activity context, APoi poi) {
        Intent intent = new Intent(context, PoiCorrectActivity.class);
        intent.putExtra("id", poi.getPoiId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_poi_correct);
        pSetTitleBar(getString(R.string.atom_gl_poiCorrect), false, new TitleBarItem[0]);

        // An id of 0 means the extra is missing, and the activity closes without making any
        // request.
        int id = pGetIntExtra("id", 0);
        if (id == 0) {
            finish();
        } else {
            // Created only when an id exists. doCommit still guards against null.
            changedPropArray = new SparseBooleanArray();

            // A selected poiExpand marks the collapsed state. onClick keeps the selection opposite
            // to the container's visibility.
            poiExpand.setSelected(true);
            pShowAlphaLoading(false);
            pShowStateMasker(5);
            // Registering this activity as the delegate interface routes the result to
            // onLoadFinish or onLoadFailed.
            poiGetDelegate = new PoiGetDelegate(TravelApplication.getAppContext());
            poiGetDelegate.setNetworkDelegateInterface(this);
            poiGetDelegate.execute(id, -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poiExpand:
                // 检验是否需要收起
                if (poiExpandContainer.getVisibility() == View.VISIBLE) {
                    poiExpandContainer.setVisibility(View.GONE);
                    poiExpand.setSelected(true);
                } else {
                    poiExpandContainer.setVisibility(View.VISIBLE);
                    poiExpand.setSelected(false);
                }
                break;
            case R.id.poiCommit:
                // 提交
                doCommit();
                Logger.log("changedPropArray::%s", changedPropArray);
                break;
            // The not-exist and repeat toggles exclude each other. Selecting one clears the other
            // and records false for it. For example, with not-exist already on, tapping repeat
            // leaves {poiNotExist:false, poiRepeat:true}, so doCommit sets only reason 1.
            case R.id.poiNotExist:
                // 不存在和重复
                v.setSelected(!v.isSelected());
                // A deselection is recorded too, so the key stays in the array with the value
                // false.
                changedPropArray.put(v.getId(), v.isSelected());

                if (poiNotExist.isSelected()) {
                    poiRepeat.setSelected(false);
                    changedPropArray.put(poiRepeat.getId(), false);
                }
                break;
            case R.id.poiRepeat:
                v.setSelected(!v.isSelected());
                changedPropArray.put(v.getId(), v.isSelected());

                if (poiRepeat.isSelected()) {
                    poiNotExist.setSelected(false);
                    changedPropArray.put(poiNotExist.getId(), false);
                }
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // The state masker changes for every finished task, whichever request it was.
        pShowStateMasker(1);
        if (poiGetDelegate != null && poiGetDelegate.equalsTask(task)) {
            poi = poiGetDelegate.get();
            // Only Poi subclasses fill the form. For any other APoi, init is skipped and the
            // commit button never gets a listener.
            if (poi instanceof Poi) {
                init((Poi) poi);
            }

        } else if (poiCorrectDelegate != null && poiCorrectDelegate.equalsTask(task)) {
            pShowAlphaLoading(false);
            // get() is called before errorCode is read, and its return value is not used here.
            poiCorrectDelegate.get();

            // Code 0 closes the screen. Every other code shows a toast and keeps the form open, so
            // the user can submit again.
            switch (poiCorrectDelegate.errorCode) {
                case 0:
                    showToast(R.string.atom_gl_poiCreateSuccess);
                    finish();
                    break;
                case 60001:
                    showToast(R.string.atom_gl_poiCorrectTooFast);
                    break;
                case 60002:
                    showToast(R.string.atom_gl_poiCorrectLackContent);
                    break;
                default:
                    showToast(R.string.atom_gl_poiCreateError);
                    break;
            }
        }
    }


    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // A failed fetch switches the masker to another state. A failed correction only hides the
        // loading overlay and shows a toast.
        if (poiGetDelegate != null && poiGetDelegate.equalsTask(task)) {
            pShowStateMasker(3);
        } else if (poiCorrectDelegate != null && poiCorrectDelegate.equalsTask(task)) {
            pShowAlphaLoading(false);
            showToast(R.string.atom_gl_poiCreateError);
        }
    }

    /**
     * Fields are filled before any text watcher is added, so the prefilled text does not pass
     * through the watchers. The duration label depends on the subtype: scenic spots get the
     * open-time label, while entertainment, food and shopping POIs get the business-time label.
     */
    protected void init(Poi poi) {
        poiTitle.setText(poi.title(TravelApplication.getAppResources()));
        poiDuration.setText(poi.openTime);
        poiTel.setText(poi.getTel());
        poiLocation.setText(poi.addr);
        if (poi instanceof PoiScenicSpot) {
            poiDurationHint.setText(R.string.pePropOpenTime);
        } else if (poi instanceof PoiEnt) {
            poiDurationHint.setText(R.string.pePropBusinessTime);
        } else if (poi instanceof PoiFood) {
            poiDurationHint.setText(R.string.pePropBusinessTime);
        } else if (poi instanceof PoiShopping) {
            poiDurationHint.setText(R.string.pePropBusinessTime);
        } else {
            poiDurationHint.setText(R.string.atom_gl_poiPropTime);
        }

        // 扩展属性
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(poi.traffic)) {
            poiTransport.setText(poi.traffic);
            poiTransportContainer.setVisibility(View.VISIBLE);
            sb.append(TravelApplication.formatString(R.string.atom_gl_poiFeatureTransport));
        }

        if (!TextUtils.isEmpty(poi.travelTime)) {
            poiSeason.setText(poi.travelTime);
            poiSeasonContainer.setVisibility(View.VISIBLE);
            sb.append(TravelApplication.formatString(R.string.atom_gl_poiFeatureSeason));
        }

        if (!TextUtils.isEmpty(poi.tips)) {
            poiTips.setText(poi.tips);
            poiTipsContainer.setVisibility(View.VISIBLE);
            sb.append(TravelApplication.formatString(R.string.atom_gl_poiFeatureTips));
        }

        // If no optional section has content, the expand toggle is hidden and never receives a
        // click listener.
        if (sb.length() > 0) {
            poiExpand.setText(sb);
            poiExpand.setOnClickListener(this);
        } else {
            poiExpand.setVisibility(View.GONE);
        }

        // 监听文本输入框
        poiTitle.addTextChangedListener(new EditTextWatcher(this, poiTitle.getId()));
        poiDuration.addTextChangedListener(new EditTextWatcher(this, poiDuration.getId()));
        poiTel.addTextChangedListener(new EditTextWatcher(this, poiTel.getId()));
        poiLocation.addTextChangedListener(new EditTextWatcher(this, poiLocation.getId()));
        poiTransport.addTextChangedListener(new EditTextWatcher(this, poiTransport.getId()));
        poiSeason.addTextChangedListener(new EditTextWatcher(this, poiSeason.getId()));
        poiTips.addTextChangedListener(new EditTextWatcher(this, poiTips.getId()));
        poiOther.addTextChangedListener(new EditTextWatcher(this, poiOther.getId()));

        // These listeners exist only after a Poi has loaded, which is why doCommit can rely on poi
        // being set.
        poiCommit.setOnClickListener(this);

        poiNotExist.setOnClickListener(this);
        poiRepeat.setOnClickListener(this);
    }

    /**
     * When nothing is recorded, the lack-content toast is shown and no request is made. Otherwise
     * the builder is created with 1, where PoiCreateActivity passes 2.
     */
    protected void doCommit() {
        int length = (changedPropArray == null) ? 0 : changedPropArray.size();
        if (length == 0) {
            showToast(R.string.atom_gl_poiCorrectLackContent);
        } else {
            pShowAlphaLoading(true);
            PoiCorrectBuilder builder = new PoiCorrectBuilder(1);
            // Keys that match no case are skipped.
            for (int i = 0; i < length; i++) {
                switch (changedPropArray.keyAt(i)) {
                    case R.id.poiTitle:
                        builder.setTitle(poiTitle.getText().toString());
                        break;
                    case R.id.poiDuration:
                        builder.setOpenTime(poiDuration.getText().toString());
                        break;
                    case R.id.poiTel:
                        builder.setTel(poiTel.getText().toString());
                        break;
                    case R.id.poiLocation:
                        builder.setAddress(poiLocation.getText().toString());
                        break;
                    case R.id.poiTransport:
                        builder.setTransport(poiTransport.getText().toString());
                        break;
                    case R.id.poiSeason:
                        builder.setSeason(poiSeason.getText().toString());
                        break;
                    case R.id.poiTips:
                        builder.setTips(poiTips.getText().toString());
                        break;
                    case R.id.poiOther:
                        builder.setOther(poiOther.getText().toString());
                        break;
                    // A reason is set only when its flag is true. Because the toggles exclude each
                    // other, setReason runs at most once.
                    case R.id.poiNotExist:
                        if (changedPropArray.get(R.id.poiNotExist, false)) {
                            builder.setReason(2);
                        }
                        break;
                    case R.id.poiRepeat:
                        if (changedPropArray.get(R.id.poiRepeat, false)) {
                            builder.setReason(1);
                        }
                        break;
                }
            }
            builder.setPoiId(poi.getPoiId());
            // The result of getInstance is discarded. The user id comes from the static getUserId.
            UserInfoManager.getInstance();
            builder.setUserId(UserInfoManager.getUserId(getApplicationContext()));
            // Keeping the returned delegate lets the completion callbacks match this request's
            // task.
            poiCorrectDelegate = builder.commit(getApplicationContext(), this);
        }
    }
}

/*
 * Runs the advanced search page, which holds a recommend fragment and a suggest fragment. The
 * suggest fragment starts hidden and is hidden again whenever the keyword box is cleared. A
 * DestSearchAdvancePresenter bound to both fragments loads recommendations for the current city in
 * onCreate and requests suggestions on every keyword change. Suggestion clicks become JSON click
 * logs, and some types also get a suggest log. The city id read at start is kept so that, if a sub
 * page opened with request code 1 returns after the current city has changed, this page finishes.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.widget.EditText;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.helper.DestCityHelper;
import com.vallalia.travelplan.fragment.DestSearchRecommendFragment;
import com.vallalia.travelplan.fragment.DestSearchSuggestFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.presenter.DestSearchAdvanceEventListener;
import com.vallalia.travelplan.presenter.DestSearchAdvancePresenter;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;

/**
 * 高级搜索界面搜索页
 */
public class DestSearchAdvanceActivity extends CmBaseActivity implements DestSearchAdvanceEventListener {

    /**
     * Launch arguments, serialized whole into the intent under the key "build", which onCreate
     * reads back; if no Builder arrives there, the activity closes at once.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = 1334519202576775500L;

        protected String keywords;
        protected String from;

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        /**
         * Starts the page for a result, so the caller's onActivityResult receives whatever this
         * page sets, under requestCode.
         */
        public void build(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, DestSearchAdvanceActivity.class);
            intent.putExtra("build", this);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is added because a Context that is not an Activity can only start
         * an activity in a new task.
         */
        public void build(Context context) {
            Intent intent = new Intent(context, DestSearchAdvanceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("build", this);
            context.startActivity(intent);
        }
    }

    protected Builder builder;

    /**
     * Current city id taken once in onCreate; onActivityResult compares the live city id against
     * it to tell whether the city changed while a sub page was open.
     */
    protected int cityIdSnapshot;

    protected DestSearchAdvancePresenter destSearchNetworkPresenter;
    protected DestSearchRecommendFragment destSearchRecommendFragment;
    protected DestSearchSuggestFragment destSearchSuggestFragment;

    @ViewInject(R.id.destSearchSuggestKeyword)
    protected EditText destSearchSuggestKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        builder = pGetSerializableExtra("build", Builder.class);
        // Without a Builder the keyboard is hidden and the page finishes before the layout,
        // fragments or presenter are set up, so none of those fields are assigned.
        if (builder == null) {
            hideSoftInput(getCurrentFocus());
            finish();
            return;
        }

        setContentView(R.layout.atom_gl_dest_suggest);
        pShowAlphaLoading(false);

        destSearchRecommendFragment = findFragmentById(R.id.destSearchRecommendFragment, DestSearchRecommendFragment.class);
        destSearchSuggestFragment = findFragmentById(R.id.destSearchSuggestFragment, DestSearchSuggestFragment.class);
        // The suggest list starts hidden, so the recommend fragment is what the page first shows.
        pHideFragment(destSearchSuggestFragment);

        // The presenter is bound to both fragments before any load or suggest request is made
        // through it.
        destSearchNetworkPresenter = new DestSearchAdvancePresenter().bindRecommend(destSearchRecommendFragment).bindSuggest(destSearchSuggestFragment);
        // Snapshot for the city-change check in onActivityResult; the same id drives the first
        // recommend load.
        cityIdSnapshot = DestCityHelper.getCurrentCityId(TravelApplication.getContext());
        destSearchNetworkPresenter.loadRecommend(cityIdSnapshot);
        // typing asks for suggestions, as a tap on a tab of the suggest list does
        destSearchSuggestKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                destUIEventKeywordContentChanged(s.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Work runs 100 ms after each resume, on the schedulers from applySchedulers.
        // DestSearchAdvanceTimerErrorAction receives any error.
        Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applySchedulers())//
                .map(new DestSearchAdvanceTimerFunc(this))//
                .subscribe(new DestSearchAdvanceTimerAction(this), new DestSearchAdvanceTimerErrorAction(this), new DestSearchAdvanceTimerCompleted(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Any return on request 1 sets this page's own result to OK, whatever the sub page
                // returned, so a caller waiting on this page gets RESULT_OK once it finishes.
                setResult(Activity.RESULT_OK);
                // the current city changed while the sub page was open
                if (DestCityHelper.getCurrentCityId(TravelApplication.getContext()) != cityIdSnapshot) {
                    hideSoftInput(getCurrentFocus());
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destUIEventKeywordContentChanged(String keyword) {
        // The keyword argument is used only for the empty check; the request re-reads the EditText
        // text. An empty or null keyword clears the suggestions and fades the suggest fragment out
        // with the alpha animations.
        if (TextUtils.isEmpty(keyword)) {
            destSearchNetworkPresenter.clearSuggest();

            pHideFragment(destSearchSuggestFragment, R.anim.alpha_in, R.anim.alpha_gone);
        } else if (destSearchNetworkPresenter != null && destSearchSuggestFragment != null) {
            // The suggest fragment supplies the switched city as an Integer and String pair, sent
            // as the request's city arguments along with the last known location, the switch type
            // and the launcher's from value.
            Pair<Integer, String> pair = destSearchSuggestFragment.destSuggestGetSwitchCityInfo();
            destSearchNetworkPresenter.requestSuggest(destSearchSuggestKeyword.getText().toString(), pair.first, pair.second, LocationManager.getInstance().getLocation(false), destSearchSuggestFragment.destSuggestGetSwitchType(), builder.from);
        }
    }

    @Override
    public void destUIEventSuggestItemClick(DestSuggest suggest, String from) {
        // Clicks that arrive before the presenter exists are ignored and nothing is logged.
        if (destSearchNetworkPresenter == null) {
            return;
        }

        // Each case copies the fields that its type carries into this JSON object, which becomes
        // the click log remark.
        ObjectNode ast = JsonUtil.createObjectNode();
        switch (suggest.type) {
            case 1:
            case 2:
            case 3:
            case 33:
                // these types are not logged
                return;
            // Types 4, 5, 6 and 7 to 12 also write a suggest log, with codes 3, 5, 6 and 20 in
            // that order; for example a type 4 click logs code 3 and a type 9 click logs code 20.
            case 4:
                ast.put("name", suggest.name);
                ast.put("id", suggest.id);
                destSearchNetworkPresenter.saveSuggestLog(from, suggest.id, 3);
                break;
            case 5:
                ast.put("name", suggest.name);
                ast.put("id", suggest.id);
                destSearchNetworkPresenter.saveSuggestLog(from, suggest.id, 5);
                break;
            case 6:
                ast.put("cityName", suggest.cityName);
                ast.put("cityId", suggest.cityId);
                ast.put("isAbroad", suggest.isAbroad);
                ast.put("name", suggest.name);
                ast.put("id", suggest.id);
                destSearchNetworkPresenter.saveSuggestLog(from, suggest.id, 6);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                ast.put("id", suggest.id);
                destSearchNetworkPresenter.saveSuggestLog(from, suggest.id, 20);
                break;
            // Types 13 to 100 add fields to the remark but write no suggest log.
            case 13:
                ast.put("id", suggest.id);
                break;
            case 14:
                ast.put("id", suggest.id);
                break;
            case 15:
                ast.put("cityName", suggest.cityName);
                ast.put("destCityName", suggest.destCityName);
                ast.put("isAbroad", suggest.isAbroad);
                break;
            case 16:
            case 17:
                ast.put("cityName", suggest.cityName);
                ast.put("queryName", suggest.queryName);
                break;
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
                ast.put("cityName", suggest.cityName);
                ast.put("id", suggest.id);
                ast.put("lat", suggest.lat);
                ast.put("lng", suggest.lng);
                break;
            case 19:
                ast.put("cityName", suggest.cityName);
                ast.put("lat", suggest.lat);
                ast.put("lng", suggest.lng);
                break;
            case 25:
                ast.put("cityName", suggest.cityName);
                ast.put("queryName", suggest.queryName);
                break;
            case 27:
                ast.put("queryName", suggest.queryName);
                break;
            case 28:
            case 34:
            case 35:
            case 36:
                ast.put("cityName", suggest.cityName);
                break;
            case 29:
                ast.put("cityName", suggest.cityName);
                ast.put("destCityName", suggest.destCityName);
                break;
            case 30:
                ast.put("cityId", suggest.cityId);
                ast.put("destCityName", suggest.destCityName);
                ast.put("queryName", suggest.queryName);
                break;
            case 31:
                ast.put("cityId", suggest.cityId);
                ast.put("destCityName", suggest.destCityName);
                ast.put("isAbroad", suggest.isAbroad);
                ast.put("queryName", suggest.queryName);
                break;
            case 32:
                ast.put("queryName", suggest.queryName);
                break;
            case 100:
                ast.put("url", suggest.url);
                break;
            // Types with no case of their own, such as 24 or 26, still reach saveClickLog, with an
            // empty remark.
            default:
                break;
        }
        // Every type that did not return above writes exactly one click log, tagged with its type.
        destSearchNetworkPresenter.saveClickLog(JsonUtil.toJson(ast), suggest.type);

    }

}

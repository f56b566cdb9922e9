/*
 * Reads the saved city name and id through DestCityHelper, asks city/get about them, and reports
 * to the CityCallback. A usable answer gives onTargetCityLoaded and then onCityDescLoaded. A
 * failure or an unusable answer gives onDefaultCityLoaded with a bean rebuilt from the saved name
 * and id. It also loads a city's large image into a view, and decides on a location fix whether to
 * adopt the located city or offer a switch. The held city changes only through setCity, since
 * neither load sets it. Each request kind keeps a single subscription, which a new call of the
 * same kind or release unsubscribes.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads the saved city through city/get. A city the server knows is reported as the target city; when
 * the server cannot be asked, the saved name and id are reported as the default city.
 */
public class DefaultCityPresenter implements CityPresenter {
    private final CityCallback callback;
    /**
     * Set only by setCity; loadCity reports its city through the callback and leaves this field
     * alone.
     */
    private SAHotCityBean city;
    private Subscription citySubscription;
    private Subscription backgroundSubscription;

    public DefaultCityPresenter(CityCallback callback) {
        this.callback = callback;
    }

    private Context context() {
        return TravelApplication.getAppContext();
    }

    @Override
    public void loadCity() {
        final String name = DestCityHelper.getCityName(context(), null);
        final int id = DestCityHelper.getCityId(context());
        // Without a saved name the screen is told the city is missing, and no request goes out.
        if (TextUtils.isEmpty(name)) {
            callback.onCityMissing();
            return;
        }
        // Dropping the earlier request keeps a slower old answer from reporting after a newer one.
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        String from = DestCityHelper.getApiFrom(context());
        // An id that is not positive is sent as 0 (for example -1 becomes 0), and an empty api
        // source is sent as "home".
        citySubscription = HttpMethods.CITY().postCityGet(id > 0 ? id : 0, name, TextUtils.isEmpty(from) ? "home" : from)
                .compose(RxSchedulers.<SaCityDetailBean>applySchedulers())
                .subscribe(new Subscriber<SaCityDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fallback uses the saved name and id captured before the request, not
                        // anything from the response, and gets the same type as the success path.
                        SAHotCityBean saved = new SAHotCityBean();
                        saved.setName(name);
                        saved.setId(id);
                        saved.setType(6);
                        callback.onDefaultCityLoaded(saved);
                    }

                    @Override
                    public void onNext(SaCityDetailBean detail) {
                        // A null answer or an id of 0 or less is handled like a failure, so the
                        // screen gets the saved city; the null throwable is never read.
                        if (detail == null || detail.getId() <= 0) {
                            onError(null);
                            return;
                        }
                        SAHotCityBean loaded = new SAHotCityBean();
                        loaded.setName(detail.getName());
                        loaded.setId(detail.getId());
                        loaded.setType(6);
                        loaded.setAbroad(detail.isAbroad());
                        callback.onTargetCityLoaded(loaded);
                        callback.onCityDescLoaded(detail.getDetail());
                    }
                });
    }

    @Override
    public void loadCityWithExtra(String extra) {
        // A null extra is saved as an empty string before the city is loaded again.
        DestCityHelper.saveCityExtra(context(), extra == null ? "" : extra);
        loadCity();
    }

    @Override
    public void refreshHeader(DtMainOfCityHeaderView header) {
        // A null header is skipped; otherwise the newest plan is refreshed before the history.
        if (header != null) {
            header.refreshNewestPlan();
            header.refreshHistory();
        }
    }

    @Override
    public SAHotCityBean getCity() {
        return city;
    }

    @Override
    public void setCity(SAHotCityBean city) {
        this.city = city;
    }

    @Override
    public void loadCityBackground(int cityId, String cityName, final SimpleDraweeView view) {
        // As in loadCity, only the latest background request may set the image.
        if (backgroundSubscription != null) {
            backgroundSubscription.unsubscribe();
        }
        backgroundSubscription = HttpMethods.CITY().postCityGet(cityId, cityName, "home")
                .compose(RxSchedulers.<SaCityDetailBean>applySchedulers())
                .subscribe(new Subscriber<SaCityDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure the view keeps whatever image it already shows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SaCityDetailBean detail) {
                        // The image is set only when the URL is non-empty and a view was given.
                        if (detail != null && !TextUtils.isEmpty(detail.getLargeImageUrl()) && view != null) {
                            view.setImageURI(Uri.parse(detail.getLargeImageUrl()));
                        }
                    }
                });
    }

    /**
     * On the first fix only: with no saved city the located one is taken; a saved city other than
     * the located destination city brings up the switch dialog.
     */
    @Override
    public void locate(String savedCityName, boolean isDestCity, String locatedCityName, boolean firstLocate, String locatedDestCityName) {
        // Acts only on the first fix, for a destination city, with a non-empty located name; every
        // other call returns at once.
        if (!firstLocate || !isDestCity || TextUtils.isEmpty(locatedCityName)) {
            return;
        }
        if (TextUtils.isEmpty(savedCityName)) {
            // With no saved city, the located name is taken together with LocationStore's hometown
            // id and an empty extra.
            callback.onCityResolved(locatedCityName, LocationStore.getInstance().getHometownId(), "");
        } else if (!locatedCityName.equals(savedCityName) && !locatedCityName.equals(locatedDestCityName)) {
            callback.showSwitchCityDialog(locatedCityName);
        }
    }

    @Override
    public void release() {
        // Unsubscribes both requests, so neither callback fires after release.
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        if (backgroundSubscription != null) {
            backgroundSubscription.unsubscribe();
        }
    }
}

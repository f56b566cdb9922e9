/*
 * Lets the user write or edit one entry of a travel book: a tip, a transport leg, a remark or a
 * journey stop, chosen by the IssueMode inside a serialized TrEnIssueExtra. onCreate reads the
 * extra and, when the element database id is positive, loads the stored BkElement. It then sets
 * visibility for the mode and fills the fields from the element's poi. The complete button checks
 * the mode's inputs and calls one completeAddX method, which inserts or updates through
 * BkElementDao; on success the book overview's modify time is updated. Images from the camera or
 * the pickers gather in the gallery view, and a place picked on the add-spot or nearby screen
 * arrives in onActivityResult as brevPoi. The fields curIssueMode, isNew, poi, bkElement and
 * brevPoi are set at start or by results and read when saving.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.launcher.PlacePhotoRecorder;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.common.CacheDirUtil;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.control.bean.DtReserveSightValue;
import com.vallalia.travelplan.model.NtMemo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiEnt;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.element.Element;
import com.vallalia.travelplan.poi.model.element.ElementEvent;
import com.vallalia.travelplan.poi.model.element.ElementFlight;
import com.vallalia.travelplan.poi.model.element.ElementOtherTransport;
import com.vallalia.travelplan.poi.model.element.ElementTrain;
import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.trip.util.BkIdUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnAddSpotExtra;
import com.vallalia.travelplan.travelplan.model.TrEnImageInRangeExtra;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra.IssueMode;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.TrEnIssueGallery;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Views that register this activity as their click listener are handled in the onClick switch
 * below, which first passes the click to the base class. The layout comes from
 * hookContentViewResource.
 */
public class TrEnIssueActivity extends TrEnBaseActivity {

    /**
     * File name for a camera photo: the book db id, then the current millis. For example, book 12
     * at millis 5000 gives "12_5000.jpg", so each shot gets its own file in the cache dir.
     */
    private static final String IMAGE_NAME_FROM_CAMERA = "%d_%s.jpg";
    /**
     * Text limit for the memo. It is applied once when the views are bound and again each time
     * clearDataState resets the field.
     */
    private static final int MAX_CONTENT_TEXT_LENGTH = 2000;

    /**
     * Bundle key that keeps the camera target path across recreation. The camera app writes to
     * that path while this activity may be destroyed, and request code 1 in onActivityResult reads
     * it back.
     */
    private String INTENT_KEY_IMG_FILE = "imgFile";
    private TextView txtIssueTitle;
    private TextView editDepartCity;
    private TextView editArrivalCity;

    private TextView txtMinTicketPrice;
    private TextView txtToReserve;

    private CmCounterEditView txtIssueContent;

    private TextView txtIssueContentCounter;
    private TextView txtBottomAddImage;
    private TextView txtBottomCompleted;
    private RatingBar ratingIssueGrader;
    private TrEnIssueGallery issueGalleryContainer;
    private EditText editTransportWay;
    private ImageView imgDepartToArrival;
    private ViewGroup layoutIssueContent;
    private ViewGroup layoutIssueGrader;
    private ViewGroup layoutIssueReserve;
    private ViewGroup layoutIssueTransport;

    /**
     * Target file passed to the camera as EXTRA_OUTPUT. It is set when the photo menu item is
     * chosen and restored in onCreate from the saved bundle.
     */
    protected File issueImageFromCamera;
    /**
     * True when the extra's element db id is 0. It makes the completeAddX methods insert instead
     * of update and picks the add or edit wording of the result toast.
     */
    private boolean isNew = false;
    /**
     * Free gallery slots. onClick refreshes it from the gallery before any picker opens, and it is
     * reduced by the number of images an in-range pick returns.
     */
    private int availableGalleryCount = TrEnIssueExtra.IMAGE_PICKER_MAX;
    /**
     * Mode taken from the extra at start. It must be set before clearDataState runs, because that
     * method reads it to hide the add-image button for remarks.
     */
    private IssueMode curIssueMode;

    /**
     * Place of the element being edited, copied from bkElement.poi. It stays null for new entries,
     * and the edit paths write into this same object.
     */
    APoi poi;
    /**
     * Place returned by the add-spot or nearby screen. When it is present, completeAddJourney
     * saves it instead of the existing poi.
     */
    BrevPoi brevPoi;
    /**
     * Stored element being edited, loaded by db id in applyInitialState. It is null for new
     * entries, and deleteImages and the delete methods use it.
     */
    BkElement bkElement;
    TrEnIssueExtra issueExtra;


    /**
     * Puts the extra under "intent_serializable_extra", the key applyInitialState reads. With no
     * signed-in user it opens sign-in instead, and the extra is not passed on. A null activity
     * does nothing.
     */
    public static void from(final Activity activity, final TrEnIssueExtra issueExtra) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_serializable_extra", issueExtra);
            if (UserInfoManager.getInstance().getUser(activity) == null) {
                LrSignInActivity.signIn(activity, null);
            } else {
                intent.setClass(activity, TrEnIssueActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected int hookContentViewResource() {
        return R.layout.tren_issue_activity;
    }

    /**
     * Keeps the camera target path so that the request code 1 result can still find the photo if
     * the activity was recreated while the camera was open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (issueImageFromCamera != null) {
            outState.putString(INTENT_KEY_IMG_FILE, issueImageFromCamera.getAbsolutePath());
        }
    }

    /**
     * Restores the camera file before anything else. If applyInitialState reports bad parameters,
     * a toast is shown and the activity closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(INTENT_KEY_IMG_FILE)) {
                issueImageFromCamera = new File(savedInstanceState.getString(INTENT_KEY_IMG_FILE));
            }
        }
        // Views must be bound first, because applyInitialState writes into every one of them.
        initViews();
        if (!applyInitialState()) {
            ToastUtil.show(this, getString(R.string.error_param));
            finish();
        }
    }

    /**
     * Binds all views and makes this activity the listener for the two bottom buttons and both
     * city fields. The title field gets its listener later, and only in ADD_JOURNEY mode.
     */
    private void initViews() {
        txtIssueTitle = (TextView) findViewById(R.id.addIssueTitle);

        layoutIssueTransport = (ViewGroup) findViewById(R.id.layoutIssueTransport);
        editTransportWay = (EditText) findViewById(R.id.editTrainNumber);
        editDepartCity = (TextView) findViewById(R.id.editDepartCity);
        imgDepartToArrival = (ImageView) findViewById(R.id.imgDepartToArrival);
        editArrivalCity = (TextView) findViewById(R.id.editArrivalCity);

        layoutIssueReserve = (ViewGroup) findViewById(R.id.layoutIssueReserve);
        txtMinTicketPrice = (TextView) findViewById(R.id.txtMinTicketPrice);
        txtToReserve = (TextView) findViewById(R.id.txtReserve);
        layoutIssueContent = (ViewGroup) findViewById(R.id.layoutIssueContent);
        txtIssueContentCounter = (TextView) findViewById(R.id.showIssueContentCounter);
        txtIssueContent = (CmCounterEditView) findViewById(R.id.addIssueContent);
        txtIssueContent.setMaxLength(MAX_CONTENT_TEXT_LENGTH);
        // Hands the counter TextView to the edit view, which keeps the visible character count for
        // the memo.
        txtIssueContent.setUpdateMemoInputTextCounter(txtIssueContentCounter);

        layoutIssueGrader = (ViewGroup) findViewById(R.id.layoutIssueGrader);
        ratingIssueGrader = (RatingBar) findViewById(R.id.addIssueGrader);

        issueGalleryContainer = (TrEnIssueGallery) findViewById(R.id.addIssueGallery);
        if (issueGalleryContainer != null) {
            // Sets the gallery cap to the picker maximum before initGallery and reset, so
            // getAvailableCount later measures free slots against that cap.
            issueGalleryContainer.setMax(TrEnIssueExtra.IMAGE_PICKER_MAX);
            issueGalleryContainer.initGallery();
            issueGalleryContainer.reset();
        }

        txtBottomAddImage = (TextView) findViewById(R.id.txtBottomAddImage);
        txtBottomCompleted = (TextView) findViewById(R.id.txtBottomCompleted);

        txtBottomAddImage.setOnClickListener(this);
        txtBottomCompleted.setOnClickListener(this);
        editDepartCity.setOnClickListener(this);
        editArrivalCity.setOnClickListener(this);
    }

    /**
     * Returns true only when the extra exists and its element db id is either 0 (new entry) or the
     * id of a stored element. A negative id, a missing row or a missing extra returns false. For
     * example, id 0 opens an empty form, while id 42 with no row in the database makes onCreate
     * show the error toast and finish.
     */
    private boolean applyInitialState() {
        boolean result = false;
        if (getIntent() != null) {
            issueExtra = (TrEnIssueExtra) getIntent().getSerializableExtra("intent_serializable_extra");
            if (issueExtra != null) {
                curIssueMode = issueExtra.getIssueMode();

                BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
                BkOverview bkOverview = bkOverviewDao.findById(String.valueOf(issueExtra.getBkDbId()));
                if (bkOverview != null) {
                    // Copies the book id from the overview onto the gallery. If no overview
                    // matches, the gallery keeps its own value.
                    issueGalleryContainer.bkId = bkOverview.getBkId();
                }
                BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
                // Order matters here: clearDataState resets every field to a neutral state, then
                // applyViewStateByMode narrows visibility for the mode, and the data fill that
                // follows can override the hints set at this step.
                clearDataState();
                applyViewStateByMode(curIssueMode);
                // New entry: reserve and grader stay hidden whatever the mode shows. Category 1
                // opens the add-spot screen at once, and its result or cancellation drives the
                // rest of the flow.
                if (issueExtra.getBkElementDbId() == 0) {
                    isNew = true;
                    layoutIssueReserve.setVisibility(View.GONE);
                    layoutIssueGrader.setVisibility(View.GONE);
                    if (issueExtra.getCategory() == 1) {
                        toAddSpotPage();
                    }
                    applyViewStateWithNew(curIssueMode);
                } else if (issueExtra.getBkElementDbId() > 0) {
                    isNew = false;
                    bkElement = bkElementDao.getById(issueExtra.getBkElementDbId());
                    if (bkElement != null) {
                        poi = bkElement.poi;
                        if (issueExtra.getCategory() == 1 && issueExtra.isToPoiNearWhenTrip()) {
                            toPoiNearPage();
                        }
                        applyDataStateByMode(curIssueMode);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                result = true;

            }
        }
        return result;
    }

    /**
     * Finishing touches for new entries: tips and remarks get keyboard focus on the memo, and
     * journeys get their own topbar title. Transport has no step here.
     */
    private void applyViewStateWithNew(IssueMode mode) {
        switch (mode) {
            case ADD_TIP:
                txtIssueContent.requestFocus();
                break;
            case ADD_REMART:
                txtIssueContent.requestFocus();
                break;
            case ADD_JOURNEY:
                setTopbarTitle(getString(R.string.tren_add_journey));
                break;
            default:
                break;
        }
    }

    /**
     * Resets every field and hides every optional section, leaving only the memo area and gallery
     * visible. The add-image button is hidden for remarks, since remarks store no images.
     */
    private void clearDataState() {
        txtIssueTitle.setText("");

        layoutIssueTransport.setVisibility(View.GONE);
        editTransportWay.setText("");
        editDepartCity.setText("");
        editArrivalCity.setText("");

        layoutIssueReserve.setVisibility(View.GONE);
        txtMinTicketPrice.setText("");

        layoutIssueContent.setVisibility(View.VISIBLE);

        txtIssueContent.setText("");
        txtIssueContent.setHint(R.string.tren_hint_issue_memo);
        txtIssueContent.setMaxLength(MAX_CONTENT_TEXT_LENGTH);

        ratingIssueGrader.setRating(0);
        layoutIssueGrader.setVisibility(View.GONE);

        issueGalleryContainer.setVisibility(View.VISIBLE);

        // The gallery is reset here, so images left over from earlier state are removed before the
        // mode's images are added.
        if (issueGalleryContainer != null) {
            issueGalleryContainer.reset();
        }

        txtBottomAddImage.setVisibility(curIssueMode != IssueMode.ADD_REMART ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the fields from the loaded element for each mode. ADD_JOURNEY is skipped in the same
     * case that opened the nearby screen, so the place returned there fills the form instead. An
     * unknown mode cancels and closes the screen.
     */
    private void applyDataStateByMode(IssueMode mode) {
        switch (mode) {
            case ADD_TIP:
                applyAddTipModeDataState();
                break;
            case ADD_TRANSPORT:
                applyAddTransportModeDataState();
                break;
            case ADD_REMART:
                applyAddRemarkModeDataState();
                break;
            case ADD_JOURNEY:
                if (!(issueExtra.getCategory() == 1 && issueExtra.isToPoiNearWhenTrip())) {
                    applyAddJourneyModeDataState();
                }
                break;
            default:
                ToastUtil.show(this, getString(R.string.tren_error));
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * The delete button appears unless the extra's topbar title exactly matches the
     * bkPrefaceSaySth string, because the comparison is on the text. The memo, tip hint and
     * non-null images are then copied in.
     */
    private void applyAddTipModeDataState() {
        if (poi != null) {
            if (!issueExtra.getTopbarTitle().equals(getString(R.string.bkPrefaceSaySth))) {
                showTopbarRightButton(getString(R.string.tren_delete), new DeleteTipListener(this));
            }
            txtIssueContent.setText(StringUtil.isEmpty(poi.memo) ? "" : poi.memo);
            txtIssueContent.setHint(R.string.tren_hint_issue_tip_content);

            for (PoiImage image : poi.images) {
                if (image != null) {
                    issueGalleryContainer.addImage(image);
                }
            }
        }
    }

    /**
     * Reads the number and both cities from whichever of the three transport classes poi belongs
     * to. If poi is none of them, the three fields are set to empty strings. An other-transport
     * entry with an empty number shows the tren_other_transport text instead.
     */
    private void applyAddTransportModeDataState() {
        if (poi != null) {
            setTopbarTitle(getString(R.string.tren_edit) + getString(R.string.peNameTransport));
            String transportWay = "";
            String departCity = "";
            String arrivalCity = "";
            if (poi instanceof ElementFlight) {
                ElementFlight flight = (ElementFlight) poi;
                transportWay = flight.trainNumber;
                departCity = flight.beginCity;
                arrivalCity = flight.endCity;
            } else if (poi instanceof ElementTrain) {
                ElementTrain train = (ElementTrain) poi;
                transportWay = train.trainNumber;
                departCity = train.beginCity;
                arrivalCity = train.endCity;
            } else if (poi instanceof ElementOtherTransport) {
                ElementOtherTransport other = (ElementOtherTransport) poi;
                transportWay = StringUtil.isEmpty(other.trainNumber) ? getString(R.string.tren_other_transport) : other.trainNumber;
                departCity = other.beginCity;
                arrivalCity = other.endCity;
            }
            txtIssueContent.setText(StringUtil.isEmpty(poi.memo) ? "" : poi.memo);
            txtIssueContent.setHint(R.string.tren_hint_issue_transport_content);

            for (PoiImage image : poi.images) {
                if (image != null) {
                    issueGalleryContainer.addImage(image);
                }
            }

            editTransportWay.setText(transportWay);
            editDepartCity.setText(departCity);
            editArrivalCity.setText(arrivalCity);
        }

    }

    /**
     * A remark keeps its text on the element's own memo field, not on poi.memo, and
     * completeAddRemark writes it back to that same field.
     */
    private void applyAddRemarkModeDataState() {
        if (bkElement != null) {
            txtIssueContent.setText(StringUtil.isEmpty(bkElement.memo) ? "" : bkElement.memo);
            showTopbarRightButton(getString(R.string.tren_delete), new DeleteRemarkListener(this));
        }
    }

    /**
     * Fills the title, memo and category-based hint, then adds every poi image; unlike the tip and
     * transport fills, it has no null check. Grader and reserve visibility then follow the poi's
     * score, type and price.
     */
    private void applyAddJourneyModeDataState() {
        if (poi != null) {
            showTopbarRightButton(getString(R.string.tren_delete), new DeleteJourneyListener(this));
            txtIssueTitle.setText(StringUtil.isEmpty(poi.title(getResources())) ? "" : poi.title(getResources()));
            txtIssueContent.setText(StringUtil.isEmpty(poi.memo) ? "" : poi.memo);
            txtIssueContent.setHint(
                    issueExtra.getCategory() == 1
                            ? R.string.tren_hint_issue_journey_content
                            : R.string.tren_hint_issue_vacation_mood
            );

            for (PoiImage image : poi.images) {
                issueGalleryContainer.addImage(image);
            }
            showIssueGrader(poi.userScore, poi.type, poi.getPoiType());
            showIssueReserve(poi.getPoiType(), poi.touchUrl, poi.getPrice(), poi.getPriceDesc());
        }
    }

    /**
     * Deletes bkElement and shows the lock-up overlay during the work. If the dao reports more
     * than zero rows, the overview modify time is updated, a toast is shown and the screen closes;
     * otherwise the overlay is hidden and the screen stays open with a failure toast.
     */
    final void deleteElement() {
        setLockUpVisibility(true);
        BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
        if (bkElementDao.delete(bkElement) > 0) {
            BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
            BkOverview bkOverview = bkOverviewDao.findById(String.valueOf(issueExtra.getBkDbId()));
            bkOverviewDao.updateModifyTime(bkOverview, System.currentTimeMillis());
            setLockUpVisibility(false);
            ToastUtil.show(getApplicationContext(), getString(R.string.tren_delete_success));
            finish();
        } else {
            setLockUpVisibility(false);
            ToastUtil.show(getApplicationContext(), getString(R.string.tren_delete_fail));
        }
    }

    /**
     * Deletes every element of the book with the given day order through the overview dao.
     * dayOrder is unboxed, so it must not be null. The result toast and the finish-or-stay rule
     * are the same as in deleteElement.
     */
    final void deleteAllElementWithDayOrder(final Integer dayOrder) {
        setLockUpVisibility(true);
        if (new BkOverviewDao(getApplicationContext()).deleteByDayOrder(getApplicationContext(), issueExtra.getBkDbId(), dayOrder.intValue()) > 0) {
            setLockUpVisibility(false);
            ToastUtil.show(getApplicationContext(), getString(R.string.tren_delete_success));
            finish();
        } else {
            setLockUpVisibility(false);
            ToastUtil.show(getApplicationContext(), getString(R.string.tren_delete_fail));
        }
    }

    /**
     * Sets section visibility and default hints per mode. In ADD_JOURNEY the grader shows only
     * when poi is set. At the call in applyInitialState poi is not loaded yet, so the grader
     * starts hidden until showIssueGrader decides.
     */
    private void applyViewStateByMode(IssueMode mode) {
        switch (mode) {
            case ADD_TIP:
                layoutIssueContent.setVisibility(View.VISIBLE);

                issueGalleryContainer.setVisibility(View.VISIBLE);

                txtIssueTitle.setVisibility(View.GONE);
                layoutIssueGrader.setVisibility(View.GONE);
                layoutIssueReserve.setVisibility(View.GONE);
                layoutIssueTransport.setVisibility(View.GONE);

                txtIssueContent.setHint(R.string.tren_hint_issue_tip_content);

                break;
            case ADD_TRANSPORT:
                layoutIssueTransport.setVisibility(View.VISIBLE);
                layoutIssueContent.setVisibility(View.VISIBLE);

                issueGalleryContainer.setVisibility(View.VISIBLE);

                txtIssueTitle.setVisibility(View.GONE);
                layoutIssueReserve.setVisibility(View.GONE);
                layoutIssueGrader.setVisibility(View.GONE);

                txtIssueContent.setHint(R.string.tren_hint_issue_transport_content);

                // The number hint depends on the transport type from the extra: 8 gets
                // tren_train_number, 7 gets tren_plane_number, and any other value gets
                // tren_transport_way.
                if (issueExtra.getTransportType() == 8) {
                    editTransportWay.setHint(R.string.tren_train_number);
                } else if (issueExtra.getTransportType() == 7) {
                    editTransportWay.setHint(R.string.tren_plane_number);
                } else {
                    editTransportWay.setHint(R.string.tren_transport_way);
                }
                break;
            case ADD_REMART:
                layoutIssueContent.setVisibility(View.VISIBLE);

                txtIssueTitle.setVisibility(View.GONE);
                issueGalleryContainer.setVisibility(View.GONE);
                layoutIssueGrader.setVisibility(View.GONE);
                layoutIssueReserve.setVisibility(View.GONE);
                layoutIssueTransport.setVisibility(View.GONE);
                txtBottomAddImage.setVisibility(View.GONE);
                txtIssueContent.setHint(R.string.tren_hint_issue_memo);
                break;
            case ADD_JOURNEY:
                txtIssueTitle.setVisibility(View.VISIBLE);
                layoutIssueContent.setVisibility(View.VISIBLE);

                issueGalleryContainer.setVisibility(View.VISIBLE);
                layoutIssueGrader.setVisibility(
                        poi == null ? View.GONE : View.VISIBLE
                );
                layoutIssueTransport.setVisibility(View.GONE);

                // Only journeys have a clickable title. A click reopens the add-spot screen,
                // prefilled with the current place name.
                txtIssueTitle.setOnClickListener(this);
                txtIssueContent.setHint(
                        issueExtra.getCategory() == 1
                                ? R.string.tren_hint_issue_journey_content
                                : R.string.tren_hint_issue_vacation_mood
                );
                break;
            default:
                ToastUtil.show(this, getString(R.string.tren_error));
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        // Runs after every branch, including the default one that has already called finish. A
        // missing topbar title shows as an empty string.
        setTopbar(StringUtil.isEmpty(issueExtra.getTopbarTitle()) ? "" : issueExtra.getTopbarTitle(), true);
    }

    /**
     * Each menu item uses its string resource id as its item id, which is what
     * onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, R.string.atom_gl_ctIssuePhoto, 0, R.string.atom_gl_ctIssuePhoto);
        menu.add(0, R.string.atom_gl_ctIssueAlbum, 0, R.string.atom_gl_ctIssueAlbum);
    }

    /**
     * Photo: points the camera at a new cache file and uses request code 1. Any failure to start
     * the camera is caught and shown as a toast. Album: opens the image picker limited to the
     * gallery's free slots, using request code 1916. The superclass call always runs afterwards.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.string.atom_gl_ctIssuePhoto:
                    String imageName = String.format(IMAGE_NAME_FROM_CAMERA, issueExtra.getBkDbId(), System.currentTimeMillis());
                    issueImageFromCamera = new File(CacheDirUtil.getCacheDir(getApplicationContext()), imageName);
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(issueImageFromCamera));
                    try {
                        startActivityForResult(intentCamera, 1);
                    } catch (Throwable e) {
                        ToastUtil.show(this, getString(R.string.start_camera_fail));
                    }
                    break;
                case R.string.atom_gl_ctIssueAlbum:
                    NtImagePickerActivity.from(this, issueGalleryContainer.getAvailableCount(), 1916);
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The gallery is registered for the context menu only just before onClick opens it, and it is
     * unregistered here, so a long press on the gallery shows no menu outside that flow.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        unregisterForContextMenu(issueGalleryContainer);
    }

    /**
     * Three switches run in turn. The first writes a picked city for request codes 261 and 262,
     * whatever happens next. The second returns after any RESULT_OK. The third runs only for
     * RESULT_CANCELED on requests other than add-spot, or for result code 1916; every other result
     * code returns early.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 261:
            case 262:
                if (resultCode == RESULT_OK && data != null) {
                    SAHotCityBean hotCityBean = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (hotCityBean != null) {
                        // Request code 261 came from the depart field and 262 from the arrival
                        // field; both opened the same city picker.
                        if (requestCode == 261) {
                            editDepartCity.setText(hotCityBean.getName());
                        } else {
                            editArrivalCity.setText(hotCityBean.getName());
                        }
                    }
                }
                break;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case TrEnIssueExtra.REQUEST_ADD_SPOT:
                        if (data != null) {
                            // The returned place is parsed from its JSON string and its images are
                            // cleared, so only gallery images are saved. The grader shows only
                            // when type is not 2, poi type is not 6 and the score is within 0..5;
                            // otherwise it is hidden with the rating reset to 0.
                            brevPoi = (BrevPoi) data.getSerializableExtra("intent_serializable_extra");
                            brevPoi.poi = PoiJsonParser.parse(brevPoi.poiStr);
                            txtIssueTitle.setText(brevPoi.title);
                            if (brevPoi.poi != null) {
                                brevPoi.poi.images = null;
                                int userScore = brevPoi.poi.userScore;
                                if (2 != brevPoi.poi.type && 6 != brevPoi.poi.getPoiType() && isValidScore(userScore)) {
                                    showIssueGrader(userScore, brevPoi.poi.type, brevPoi.poi.getPoiType());
                                } else {
                                    hideIssueGrader();
                                }
                                showIssueReserve(brevPoi.poi.getPoiType(), brevPoi.poi.touchUrl, brevPoi.poi.getPrice(), brevPoi.poi.getPriceDesc());
                            }
                        }
                        break;
                    case TrEnIssueExtra.REQUEST_ADD_IMAGE:
                        if (data != null) {
                            final String jsonStr = data.getStringExtra("intent_jsonstring_extra");
                            if (!StringUtil.isEmpty(jsonStr)) {
                                // The in-range picker returns a JSON array of images. Entries are
                                // added from the last index to the first, and the free-slot count
                                // drops by the array length.
                                ArrayNode arrayNode = JsonUtil.parse(jsonStr, ArrayNode.class);
                                if (arrayNode != null) {
                                    int len = arrayNode.size();
                                    for (int i = len - 1; i >= 0; i--) {
                                        PoiImage image = JsonUtil.convert(arrayNode.get(i), PoiImage.class);
                                        issueGalleryContainer.addImage(image);
                                    }
                                    availableGalleryCount -= len;
                                }
                            }
                        }
                        break;
                    // Camera result: an image is added only if the camera actually wrote the file.
                    // It is pre-selected, so getSelectedImages includes it on save.
                    case 1:
                        if (issueImageFromCamera.exists()) {
                            PoiImage image = new PoiImage();
                            image.path = issueImageFromCamera.toString();
                            image.isSelected = true;
                            issueGalleryContainer.addImage(image);
                        }
                        break;
                }
                return;
            case RESULT_CANCELED:
                switch (requestCode) {
                    // Cancelling add-spot closes this screen with RESULT_CANCELED as well, because
                    // a new journey here starts from that screen.
                    case TrEnIssueExtra.REQUEST_ADD_SPOT:
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                }
                break;
            case 1916:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case TrEnIssueExtra.REQUEST_ADD_SPOT:
                // A journey in category 1 that was new or came from the nearby flow closes with
                // RESULT_CANCELED when the add-spot request does not succeed, because no place was
                // chosen.
                if (curIssueMode == IssueMode.ADD_JOURNEY && issueExtra != null && issueExtra.getCategory() == 1 && (isNew || issueExtra.isToPoiNearWhenTrip())) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            // Request 19 replaces the gallery with the list in the "images" extra, skipping null
            // entries. Missing or unparsable JSON gives an empty list.
            case 19:
                if (data != null) {
                    String jsonStr = data.getStringExtra("images");
                    ArrayNode imageArray = JsonUtil.parse(jsonStr, ArrayNode.class);
                    int len = imageArray == null ? 0 : imageArray.size();
                    List<PoiImage> images = new ArrayList<PoiImage>();
                    for (int i = 0; i < len; i++) {
                        PoiImage image = JsonUtil.convert(imageArray.get(i), PoiImage.class);
                        if (image != null) {
                            images.add(image);
                        }
                    }
                    issueGalleryContainer.setImages(images, true);
                }
                break;
        }
    }

    /**
     * The complete button is disabled first so a double tap cannot save twice. It is enabled again
     * on every failed check and on a failed save, and the screen closes only on success.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.txtBottomCompleted:
                txtBottomCompleted.setEnabled(false);
                boolean result = false;
                switch (curIssueMode) {
                    case ADD_TIP:
                        List<PoiImage> selectedImages = issueGalleryContainer.getSelectedImages();
                        // A tip needs either memo text or at least one selected image.
                        if ((txtIssueContent != null && txtIssueContent.getText().length() != 0) || (selectedImages != null && selectedImages.size() != 0)) {
                            setLockUpVisibility(true);
                            result = completeAddTip();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.tren_issue_content_and_iamge_empty_content);
                            txtBottomCompleted.setEnabled(true);
                            return;
                        }
                        break;
                    case ADD_TRANSPORT:
                        // Transport needs both cities and a number. When only the number is
                        // missing, the toast depends on the transport type: type 21 gets the
                        // train-or-plane wording, any other type gets the transport-way wording.
                        if (editDepartCity != null && editDepartCity.getText().length() != 0 && (editArrivalCity != null && editArrivalCity.getText().length() != 0)) {
                            if (editTransportWay != null && editTransportWay.getText().length() != 0) {
                                setLockUpVisibility(true);
                                result = completeAddTransport();
                            } else {
                                ToastUtil.show(getApplicationContext(), issueExtra.getTransportType() == 21 ? R.string.tren_issue_train_or_plane_number_empty_content : R.string.tren_issue_transport_way_empty_content);
                                txtBottomCompleted.setEnabled(true);
                                return;
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.tren_issue_depart_or_arrival_city_empty_content);
                            txtBottomCompleted.setEnabled(true);
                            return;
                        }
                        break;
                    case ADD_REMART:
                        if (txtIssueContent != null && txtIssueContent.getText().length() != 0) {
                            setLockUpVisibility(true);
                            result = completeAddRemark();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.tren_issue_content_empty_content);
                            txtBottomCompleted.setEnabled(true);
                            return;
                        }
                        break;
                    case ADD_JOURNEY:
                        // A journey passes if any one of memo text, title text or a loaded poi is
                        // present.
                        if ((txtIssueContent != null && txtIssueContent.getText().length() != 0) || (txtIssueTitle != null && txtIssueTitle.getText().length() != 0) || poi != null) {
                            setLockUpVisibility(true);
                            result = completeAddJourney();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.tren_issue_content_and_title_empty_content);
                            txtBottomCompleted.setEnabled(true);
                            return;
                        }
                        break;
                }
                // The overview is looked up after the save, and its modify time changes only when
                // the save reported success. A mode outside the four cases leaves result false,
                // which gives the failure toast.
                BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
                BkOverview bkOverview = bkOverviewDao.findById(String.valueOf(issueExtra.getBkDbId()));

                if (result) {
                    bkOverviewDao.updateModifyTime(bkOverview, System.currentTimeMillis());
                    ToastUtil.show(TrEnIssueActivity.this, getString(isNew ? R.string.tren_add_success : R.string.tren_edit_success));
                    setLockUpVisibility(false);
                    finish();
                } else {
                    ToastUtil.show(TrEnIssueActivity.this, getString(isNew ? R.string.tren_add_fail : R.string.tren_edit_fail));
                    setLockUpVisibility(false);
                    txtBottomCompleted.setEnabled(true);
                }
                break;
            case R.id.addIssueTitle:
                toAddSpotPage();
                break;
            case R.id.editDepartCity:
            case R.id.editArrivalCity:
                // Both city fields open the same picker. The request code (261 depart, 262
                // arrival) tells onActivityResult which field to fill.
                Intent intent = new Intent(this, TrEnSelectCityActivity.class);
                intent.putExtra("isAbroad", false);
                intent.putExtra("title", getString(R.string.atom_gl_select_city_for_plan));
                intent.putExtra("showSearch", true);
                startActivityForResult(intent, view.getId() == R.id.editDepartCity ? 261 : 262);
                break;
            // Logs a statistics event that depends on the category, then opens an image source
            // only while the gallery is visible and has free slots. Category 1 uses the
            // camera/album context menu; category 2 uses the in-range picker. With no free slots,
            // the toast shows the count.
            case R.id.txtBottomAddImage:
                if (issueExtra.getCategory() == 1) {
                    Context context = getApplicationContext();
                    int bkId = BkIdUtil.getBkId(this, issueExtra.getBkDbId());
                    if (context != null) {
                        StatisticsLogger.log(6, String.format("%d-%d", bkId, 0), 18);
                    }
                    Context context2 = getApplicationContext();
                    APoi poi = bkElement == null ? null : bkElement.poi;
                    if (context2 != null && poi != null) {
                        StatisticsLogger.log(7, String.format("%d-%d-%d-%d", poi.id, poi.type, poi.getPoiId(), poi.getPoiType()), 2);
                    }
                } else if (issueExtra.getCategory() == 2) {
                    Context context = getApplicationContext();
                    int bkId = BkIdUtil.getBkId(this, issueExtra.getBkDbId());
                    if (context != null) {
                        StatisticsLogger.log(13, String.format("%d-%d", bkId, 0), 18);
                    }
                    PlacePhotoRecorder.record(getApplicationContext(), bkElement == null ? null : bkElement.poi);
                }
                availableGalleryCount = issueGalleryContainer.getAvailableCount();
                if (issueExtra != null && issueGalleryContainer != null && issueGalleryContainer.getVisibility() == View.VISIBLE && availableGalleryCount > 0) {
                    if (issueExtra.getCategory() == 1) {
                        registerForContextMenu(issueGalleryContainer);
                        openContextMenu(issueGalleryContainer);
                    } else if (issueExtra.getCategory() == 2) {
                        TrEnImageInRangeExtra trEnImageInRangeExtra = new TrEnImageInRangeExtra();
                        trEnImageInRangeExtra.max = availableGalleryCount;
                        trEnImageInRangeExtra.showSelectAll = true;
                        // A preface day order is mapped to day 0 before measuring, and the window
                        // adds two days on each side. The millisRange array of the extra is filled
                        // in place.
                        measureBookElementImageRange(issueExtra.getBkDbId(), issueExtra.getDayOrder() == BkElement.DAY_ORDER_PREFACE ? 0 : issueExtra.getDayOrder(), 2, trEnImageInRangeExtra.millisRange);
                        trEnImageInRangeExtra.dbId = issueExtra.getBkDbId();
                        TrEnImageInRangeActivity.fromForResult(this, trEnImageInRangeExtra, TrEnIssueExtra.REQUEST_ADD_IMAGE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.atom_gl_ntImagePickerAvailable, availableGalleryCount), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes a start and end time in millis into millisRange[0] and [1]. The day start is sTime
     * plus dayOrder days. If that day is after today's local midnight, the window runs from
     * midnight minus delayDays to now; otherwise it is centred on that day. For example, sTime 0,
     * dayOrder 3 and delayDays 2 in the past give [86400000, 518400000]. An invalid id, a negative
     * dayOrder or a missing overview leave the array unchanged.
     */
    protected void measureBookElementImageRange(final int dbId, final int dayOrder, final int delayDays, final long[] millisRange) {
        if (dbId > 0 && dayOrder >= 0) {
            Calendar calendar = Calendar.getInstance();
            // Truncates the calendar to local midnight today, which serves as the "current" point
            // for comparison.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            BkOverviewDao dao = new BkOverviewDao(getApplicationContext());
            BkOverview bkOverview = dao.findById(String.valueOf(dbId));
            if (bkOverview != null) {
                // INTERVAL_DAY is a long, so dayOrder times it is computed in long and large day
                // counts do not overflow int.
                long millisDayOrder = bkOverview.sTime + dayOrder * AlarmManager.INTERVAL_DAY; // millisecond.
                long millisCurrent = calendar.getTime().getTime();

                if (millisDayOrder > millisCurrent) {
                    millisRange[0] = millisCurrent - delayDays * AlarmManager.INTERVAL_DAY; // millisecond.
                    millisRange[1] = System.currentTimeMillis(); // millisecond.
                } else {
                    millisRange[0] = millisDayOrder - delayDays * AlarmManager.INTERVAL_DAY; // millisecond.
                    millisRange[1] = millisDayOrder + (delayDays + 1) * AlarmManager.INTERVAL_DAY; // millisecond.
                }
            }
        }
    }

    /**
     * New tip: builds an ElementEvent of type 2, titles it from tren_tip_types at the tip type
     * index, and inserts it as a preface element. Editing: reloads the row, replaces the memo and
     * images, removes deselected stored images, then updates. Success needs the insert id above
     * zero, or both the update and the image removal above zero.
     */
    private boolean completeAddTip() {
        boolean result = false;
        BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
        if (isNew) {
            ElementEvent elementEvent = new ElementEvent();
            elementEvent.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
            elementEvent.images = issueGalleryContainer.getSelectedImages();
            elementEvent.type = 2;
            // The tip type must be a valid index into the tren_tip_types array. The title is set
            // through a JSON round trip, and the result is cast back to ElementEvent.
            ElementEvent poiWithTitle = (ElementEvent) getPoiWithTitle(elementEvent, getResources().getStringArray(R.array.tren_tip_types)[issueExtra.getTipType()]);
            BkElement bkElement = new BkElement();
            bkElement.preface = true;
            bkElement.dayOrder = issueExtra.getDayOrder();
            bkElement.prefacePosition = issueExtra.getTipType();
            bkElement.poi = poiWithTitle;
            if (bkElement.poi != null) {
                bkElement.poi.subType = issueExtra.getTipType();
            }
            result = bkElementDao.insert(bkElement, issueExtra.getBkDbId(), issueExtra.getDayOrder()) > 0;
        } else {
            // The element is read again from the database instead of reusing the bkElement field,
            // so only the memo and images change on the freshly loaded row.
            BkElement bkElement = bkElementDao.getById(issueExtra.getBkElementDbId());
            bkElement.poi.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
            bkElement.poi.images = issueGalleryContainer.getSelectedImages();
            long ret = deleteImages();
            if (bkElementDao.update(bkElement) > 0 && ret > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Transport entries are only edited here; a new one always returns false. The edited fields
     * are written into poi, the object loaded at start, which is then attached to a freshly read
     * element before the update and image removal.
     */
    private boolean completeAddTransport() {
        BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
        if (!isNew) {
            BkElement bkElement = bkElementDao.getById(issueExtra.getBkElementDbId());
            if (poi instanceof ElementFlight) {
                ElementFlight flight = (ElementFlight) poi;
                flight.trainNumber = editTransportWay.getText().toString();
                flight.beginCity = editDepartCity.getText().toString();
                flight.endCity = editArrivalCity.getText().toString();
                bkElement.poi = flight;
            } else if (poi instanceof ElementTrain) {
                ElementTrain train = (ElementTrain) poi;
                train.trainNumber = editTransportWay.getText().toString();
                train.beginCity = editDepartCity.getText().toString();
                train.endCity = editArrivalCity.getText().toString();
                bkElement.poi = train;
            } else if (poi instanceof ElementOtherTransport) {
                ElementOtherTransport other = (ElementOtherTransport) poi;
                other.trainNumber = editTransportWay.getText().toString();
                other.beginCity = editDepartCity.getText().toString();
                other.endCity = editArrivalCity.getText().toString();
                bkElement.poi = other;
            }
            bkElement.poi.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
            bkElement.poi.images = issueGalleryContainer.getSelectedImages();
            long ret = deleteImages();
            return bkElementDao.update(bkElement) > 0 && ret > 0;
        }
        return false;
    }

    /**
     * Saves a remark by storing the text on the element and replacing its poi with an empty PoiEnt
     * with id 0. New remarks are not inserted here and return false.
     */
    private boolean completeAddRemark() {
        boolean result = false;
        BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
        if (!isNew) {
            BkElement bkElement = bkElementDao.getById(issueExtra.getBkElementDbId());
            bkElement.memo = txtIssueContent.getText().toString();
            bkElement.poi = new PoiEnt();
            bkElement.poi.id = 0;
            if (bkElementDao.update(bkElement) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * New journey: saves the picked place if there is one, otherwise a bare ElementEvent of type
     * 2; either way it is converted through PoiJsonParser with a scratch map. Editing: replaces
     * the poi with a picked place, or creates an event if none exists, then sets memo, images and
     * score, removes deselected images and updates.
     */
    private boolean completeAddJourney() {
        boolean result = false;
        BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
        HashMap<String, String> map = new HashMap<String, String>();
        if (isNew) {
            BkElement bkElement = new BkElement();
            bkElement.cityName = issueExtra.getCityName();
            bkElement.preface = false;
            bkElement.dayOrder = issueExtra.getDayOrder();
            if (brevPoi != null && brevPoi.poi != null) {
                brevPoi.poi.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
                // The rating is truncated to int, so 3.5 stars is stored as 3. A rating outside
                // 0..5 stores 0.
                brevPoi.poi.userScore = isValidScore(ratingIssueGrader.getRating()) ? ((int) ratingIssueGrader.getRating()) : 0;
                brevPoi.poi.images = issueGalleryContainer.getSelectedImages();
                bkElement.poi = PoiJsonParser.convert(brevPoi.poi, map);
            } else {
                ElementEvent elementEvent = new ElementEvent();
                elementEvent.id = 0;
                elementEvent.type = 2;
                elementEvent.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
                elementEvent.userScore = isValidScore(ratingIssueGrader.getRating()) ? ((int) ratingIssueGrader.getRating()) : 0;
                elementEvent.images = issueGalleryContainer.getSelectedImages();
                bkElement.poi = PoiJsonParser.convert(elementEvent, map);
            }
            // Each non-null image is wrapped in an NtMemo of type 2, so the memo list lists the
            // same pictures in gallery order.
            if (bkElement.poi != null && !ArrayUtils.isEmpty(bkElement.poi.images)) {
                bkElement.poi.memoList = new ArrayList<NtMemo>();
                for (int i = 0, len = bkElement.poi.images.size(); i < len; i++) {
                    PoiImage image = bkElement.poi.images.get(i);
                    if (image != null) {
                        NtMemo memo = new NtMemo();
                        memo.type = 2;
                        memo.image = image;
                        bkElement.poi.memoList.add(memo);
                    }
                }
            }

            if (bkElementDao.insert(bkElement, issueExtra.getBkDbId(), issueExtra.getDayOrder()) > 0) {
                result = true;
            }
        } else if (bkElement != null) {
            if (brevPoi != null && brevPoi.poi != null) {
                bkElement.poi = PoiJsonParser.convert(brevPoi.poi, map);
            } else if (bkElement.poi == null) {
                ElementEvent elementEvent = new ElementEvent();
                elementEvent.id = 0;
                elementEvent.type = 2;
                bkElement.poi = PoiJsonParser.convert(elementEvent, map);
            }
            bkElement.poi.memo = StringUtil.isEmpty(txtIssueContent.getText().toString()) ? "" : txtIssueContent.getText().toString();
            bkElement.poi.images = issueGalleryContainer.getSelectedImages();
            bkElement.poi.userScore = isValidScore(ratingIssueGrader.getRating()) ? ((int) ratingIssueGrader.getRating()) : 0;
            long ret = deleteImages();
            if (!ArrayUtils.isEmpty(bkElement.poi.images)) {
                bkElement.poi.memoList = new ArrayList<NtMemo>();
                for (int i = 0, len = bkElement.poi.images.size(); i < len; i++) {
                    PoiImage image = bkElement.poi.images.get(i);
                    if (image != null) {
                        NtMemo memo = new NtMemo();
                        memo.type = 2;
                        memo.image = image;
                        bkElement.poi.memoList.add(memo);
                    }
                }
            }
            // When the edit came from the nearby flow, updateInDay is given the book id and
            // element db id; otherwise a plain update is used. Success also needs the image
            // removal result above zero.
            long orderRet = issueExtra.isToPoiNearWhenTrip() ? bkElementDao.updateInDay(bkElement, issueExtra.getBkDbId(), issueExtra.getBkElementDbId()) : bkElementDao.update(bkElement);
            if (orderRet > 0 && ret > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Inclusive range check: 0 and 5.0 pass, while 5.5 and -1 fail.
     */
    private boolean isValidScore(float score) {
        return score >= 0 && score <= 5;
    }

    /**
     * Serializes the element to a JSON object, sets its "name" field and parses it back into an
     * APoi. The title is set only through the serialized form.
     */
    private APoi getPoiWithTitle(Element element, String titleStr) {
        ObjectNode objectNode = JsonUtil.convert(JsonUtil.toNode(element), ObjectNode.class);
        objectNode.put("name", titleStr);
        return PoiJsonParser.parseNode(objectNode);
    }

    /**
     * Prefills the add-spot screen with the picked place's title, or else the loaded poi's title.
     * City name and id are passed only for category 1. A missing or non-positive book id shows an
     * error toast and closes the screen.
     */
    private void toAddSpotPage() {
        if (issueExtra != null && issueExtra.getBkDbId() > 0) {
            String name = "";
            if (brevPoi != null && !StringUtil.isEmpty(brevPoi.getTitle())) {
                name = brevPoi.getTitle();
            } else if (poi != null && !StringUtil.isEmpty(poi.title(getResources()))) {
                name = poi.title(getResources());
            }
            TrEnAddSpotExtra extra = new TrEnAddSpotExtra(issueExtra.getCategory(), name);
            extra.setBkDbId(issueExtra.getBkDbId());
            extra.setDayOrder(issueExtra.getDayOrder());
            if (1 == issueExtra.getCategory()) {
                extra.setCityName(issueExtra.getCityName());
                extra.setCityId(issueExtra.getCityId());
            }
            TrEnAddSpotActivity.fromForResult(this, extra, TrEnIssueExtra.REQUEST_ADD_SPOT);
        } else {
            ToastUtil.show(this, getString(R.string.error_param));
            finish();
        }
    }

    /**
     * Opens the nearby-place screen centred on the element's coordinates, with its poi id as the
     * area. It uses request code REQUEST_ADD_SPOT, so its result goes through the add-spot
     * handling. poi must be non-null, because its coordinates are read directly.
     */
    private void toPoiNearPage() {
        poi = bkElement == null ? null : bkElement.poi;
        Intent intent = new Intent(this, SAPoiNearActivity.class);
        intent.putExtra("title", getString(R.string.sa_destination_near_around));
        intent.putExtra("cityid", 0);
        intent.putExtra("lat", poi.lat);
        intent.putExtra("lng", poi.lng);
        intent.putExtra("needAddPoi", true);
        intent.putExtra("areaId", poi.getPoiId());
        intent.putExtra("areaType", -1);
        startActivityForResult(intent, TrEnIssueExtra.REQUEST_ADD_SPOT);
    }

    /**
     * Serializable place returned by the add-spot and nearby screens. title is shown in the title
     * field, and poiStr holds the place JSON that onActivityResult parses into poi.
     */
    public static class BrevPoi implements Serializable {
        private static final long serialVersionUID = 5544195102341436092L;
        String title;
        private int poiId;
        public String poiStr;
        public APoi poi;

        public BrevPoi(String title, int id) {
            this.title = title;
            this.poiId = id;
        }

        public String getTitle() {
            return title;
        }

        public int getPoiId() {
            return poiId;
        }
    }

    /**
     * Loads the PoiRecord for the element's db id and deletes each listed image with a positive
     * id, skipping images that have no stored id. It then passes the record to deletePoiRecord and
     * returns that result. It returns -1 when the id is not positive or the list is null.
     */
    private long deleteRemoteImages(final int dbId, final List<PoiImage> removedRemoteImages) {
        long rel = -1;
        if (dbId > 0 && removedRemoteImages != null) {
            BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
            PoiRecord poiRecord = bkElementDao.getPoiRecord(String.valueOf(dbId));

            for (PoiImage photo : removedRemoteImages) {
                if (photo.id > 0) {
                    poiRecord.deleteById(String.valueOf(photo.id));
                }
            }
            rel = bkElementDao.deletePoiRecord(poiRecord);
        }
        return rel;
    }

    /**
     * Collects the images the user deselected in the gallery. With none, it returns 1, so callers'
     * "ret > 0" checks pass. Otherwise it removes them under bkElement's db id, so bkElement must
     * be loaded.
     */
    private long deleteImages() {
        long result = 1;
        List<PoiImage> removedImages = issueGalleryContainer.getUnselectedImages();
        if (removedImages.size() > 0) {
            result = deleteRemoteImages(bkElement.dbId, removedImages);
        }
        return result;
    }

    /**
     * Hides the reserve row when the category is not 1, the price or its description is empty, or
     * the type is 5 or 3. Otherwise it shows the formatted price: type 2 uses tren_min_price and
     * other types use tren_min_ticket_price. Without a touch URL the reserve button is INVISIBLE,
     * so it keeps its space; with one, it is wired to that URL.
     */
    private void showIssueReserve(int type, String touchUrl, String price, String priceDesc) {

        if (issueExtra.getCategory() != 1 || StringUtil.isEmpty(price) || StringUtil.isEmpty(priceDesc) || type == 5 || type == 3) {
            layoutIssueReserve.setVisibility(View.GONE);
            txtMinTicketPrice.setText("");
        } else {
            if (StringUtil.isEmpty(touchUrl)) {
                txtToReserve.setVisibility(View.INVISIBLE);
                txtMinTicketPrice.setText(String.format(type == 2 ? getString(R.string.tren_min_price) : getString(R.string.tren_min_ticket_price), price));
                layoutIssueReserve.setVisibility(View.VISIBLE);
            } else {
                txtMinTicketPrice.setText(String.format(type == 2 ? getString(R.string.tren_min_price) : getString(R.string.tren_min_ticket_price), price));
                txtToReserve.setOnClickListener(new ReserveClickListener(this, touchUrl));
                txtToReserve.setVisibility(View.VISIBLE);
                layoutIssueReserve.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 景点、酒店的预订
     *
     * @param jsonParam 酒店、景点有效
     * @param webViewUrl 餐厅及其它有效
     */
    public void toOrder(Context context, APoi poi, String jsonParam, String webViewUrl) {
        // Routes by poi type: 2 opens hotel reservation from jsonParam, 4 and 6 open sight
        // reservation, and any other type opens the web view at webViewUrl. An empty parameter for
        // the chosen route does nothing.
        if (poi != null) {
            int poiType = poi.getPoiType();

            switch (poiType) {
                case 2:
                    if (!TextUtils.isEmpty(jsonParam)) {
                        DtReserveHotelActivity.start(context, new DtReserveHotelValue(jsonParam));
                    }
                    break;
                case 4:
                case 6:
                    if (!TextUtils.isEmpty(jsonParam)) {
                        DtReserveSightActivity.start(context, new DtReserveSightValue(jsonParam));
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(webViewUrl)) {
                        SaWebActivity.from(context, webViewUrl);
                    }
                    break;
            }
        }
    }


    /**
     * Sets the rating, with negative scores shown as 0. When product type is -1, visibility
     * depends on poi types 2 to 6; otherwise it depends on product types 4 to 8. Either way the
     * grader shows only for category 2. For example, product type -1 with poi type 3 shows it in
     * category 2 but hides it in category 1.
     */
    private void showIssueGrader(int userScore, int producttype, int poiType) {
        ratingIssueGrader.setRating(Math.max(userScore, 0));
        if (-1 == producttype) {
            switch (poiType) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    layoutIssueGrader.setVisibility(issueExtra.getCategory() == 2 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    layoutIssueGrader.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (producttype) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    layoutIssueGrader.setVisibility(issueExtra.getCategory() == 2 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    layoutIssueGrader.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Resets the rating to 0 as well as hiding the grader, because the save methods read the
     * rating bar even when it is hidden.
     */
    private void hideIssueGrader() {
        ratingIssueGrader.setRating(0);
        layoutIssueGrader.setVisibility(View.GONE);
    }
}

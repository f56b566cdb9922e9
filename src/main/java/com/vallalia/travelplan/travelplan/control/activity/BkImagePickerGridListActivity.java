/*
 * Lets the user pick local photos grouped by year and day, then sends the chosen photos to an
 * image clustering service and turns the result into note elements. onCreate builds the views and
 * loads local images. filterYears rebuilds the adapter's flat list of day headers and photos for
 * one year. The adapter reports picks back through onSelect and onDisSelect, which keep
 * poiImageSelectList and disSelectList in step. Pressing next sorts the selection, gives each
 * photo a day index in mNoteElements and posts the photos, keyed by 1-based position, to the
 * cluster endpoint; parseClusterData maps those positions back to build noteElements and fills
 * imageIds, which insertNotMatchNoteImage then uses to store only the photos no cluster used.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.util.LocalImageLoader;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.NtImageCluster;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiImageDateComparator;
import com.vallalia.travelplan.poi.model.element.ElementEssay;
import com.vallalia.travelplan.stats.ActionLogger;
import com.vallalia.travelplan.travelplan.adapter.ImagePickerAdapter;
import com.vallalia.travelplan.travelplan.adapter.ImagePickerCallback;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.DayHeaderElement;
import com.vallalia.travelplan.travelplan.model.PoiImageElement;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Grid screen that serves as the adapter's ImagePickerCallback and handles clicks on the year
 * label, the next button and the help overlay through onClick.
 */
public class BkImagePickerGridListActivity extends CmBaseActivity implements ImagePickerCallback {

    /** Screens of the note creation flow, finished together once the note is created. */
    public static final java.util.List<android.app.Activity> sActivityList = new java.util.ArrayList<android.app.Activity>();
    /**
     * Day index limit for clustering: doClusterRequest leaves out any photo whose dayOrder is 99
     * or more, so only the first 99 distinct days of a selection are sent.
     */
    public static final int MAX_IMAGE_DAYS = 99;
    /**
     * Preference key recording whether the help overlay was shown; initView reads it with a
     * default of true and sets it to false on the first run.
     */
    static final String FIRST_USE = "FIRST_USE";
    /**
     * Default selection limit, used when the launching intent carries no max extra; from() also
     * passes it explicitly.
     */
    static final int MAX_IMAGE_NUM = 1000;
    @ViewInject(R.id.no_image_text)
    protected TextView mNoImage;
    @ViewInject(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.tv_image_num)
    protected TextView mImageNumTextView;
    @ViewInject(R.id.tv_next)
    protected TextView mNextTextView;
    @ViewInject(R.id.tv_year)
    protected TextView mYearTextView;
    /**
     * Tapping this overlay hides imageShadow through onClick; it only gets a listener on first
     * use.
     */
    @ViewInject(R.id.ll_help_shadow)
    protected LinearLayout helpShadow;
    @ViewInject(R.id.image_shadow_layout)
    protected FrameLayout imageShadow;
    /**
     * After initData this holds every loaded local photo of all years, not only header entries;
     * filterYears draws its per-year subset from it.
     */
    protected List<PoiImage> headerIdList = new ArrayList<>();
    /**
     * Selection limit read in onCreate; the adapter receives it too, and onClick refuses to
     * continue when the selection exceeds it.
     */
    protected int max;
    /**
     * Photos of the year now displayed, with headerId values assigned per day by generateHeaderId.
     */
    protected List<PoiImage> currentPoiImageList = new ArrayList<>();
    /**
     * Photos the user has picked, in pick order until getClusterData sorts them; onSelect and
     * onActivityResult keep duplicates out.
     */
    protected List<PoiImage> poiImageSelectList = new ArrayList<>();
    /**
     * Years that have photos inside the recent window counted in initData, in order of first
     * appearance, so the first entry decides which year is shown at start.
     */
    protected List<Integer> yearList = new ArrayList<>();
    /**
     * Set in initData from DateUtils; showPopMenu offers this year and the two before it.
     */
    protected int currentYear = 0;
    protected ImagePickerAdapter adapter;
    /**
     * Number of loaded photos dated after currentYear minus 3; setImageNum always shows it as the
     * denominator.
     */
    protected int totalImageCount;
    /**
     * Photos deselected since their last pick; filterYears unchecks the day header of any day that
     * has one, and onSelect drops a photo from here when it is picked again.
     */
    protected List<PoiImage> disSelectList = new ArrayList<>();
    // 根据所选本地图片创建的笔记元素
    protected List<NoteElement> mNoteElements = new ArrayList<>();
    // 已被聚类结果使用的图片在mNoteElements里的位置
    protected List<Integer> imageIds = new ArrayList<>();
    // 根据图片聚类结果生成的笔记元素
    protected List<NoteElement> noteElements = new ArrayList<>();

    /**
     * Starts IOctopusActivity, not this class, with type 1 and the default limit as extras.
     */
    public static void from(Context context) {
        Intent intent = new Intent(context, IOctopusActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("max", MAX_IMAGE_NUM);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // max must be read before initView, because initView hands it to the adapter; initData
        // then needs the views and adapter that initView sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_bk_image_picker_grid);
        max = pGetIntExtra("max", MAX_IMAGE_NUM);
        initView();
        initData();
    }

    protected void initView() {
        // The year and next controls stay disabled until initData finishes. The adapter starts
        // with an empty element list and is filled later by filterYears.
        mYearTextView.setEnabled(false);
        mNextTextView.setEnabled(false);
        mYearTextView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LayoutManager(this));
        adapter = new ImagePickerAdapter(this, new ArrayList<>(), headerIdList, this);
        adapter.setMaxCount(max);
        recyclerView.setAdapter(adapter);
        boolean isFirstUse = PreferenceUtils.getBoolean(this, FIRST_USE, true);
        // On first launch the help overlay is shown and the flag is stored at once, so the overlay
        // does not come back even if the user leaves without tapping it.
        if (isFirstUse) {
            imageShadow.setVisibility(View.VISIBLE);
            helpShadow.setOnClickListener(this);
            PreferenceUtils.putBoolean(this, FIRST_USE, false);
        } else {
            imageShadow.setVisibility(View.GONE);
            helpShadow.setOnClickListener(null);
        }

    }

    protected void initData() {
        // Local photos are loaded in the calling thread, between showing and hiding the lock-up
        // container.
        setLockUpContainerVisible(true);
        List<PoiImage> poiImages = new ArrayList<>();
        LocalImageLoader.loadImages(this, poiImages);
        setLockUpContainerVisible(false);
        mYearTextView.setEnabled(true);
        mNextTextView.setEnabled(true);
        currentYear = DateUtils.currentCalendar().get(Calendar.YEAR);
        if (poiImages.size() > 0) {
            headerIdList = poiImages;
            totalImageCount = 0;
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < headerIdList.size(); i++) {
                calendar.setTimeInMillis(headerIdList.get(i).originalTime);
                // Only photos from the current year and the two before count: for a current year
                // Y, a photo from Y-2 passes because Y-2 > Y-3, while one from Y-3 is left out of
                // both totalImageCount and yearList. Photos dated in a later year also pass.
                if (calendar.get(Calendar.YEAR) > currentYear - 3) {
                    totalImageCount++;
                    if (!yearList.contains(calendar.get(Calendar.YEAR))) {
                        yearList.add(calendar.get(Calendar.YEAR));
                    }
                }
            }
            // Shows the first year met in loading order, not necessarily the latest; if no photo
            // is recent enough, the empty message appears even though images were loaded.
            if (yearList.size() > 0) {
                filterYears(yearList.get(0));
            } else {
                mNoImage.setVisibility(View.VISIBLE);
            }
            setImageNum(0, totalImageCount);
        } else {
            mNoImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gives every photo of the same calendar day the same headerId, numbering days from 0 in order
     * of first appearance, and changes the photos in place. For days A, A, B, A the ids are 0, 0,
     * 1, 0. Numbering restarts at 0 on each call, so ids only mean something within one year's
     * list.
     */
    protected List<PoiImage> generateHeaderId(List<PoiImage> poiImages) {
        int headerId = 0;
        Map<String, Integer> headerIdMap = new HashMap<>();
        ListIterator<PoiImage> imageIterator = poiImages.listIterator();
        while (imageIterator.hasNext()) {
            PoiImage poiImage = imageIterator.next();
            String dayString = parseTimeToYM(poiImage.originalTime, "yyyy年MM月dd日");
            if (!headerIdMap.containsKey(dayString)) {
                poiImage.headerId = headerId;
                headerIdMap.put(dayString, headerId++);
            } else {
                poiImage.headerId = headerIdMap.get(dayString);
            }
        }
        return poiImages;
    }

    protected void showPopMenu(View v) {
        // Offers at most four items: ids 1 to 3 for the current year and the two before it, each
        // only if yearList contains it, and id 4 for the 1970 bucket labelled as other.
        // PopMenuItemClickListener handles the choice.
        if (yearList.size() > 0) {
            PopupMenu menu = new PopupMenu(this, v);
            Menu menu1 = menu.getMenu();
            if (yearList.contains(currentYear)) {
                menu1.add(0, 1, 0, String.valueOf(currentYear));
            }
            if (yearList.contains(currentYear - 1)) {
                menu1.add(0, 2, 1, String.valueOf(currentYear - 1));
            }
            if (yearList.contains(currentYear - 2)) {
                menu1.add(0, 3, 2, String.valueOf(currentYear - 2));
            }
            if (yearList.contains(1970)) {
                menu1.add(0, 4, 3, getString(R.string.bkOther));
            }
            menu.setOnMenuItemClickListener(new PopMenuItemClickListener(this));
            menu.show();
        }
    }

    /**
     * Rebuilds the adapter's flat list for one year, with each day header followed by its photos.
     * Every element carries order, the flat position of its section's header.
     */
    protected void filterYears(int year) {
        if (year == 1970) {
            mYearTextView.setText(R.string.bkOther);
        } else {
            mYearTextView.setText(String.valueOf(year));
        }
        currentPoiImageList.clear();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < headerIdList.size(); i++) {
            calendar.setTimeInMillis(headerIdList.get(i).originalTime);
            if (year == calendar.get(Calendar.YEAR)) {
                currentPoiImageList.add(headerIdList.get(i));
            }
        }

        List adapterElements = new ArrayList<>();
        currentPoiImageList = generateHeaderId(currentPoiImageList);
        if (currentPoiImageList.size() > 0) {
            int order = 0;
            int headerCount = 0;
            int lastHeaderId = -1;
            // Example: photos 0 and 1 on day A and photo 2 on day B. Header A gets order 0 and the
            // two photos sit at positions 1 and 2; header B gets order 2 + 1 = 3. A header is
            // added whenever headerId differs from the previous photo's, so a day forms one
            // section only when its photos are adjacent.
            for (int i = 0; i < currentPoiImageList.size(); i++) {
                PoiImage image = currentPoiImageList.get(i);
                if (image.headerId != lastHeaderId) {
                    lastHeaderId = image.headerId;
                    order = i + headerCount;
                    headerCount++;
                    // 该日期下有被取消选择的图片时，日期头不处于选中状态
                    String day = parseTimeToYM(image.originalTime, "yyyy年MM月dd日");
                    // The header state comes from the day's first photo: its isHeaderSelected is
                    // set to false when any deselected photo shares the day, and this loop never
                    // sets it back to true.
                    for (int k = 0; k < disSelectList.size(); k++) {
                        if (parseTimeToYM(disSelectList.get(k).originalTime, "yyyy年MM月dd日").equals(day)) {
                            image.isHeaderSelected = false;
                            break;
                        }
                    }
                    adapterElements.add(new DayHeaderElement(day, order, lastHeaderId, image
                            .isHeaderSelected));
                }
                adapterElements.add(new PoiImageElement(image, order));
            }
        }
        // The adapter's own lists are refilled in place and then notified, so the same adapter
        // instance stays attached to recyclerView.
        adapter.getElements().clear();
        adapter.getElements().addAll(adapterElements);
        adapter.getPoiImages().clear();
        adapter.getPoiImages().addAll(currentPoiImageList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The total argument is overwritten with totalImageCount, so the label shows selected over the
     * recent-photo count whatever callers pass; 3 picks among 40 recent photos show 3/40.
     */
    protected void setImageNum(int selected, int total) {
        total = totalImageCount;
        mImageNumTextView.setText(selected + "/" + total);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_year:
                ActionLogger.logYearClick(getApplicationContext());
                showPopMenu(v);
                break;
            case R.id.tv_next:
                ActionLogger.logNextClick(getApplicationContext());
                // A selection larger than max blocks moving on. An empty selection asks for
                // confirmation and hands the positive button to OnConfirmClickListener. Only a
                // non-empty selection within the limit starts clustering.
                if (poiImageSelectList.size() > max) {
                    showToast(R.string.bk_image_chose_full_image);
                    return;
                }
                if (poiImageSelectList.size() == 0) {
                    // 未选择图片时弹出确认框
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.bk_travel_select_image_dialog)
                            .setNegativeButton(R.string.bkConfirmCancel, null)
                            .setPositiveButton(R.string.bkConfirmOK, new OnConfirmClickListener(this)).setCancelable(false).create().show();
                    break;
                }
                getClusterData();
                break;
            case R.id.ll_help_shadow:
                imageShadow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected void getClusterData() {
        // Locks the UI; setLockupContainerGone is the matching call that unlocks it.
        setLockUpContainerVisible(true);
        mYearTextView.setEnabled(false);
        mNextTextView.setEnabled(false);
        // 根据时间对图片列表进行排序
        Collections.sort(poiImageSelectList, new PoiImageDateComparator());
        // Cleared before each request so that positions in mNoteElements line up with the ids sent
        // this time.
        mNoteElements.clear();
        // 按日期分组，为每张图片生成带天序号的元素
        if (poiImageSelectList != null && poiImageSelectList.size() > 0) {
            // dayOrder starts at -1 and rises on each new day string, so sorted photos on days A,
            // A, B, C get 0, 0, 1, 2. An element's position in mNoteElements is the id sent to the
            // cluster service, minus one.
            String lastDay = null;
            int dayOrder = -1;
            for (int i = 0; i < poiImageSelectList.size(); i++) {
                PoiImage image = poiImageSelectList.get(i);
                String day = parseTimeToYM(image.originalTime, "yyyy年MM月dd日");
                if (!day.equals(lastDay)) {
                    dayOrder++;
                }
                lastDay = day;
                NoteElement element = new NoteElement();
                element.dayOrder = dayOrder;
                element.poiImage = image;
                mNoteElements.add(element);
            }
        }
        doClusterRequest(mNoteElements);
    }

    // 通过所选日期计算出时光轴的天数
    protected int getTravelDays() {
        // Counts day-string changes between neighbouring photos, so the result equals the number
        // of distinct days only when the list is sorted, as getClusterData leaves it. With no
        // selection it returns 1.
        String lastDay = null;
        int size = poiImageSelectList.size();
        int daysNum = 0;
        for (int i = 0; i < size; i++) {
            PoiImage image = poiImageSelectList.get(i);
            String day = parseTimeToYM(image.originalTime, "yyyy年MM月dd日");
            if (!day.equals(lastDay)) {
                daysNum++;
                lastDay = day;
            }
        }
        return daysNum == 0 ? 1 : daysNum;
    }

    protected String getStartTime() {
        // Uses the first selected photo's date, which after getClusterData's sort is the first by
        // PoiImageDateComparator; with nothing selected it falls back to today.
        // doCreateBookRequest sends this as the start time.
        return (poiImageSelectList != null && poiImageSelectList.size() > 0) ? parseTimeToYM(poiImageSelectList.get(0).originalTime,
                "yyyy-MM-dd")
                : DateUtils.format(DateUtils.today(), "yyyy-MM-dd");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 19 with result code 1916, poiImageSelectList is re-synced with the
        // isSelected flags held by the adapter's photos.
        switch (requestCode) {
            case 19:
                if (resultCode == 1916) {
                    // disSelectList is rebuilt from scratch out of the selected entries whose flag
                    // is now cleared.
                    disSelectList.clear();
                    int size = adapter.getPoiImages().size();
                    for (int i = 0; i < size; i++) {
                        PoiImage image = (PoiImage) adapter.getPoiImages().get(i);
                        if (image != null && image.isSelected && !poiImageSelectList.contains(image)) {
                            poiImageSelectList.add(image);
                        }
                    }
                    if (poiImageSelectList.size() > 0) {
                        // Walks backwards so that removing an entry does not shift the entries
                        // still to be checked.
                        for (int i = poiImageSelectList.size() - 1; i >= 0; i--) {
                            PoiImage image = poiImageSelectList.get(i);
                            if (!image.isSelected) {
                                poiImageSelectList.remove(image);
                                disSelectList.add(image);
                            }
                        }
                    }
                    // The adapter's selected count is updated too, so its limit check matches the
                    // new selection.
                    setImageNum(poiImageSelectList.size(), headerIdList.size());
                    adapter.setSelectedCount(poiImageSelectList.size());
                    adapter.refreshSelection();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(PoiImage poiImage, boolean isHeaderSelect) {
        // A photo is added only once. Picks made through a day header are not logged one by one.
        // Picking again removes the photo from disSelectList, so its day header can show as
        // selected on the next rebuild.
        if (!poiImageSelectList.contains(poiImage)) {
            if (!isHeaderSelect) {
                ActionLogger.logImageSelect(getApplicationContext());
            }
            poiImageSelectList.add(poiImage);
            setImageNum(poiImageSelectList.size(), headerIdList.size());
            if (disSelectList.contains(poiImage)) {
                disSelectList.remove(poiImage);
            }
        }
    }

    @Override
    public void onDisSelect(PoiImage poiImage) {
        // The photo enters disSelectList once, even if it is deselected repeatedly.
        poiImageSelectList.remove(poiImage);
        setImageNum(poiImageSelectList.size(), headerIdList.size());
        if (!disSelectList.contains(poiImage)) {
            disSelectList.add(poiImage);
        }
    }

    /**
     * Stores, as image library entries, only the selected photos that no cluster element used. It
     * deletes the positions in imageIds from mNoteElements, so it changes that list and expects
     * imageIds to be filled by parseClusterData first.
     */
    protected void insertNotMatchNoteImage(BkOverview bkOverview) {
        Collections.sort(imageIds);
        // Removes from the highest position down so earlier indices stay valid, skipping a
        // repeated position and any position past the end. For imageIds 3, 1, 3 the sorted list is
        // 1, 3, 3: index 3 is removed once, then index 1.
        for (int i = imageIds.size() - 1; i >= 0; i--) {
            int pos = imageIds.get(i);
            if (mNoteElements.size() > pos && (i == imageIds.size() - 1 || imageIds.get(i + 1) != pos)) {
                mNoteElements.remove(pos);
            }
        }
        List<NtImageLib> imageLibs = new ArrayList<>();
        int size = mNoteElements == null ? 0 : mNoteElements.size();
        for (int i = 0; i < size; i++) {
            NoteElement element = mNoteElements.get(i);
            PoiImage poiImage = element.poiImage;
            // Each remaining photo is unselected, stamped with the current user and stored under
            // the book id with the TWINKLE process weight.
            poiImage.isSelected = false;
            poiImage.userName = UserInfoManager.getInstance().getUserName(this);
            poiImage.userId = UserInfoManager.getInstance().getUserId(this);
            NtImageLib imageLib = new NtImageLib(bkOverview.getBkId(), poiImage);
            imageLib.process = NtImageProcessStatus.TWINKLE.weight();
            imageLibs.add(imageLib);
        }
        new ImageLibDao(getApplicationContext()).insert(imageLibs, bkOverview.getBkId());
    }

    protected void insertElementTable(final List<NoteElement> noteElements, final int bkId) {
        // Persists the given elements under bkId through NoteElementDao in the calling thread.
        new NoteElementDao(this).insert(noteElements, bkId);
    }

    protected void setLockupContainerGone() {
        // Undoes the lock set by getClusterData and re-enables the year and next controls.
        setLockUpContainerVisible(false);
        mYearTextView.setEnabled(true);
        mNextTextView.setEnabled(true);
    }

    protected String parseTimeToYM(long originalTime, String format) {
        // Formats a millisecond timestamp through the default Calendar; the day pattern used
        // across this class groups photos by local calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(originalTime);
        return DateUtils.format(calendar, format);
    }

    protected void doClusterRequest(List<NoteElement> noteElements) {
        // Each id is the element's position plus one, the 1-based key that parseClusterData turns
        // back into a mNoteElements index. Positions of skipped elements still count, so ids stay
        // aligned even when photos with day index 99 or more are left out.
        ArrayNode arrayNode = JsonUtil.createArrayNode();
        int size = noteElements.size();
        for (int i = 0; i < size; i++) {
            NoteElement element = noteElements.get(i);
            if (element != null && element.poiImage != null && element.dayOrder < MAX_IMAGE_DAYS) {
                ObjectNode node = JsonUtil.createObjectNode();
                node.put("id", i + 1);
                node.put("time", element.poiImage.originalTime);
                node.put("lat", element.poiImage.latitude);
                node.put("lng", element.poiImage.longitude);
                arrayNode.add(node);
            }
        }
        // The JSON array is posted with a first argument of 1 through
        // RxSchedulers.applySchedulers, and ClusterRequestSubscriber receives the response.
        HttpMethods.CREATE().postImageCluster(1, JsonUtil.toJson(arrayNode)).compose(RxSchedulers.applySchedulers())
                .subscribe(new ClusterRequestSubscriber(this));
    }

    protected void doCreateBookRequest(String bkName) {
        // Creates the note with the given name, the start date from getStartTime and the user
        // token; CreateBookSubscriber receives the response.
        HttpMethods.CREATE().postCreateBook(bkName, getStartTime(),
                2, "new", UserInfoManager.getInstance().getUserToken(TravelApplication.getContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CreateBookSubscriber(this));
    }

    /**
     * Rebuilds noteElements and imageIds from the cluster result. Each day yields a NoteDay
     * element, then for each cluster element a POI or essay element followed by one image element
     * per referenced photo. Every referenced id is stored in imageIds as a 0-based mNoteElements
     * position, so insertNotMatchNoteImage can tell used photos from unused ones.
     */
    protected void parseClusterData(List<NtImageCluster.ClusterDay> dayList) {
        noteElements.clear();
        imageIds.clear();
        int dayListSize = dayList.size();
        for (int i = 0; i < dayListSize; i++) {
            // 每个聚类日生成一个日元素，其后跟随该日的POI与图片元素
            NtImageCluster.ClusterDay cd = dayList.get(i);
            if (cd != null) {
                NoteDay dayElement = new NoteDay();
                dayElement.dayOrder = cd.dayOrder;
                dayElement.title = cd.title;
                NoteElement dayNow = new NoteElement(0, dayElement);
                noteElements.add(dayNow);
                List<NtImageCluster.ClusterElement> clusterElements = cd.list;
                // A day with no cluster elements still keeps its day element.
                if (clusterElements == null || clusterElements.size() <= 0) {
                    continue;
                }
                int size = clusterElements.size();
                for (int j = 0; j < size; j++) {
                    NtImageCluster.ClusterElement cele = clusterElements.get(j);
                    if (cele == null) {
                        continue;
                    }
                    APoi poi = null;
                    if (cele.poi != null) {
                        // The POI is copied into an ObjectNode through a JSON round trip. Without
                        // a type field it becomes an essay element named with the preface string;
                        // otherwise id and type are renamed to poiId and poiType before
                        // PoiJsonParser builds the POI.
                        ObjectNode node = JsonUtil.fromJson(JsonUtil.toJson(cele.poi), ObjectNode.class);
                        if (node != null) {
                            if (!node.has("type")) {
                                ElementEssay essay = new ElementEssay();
                                essay.type = 2;
                                essay.name = getString(R.string.atom_gl_notePrefaceSay);
                                poi = essay;
                            } else {
                                node.put("poiId", node.remove("id"));
                                node.put("poiType", node.remove("type"));
                                poi = PoiJsonParser.parse(node);
                            }
                            if (poi != null) {
                                NoteElement noteElement = new NoteElement(0, poi);
                                noteElement.dayOrder = dayNow.dayOrder;
                                noteElements.add(noteElement);
                                if (cele.imageIds != null && cele.imageIds.size() > 0) {
                                    int imageIdSize = cele.imageIds.size();
                                    for (int k = 0; k < imageIdSize; k++) {
                                        // Ids are 1-based, so id 1 maps to mNoteElements index 0.
                                        // Each photo is unselected, stamped with the current user,
                                        // tied to the POI and given the TWINKLE process weight.
                                        int pos = cele.imageIds.get(k);
                                        imageIds.add(pos - 1);
                                        NoteElement ele = mNoteElements.get(pos - 1);
                                        PoiImage poiImage = ele.poiImage;
                                        poiImage.userName = UserInfoManager.getInstance().getUserName(TravelApplication.getContext());
                                        poiImage.userId = UserInfoManager.getInstance().getUserId(TravelApplication.getContext());
                                        poiImage.isSelected = false;
                                        NoteElement imageElement = new NoteElement(0, poiImage);
                                        imageElement.distributePoi(poi);
                                        imageElement.dayOrder = dayNow.dayOrder;
                                        imageElement.process = NtImageProcessStatus.TWINKLE.weight();
                                        noteElements.add(imageElement);
                                    }
                                }
                            }
                        }
                    } else if (!ArrayUtils.isEmpty(cele.imageIds)) {
                        // A cluster element that has photos but no POI gets an unnamed essay of
                        // type 2, and its photos are attached to that essay in the same way.
                        ElementEssay ele = new ElementEssay();
                        ele.type = 2;
                        NoteElement noteElement = new NoteElement(0, ele);
                        noteElement.dayOrder = dayNow.dayOrder;
                        noteElements.add(noteElement);
                        int imageIdSize = cele.imageIds.size();
                        for (int k = 0; k < imageIdSize; k++) {
                            int pos = cele.imageIds.get(k);
                            imageIds.add(pos - 1);
                            NoteElement element = mNoteElements.get(pos - 1);
                            PoiImage poiImage = element.poiImage;
                            poiImage.userName = UserInfoManager.getInstance().getUserName(TravelApplication.getContext());
                            poiImage.userId = UserInfoManager.getInstance().getUserId(TravelApplication.getContext());
                            poiImage.isSelected = false;

                            NoteElement imageElement = new NoteElement(0, poiImage);
                            imageElement.distributePoi(ele);
                            imageElement.dayOrder = dayNow.dayOrder;
                            imageElement.process = NtImageProcessStatus.TWINKLE.weight();
                            noteElements.add(imageElement);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows one book's image library as a five-column staggered grid inside a panel that animates
 * between collapsedY (collapsed) and y 0 (expanded). refreshLibs loads the book's images through
 * ImageLibDao and sets activity and libAdapter. The click handlers, importImages and scrollToImage
 * all use these two fields, so refreshLibs has to run first. Tapping items adds them to or removes
 * them from selectedLibs, and the OK button passes that list and targetElement to the
 * NtClickListener before collapsing. importImages stores images parsed from JSON and adds them to
 * the grid, and appendImages starts IOctopusActivity's append flow with the number of images the
 * book still allows.
 */
package com.vallalia.travelplan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.adapter.NtLibAdapter;
import com.vallalia.travelplan.guide.GuideStatus;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.NtClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

public class NtImageLibContainer extends LinearLayout implements View.OnClickListener, ItemClickListener {

    public NtImageLibContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_nt_image_lib, this);
        ViewInjector.inject(this);
        final Resources resource = getResources();
        // The panel starts pushed down by the collapsed-height resource; collapse animates back to
        // this same offset.
        collapsedY = resource.getDimensionPixelOffset(R.dimen.atom_gl_ntImageLibParentHeight);
        setY(collapsedY);
        selectedLibs = new ArrayList<NtImageLib>();
        collapseView.setOnClickListener(this);
        helperView.setOnClickListener(this);
        appendView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        okView.setOnClickListener(this);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Passes this container as the ItemClickListener for grid items.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(context, this));
    }

    public void setOnNtClickListener(NtClickListener listener) {
        clickListener = listener;
    }

    public void setNtImageLibExpandHelper(ViewGroup helperView) {
        expandHelper = helperView;
    }

    public final void refreshLibs(NoteMainActivity activity) {
        this.activity = activity;
        final List<NtImageLib> libList = new ImageLibDao(getContext()).getByBookId(activity.getBook());
        // The first call builds the adapter from the loaded list; later calls reuse it and carry
        // the current selection over.
        if (libAdapter == null) {
            libAdapter = new NtLibAdapter(activity);
            libAdapter.setLibs(libList);
            recyclerView.setAdapter(libAdapter);
        } else {
            // Each reloaded image whose id matches a selected one is marked checked and takes the
            // old object's place in selectedLibs, so the selection and the adapter refer to the
            // same instances. Example: if id 7 was selected, the newly loaded id-7 object becomes
            // checked and replaces the stale entry at that index.
            final int listSize = libList == null ? 0 : libList.size();
            for (int i = 0; i < listSize; i++) {
                final NtImageLib imageLib = libList.get(i);
                if (imageLib != null) {
                    final int selectedSize = selectedLibs == null ? 0 : selectedLibs.size();
                    for (int si = 0; si < selectedSize; si++) {
                        final NtImageLib selectedLib = selectedLibs.get(si);
                        if (selectedLib != null && selectedLib.getId() == imageLib.getId()) {
                            imageLib.checked = true;
                            selectedLibs.set(si, imageLib);
                            break;
                        }
                    }
                }
            }
            libAdapter.setLibs(libList);
            libAdapter.notifyDataSetChanged();
        }
        // The helper overlay appears only while GuideStatus reports it unseen, and it is marked
        // seen at once, so it shows at most once per that flag. In the else branch isShown is
        // false, so the ternary yields VISIBLE.
        final Context applicationContext = TravelApplication.getAppContext();
        if (GuideStatus.isShown(applicationContext)) {
            helperView.setVisibility(GONE);
        } else {
            helperView.setVisibility(GuideStatus.isShown(applicationContext) ? GONE : VISIBLE);
            GuideStatus.markShown(applicationContext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ntImageLibCollapse:
                // A non-zero y means the panel is collapsed, so this tap expands it with
                // targetElement 0. That hides the OK button and clears earlier selections.
                if (getY() != 0) {
                    final Context context = getContext();
                    // Every branch logs a statistics event whose label is the book id and 4 joined
                    // by a dash, for example "12-4" for book 12.
                    final int book=activity.getBook();
                    if(context!=null)
                        StatisticsLogger.log(13, String.format("%d-%d",book,4), 29);
                    setTargetElement(0);
                    okView.setVisibility(getTargetElement() == 0 ? GONE : VISIBLE);
                    collapseView.setImageResource(R.drawable.dt_reserve_sight_expand_arrow);
                    animate().y(0);
                    // While expanded, the container listens to its own taps; their id matches no
                    // case, so they land in default and collapse the panel.
                    setOnClickListener(this);
                    setClickable(true);
                    clearChecked();
                    libAdapter.notifyDataSetChanged();
                    expandHelper.setVisibility(GONE);
                    break;
                }
                // already expanded: falls through and collapses
            default:
                if(getContext()!=null)
                    StatisticsLogger.log(13, String.format("%d-%d",activity.getBook(),4), 28);
                collapse();
                break;
            case R.id.ntImageLibHelper:
                v.setVisibility(GONE);
                break;
            case R.id.ntImageLibAppend:
                if(getContext()!=null)
                    StatisticsLogger.log(13, String.format("%d-%d",activity.getBook(),4), 31);
                appendImages();
                break;
            case R.id.ntImageLibOK:
                if(getContext()!=null)
                    StatisticsLogger.log(13, String.format("%d-%d",activity.getBook(),4), 27);
                confirmAppend();
                collapse();
                break;
            case R.id.ntImageLibDelete:
                if(getContext()!=null)
                    StatisticsLogger.log(13, String.format("%d-%d",activity.getBook(),4), 30);
                // The confirmation dialog appears only when something is selected;
                // ImageLibDeleteListener receives the Yes choice, and No just closes the dialog.
                if (selectedLibs.size() > 0) {
                    new AlertDialog.Builder(activity).setMessage(R.string.atom_gl_noteTipRemoveImage).setTitle(R.string.atom_gl_Operate).setPositiveButton(R.string.atom_gl_Yes, new ImageLibDeleteListener(this)).setNegativeButton(R.string.atom_gl_No, null).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if(getContext()!=null)
            StatisticsLogger.log(13, String.format("%d-%d",activity.getBook(),4), 26);
        // Toggles both the model's checked flag and the cell's selected state, keeping
        // selectedLibs in step with what the grid shows.
        final NtImageLib imageLib = libAdapter.getItem(position);
        if (imageLib.checked) {
            selectedLibs.remove(imageLib);
            imageLib.checked = false;
            v.setSelected(false);
        } else {
            selectedLibs.add(imageLib);
            imageLib.checked = true;
            v.setSelected(true);
        }
    }

    @Override
    public void onItemLongPress(View v, int position) {

    }

    public final void importImages(String json) {
        // A null parse result or an empty array returns before any database work and leaves the
        // grid unchanged.
        final ArrayNode jsonNode = JsonUtil.fromJson(json, ArrayNode.class);
        final int jsonSize = jsonNode == null ? 0 : jsonNode.size();
        if (jsonSize == 0) {
            return;
        }
        final ImageLibDao imageLibDao = new ImageLibDao(getContext());
        for (int i = 0; i < jsonSize; i++) {
            final JsonNode node = jsonNode.get(i);
            final PoiImage poiImage = JsonUtil.fromNode(node, PoiImage.class);
            if (poiImage != null) {
                // Each image is stamped with the current user's id and name and tied to the
                // current book before it is stored.
                poiImage.userId = UserInfoManager.getInstance().getUserId(getContext());
                poiImage.userName = UserInfoManager.getInstance().getUserName(getContext());
                final NtImageLib imageLib = new NtImageLib(activity.getBook(), poiImage);
                imageLib.process = NtImageProcessStatus.TWINKLE.weight();
                // New images start checked whenever targetElement is not 0, including the initial
                // -1, so they join selectedLibs and are passed along by the next OK.
                imageLib.checked = getTargetElement() != 0;
                // Only rows for which the insert reports a positive id are added to the adapter;
                // the others are dropped.
                final int libId = (int) imageLibDao.insert(imageLib);
                if (libId > 0) {
                    imageLib.setId(libId);
                    libAdapter.addLib(imageLib);
                    if (imageLib.checked) {
                        selectedLibs.add(imageLib);
                    }
                }
            }
        }
        // The book's modify time is updated after the loop, even if every insert failed.
        new BkOverviewDao(getContext()).updateModifyTime(activity.bkOverview, System.currentTimeMillis());
        libAdapter.notifyDataSetChanged();
    }

    public void setTargetElement(int targetElement) {
        this.targetElement = targetElement;
    }

    public final int getTargetElement() {
        return targetElement;
    }

    public final void collapse() {
        collapseView.setImageResource(R.drawable.dt_reserve_sight_collapses_arrow);
        animate().y(collapsedY);
        // View.setOnClickListener marks the view clickable even when given null, so
        // setClickable(false) must follow to stop the collapsed panel from consuming taps.
        setOnClickListener(null);
        setClickable(false);
    }

    public final void scrollToImage(long time, int position) {
        // Expands the panel the same way the collapse button does, but uses the given position as
        // targetElement, so the OK button shows unless the position is 0.
        setTargetElement(position);
        okView.setVisibility(getTargetElement() == 0 ? GONE : VISIBLE);
        collapseView.setImageResource(R.drawable.dt_reserve_sight_expand_arrow);
        animate().y(0);
        setOnClickListener(this);
        setClickable(true);
        clearChecked();
        libAdapter.notifyDataSetChanged();
        final NtImageLib imageLib = new NtImageLib();
        imageLib.book = activity.getBook();
        imageLib.poiImage = new PoiImage();
        imageLib.poiImage.originalTime = time;
        // The list is reloaded from the database rather than taken from the adapter. binarySearch
        // assumes it is already sorted in ImageLibDateComparator's order; otherwise the returned
        // index is unspecified.
        final List<NtImageLib> libList = new ImageLibDao(getContext()).getByBookId(activity.getBook());
        int scrollPos = Collections.binarySearch(libList, imageLib, new ImageLibDateComparator());
        // Without an exact match, binarySearch returns -(insertion point) - 1, which is negative,
        // so the grid scrolls to the top. For example, a time that matches no image gives a
        // negative value and becomes 0.
        if (scrollPos < 0 || scrollPos > libList.size() - 1) {
            scrollPos = 0;
        }
        recyclerView.smoothScrollToPosition(scrollPos);
        expandHelper.setVisibility(GONE);
    }

    public final void appendImages() {
        // Counts the book's note elements that already carry an image, either by a non-zero
        // imageId or a non-empty imagePath.
        final NoteElementDao noteElementDao = new NoteElementDao(getContext());
        final int localImageCount = noteElementDao.count(
                "bookId = " + activity.getBook() + " AND (imageId <> 0 OR imagePath <> \"\")"
        );
        // room left of 1500 images per book, at most 300 per pick
        final int available = Math.min(Math.max(1500 - localImageCount, 0), 300);
        // Examples: 1400 stored images leave min(100, 300) = 100; 1000 leave 500, which is capped
        // to 300; 1600 give max(-100, 0) = 0, which shows the full toast instead of starting the
        // picker.
        if (available == 0) {
            activity.showToast(R.string.bk_image_chose_full_image);
        } else {
            IOctopusActivity.newOctopusAppendInstance(activity, available);
        }
    }

    public final void confirmAppend() {
        // Does nothing when there is no listener or the selection is empty. The listener receives
        // selectedLibs itself, which clearChecked empties when the panel is next expanded.
        if (clickListener != null && selectedLibs.size() > 0) {
            clickListener.onImageLibAppendToPoi(targetElement, selectedLibs);
        }
    }

    public final void clearChecked() {
        if (selectedLibs.size() > 0) {
            // Always takes the head of the list, unchecks it and removes it, so the loop ends once
            // the list is empty; a null entry is removed the same way.
            while (selectedLibs.size() > 0) {
                final NtImageLib imageLib = selectedLibs.get(0);
                if (imageLib != null) {
                    imageLib.checked = false;
                }
                selectedLibs.remove(imageLib);
            }
        }
    }

    protected NoteMainActivity activity;
    @ViewInject(R.id.ntImageLibCollapse)
    protected ImageView collapseView;
    @ViewInject(R.id.ntImageLibHelper)
    protected ViewGroup helperView;
    @ViewInject(R.id.ntImageLibContainer)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.ntImageLibAppend)
    protected TextView appendView;
    @ViewInject(R.id.ntImageLibDelete)
    protected ImageView deleteView;
    @ViewInject(R.id.ntImageLibOK)
    protected ViewGroup okView;
    protected NtLibAdapter libAdapter;
    protected NtClickListener clickListener;
    protected ViewGroup expandHelper;
    /**
     * Holds -1 until first set. A value of 0 marks an expansion with no target element: the OK
     * button is hidden and imported images stay unchecked.
     */
    protected int targetElement = -1;
    /**
     * Pixel y of the collapsed panel, read from the parent-height dimension.
     */
    protected int collapsedY;
    /**
     * Images checked in the grid, in tap order; refreshLibs swaps in reloaded objects that have
     * the same id.
     */
    protected List<NtImageLib> selectedLibs;

}

/*
 * Shows one user's profile with two paged lists, notes (request type 2) and trips (request type
 * 1), each in its own pull-to-refresh view, switched by tabs. onCreate reads the user id, builds a
 * header for each list, and starts both delegates at offset 0. Both delegates report back to
 * onLoadFinish, which uses equalsTask to tell them apart, parses each "list" entry through
 * parsePlanItem, appends the page and advances that list's offset. onFooterRefresh asks for the
 * next page of whichever tab is selected. Tab state is kept as selected flags on the pinned bar
 * and on both headers, and onScroll shows the pinned bar once the header's tab row scrolls off.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.home.delegate.dc.UserPlanDelegateDC;
import com.vallalia.travelplan.myinfo.view.UserInfoHeader;
import com.vallalia.travelplan.myplan.dao.PlanItemDao;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.travelplan.model.PlanListAdapter;
import com.vallalia.travelplan.travelplan.view.NetworkListener;
import com.vallalia.travelplan.travelplan.view.OnHeaderRefreshListener;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 用户信息显示。
 */

public class UserInfoActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, LoadListener, NetworkListener, OnHeaderRefreshListener {

    /**
     * Read from the "intent_userid" extra. The activity closes without it, and it is the first
     * parameter of every list request.
     */
    private String userId;

    /**
     * Footer pulls on these views call onFooterRefresh. Header pulls are turned off in onCreate.
     */
    private PullToRefreshViewWithoutHeaderImg tripRefreshView;
    private PullToRefreshViewWithoutHeaderImg noteRefreshView;

    private ListView tripListView;
    private ListView noteListView;

    /**
     * Backing lists handed to the adapters when they are created. New pages are appended through
     * the adapters' getItems().
     */
    private List<PlanItemBean> tripItems;
    private List<PlanItemBean> noteItems;

    private PlanListAdapter tripAdapter;
    private PlanListAdapter noteAdapter;

    private ProgressBar loadingProgress;

    private TextView noNetworkView;

    private TextView tripTab;
    private TextView noteTab;

    /**
     * Header of the note list; tripHeader is the header of the trip list.
     */
    private UserInfoHeader header;

    /**
     * Request type 1 loads trips and type 2 loads notes. This activity listens to both.
     */
    private UserPlanDelegateDC tripDelegate;
    private UserPlanDelegateDC noteDelegate;

    /**
     * Pinned tab bar. onScroll shows it when a header's tab row has scrolled out of view, and each
     * tab switch hides it.
     */
    private LinearLayout tabArea;

    private UserInfoHeader tripHeader;

    /**
     * Count of server entries received so far, including ones that failed to parse. For example,
     * two full pages give 40, and 40 is the next offset sent.
     */
    private int noteOffset;
    private int tripOffset;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("intent_userid")) {
            userId = getIntent().getExtras().getString("intent_userid");
        }

        // Return right after finish so that no views, headers or requests are set up without a
        // user.
        if (StringUtility.isEmpty(userId)) {
            finish();
            return;
        }

        // 加载progress
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);

        // 网络错误提示
        noNetworkView = (TextView) findViewById(R.id.no_network);

        noteRefreshView = (PullToRefreshViewWithoutHeaderImg) findViewById(R.id.note_list);
        noteRefreshView.setViewName("user_note_list");
        noteListView = (ListView) findViewById(R.id.note_listview);

        tripRefreshView = (PullToRefreshViewWithoutHeaderImg) findViewById(R.id.trip_list);
        tripRefreshView.setViewName("user_trip_list");
        tripListView = (ListView) findViewById(R.id.trip_listview);

        noteTab = (TextView) findViewById(R.id.ta_note);
        tripTab = (TextView) findViewById(R.id.ta_trip);
        tabArea = (LinearLayout) findViewById(R.id.button_area);

        // Each list has its own header instance, so onScroll finds it by type rather than by
        // list.
        header = new UserInfoHeader(UserInfoActivity.this,userId);
        // Each header fetches the user's info separately, because each list needs its own view
        // instance.
        header.loadUserInfo(userId);
        tripHeader = new UserInfoHeader(UserInfoActivity.this,userId);
        tripHeader.loadUserInfo(userId);
        noteListView.addHeaderView(header);
        tripListView.addHeaderView(tripHeader);

        noteItems = new ArrayList<>();
        noteAdapter = new PlanListAdapter(this, noteItems);
        noteAdapter.setSource("user");

        tripItems = new ArrayList<>();
        tripAdapter = new PlanListAdapter(this, tripItems);
        tripAdapter.setSource("user");

        noteListView.setAdapter(noteAdapter);
        tripListView.setAdapter(tripAdapter);

        // 默认显示攻略列表。
        noteTab.setSelected(true);
        // Both headers' note tabs are selected as well, so that every copy of the tab agrees with
        // the pinned bar.
        header.getNoteView().setSelected(true);
        tripHeader.getNoteView().setSelected(true);
        tripTab.setSelected(false);
        header.getTripView().setSelected(false);
        tripHeader.getTripView().setSelected(false);

        tripDelegate = new UserPlanDelegateDC(this, 1); // 1表示查询行程列表
        tripDelegate.setNetworkDelegateInterface(this);
        // The first requests send the adapter size as the offset. That is 0 here because the lists
        // were just created.
        tripDelegate.execute(new String[] { userId, String.valueOf(tripAdapter.getItems().size()) });

        noteDelegate = new UserPlanDelegateDC(this, 2);// 2表示查询攻略列表
        noteDelegate.setNetworkDelegateInterface(this);
        noteDelegate.execute(new String[] { userId, String.valueOf(noteAdapter.getItems().size()) });

        noteTab.setOnClickListener(this);
        tripTab.setOnClickListener(this);
        header.getNoteView().setOnClickListener(this);
        header.getTripView().setOnClickListener(this);
        tripHeader.getNoteView().setOnClickListener(this);
        tripHeader.getTripView().setOnClickListener(this);

        noteRefreshView.setOnFooterRefreshListener(this);
        noteRefreshView.setOnHeaderRefreshListener(this);
        // Header pull is turned off, so onHeaderRefresh only has to close the indicator.
        noteRefreshView.setPullRefreshEnable(false);

        tripRefreshView.setOnFooterRefreshListener(this);
        tripRefreshView.setOnHeaderRefreshListener(this);
        tripRefreshView.setPullRefreshEnable(false);

        // Both lists report scrolling, so the pinned bar follows whichever list is visible.
        tripListView.setOnScrollListener(this);
        noteListView.setOnScrollListener(this);

    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // The spinner is hidden on any result, whichever list it belongs to.
        loadingProgress.setVisibility(View.GONE);
        // note
        if (task != null && noteDelegate != null && noteDelegate.equalsTask(task)) {
            // The footer indicator is closed before the response is checked, so it stops even when
            // the page is empty or unusable.
            noteRefreshView.onFooterRefreshComplete();
            ObjectNode object = noteDelegate.get();
            if (object != null) {
                // A total of 0 means the user has no notes. The empty view is shown only if the
                // note tab is on screen, and footer loading is switched off.
                int totalCount = object.get("totalCount").asInt();
                if (totalCount == 0) {
                    if (this.noteTab.isSelected()) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    }
                    noteRefreshView.setPullLoadEnable(false);
                    noteRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                    return;
                } else {
                    // A nonzero total with no "list" field is treated as the end of the data.
                    if (!object.has("list")) {
                        noteRefreshView.setPullLoadEnable(false);
                        noteRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                        return;
                    }
                    List<PlanItemBean> forumPostList = new ArrayList<>();
                    JsonNode jsonNode = object.get("list");
                    for (int i = 0; i < jsonNode.size(); i++) {
                        JsonNode node = jsonNode.get(i);
                        PlanItemBean post;
                        try {
                            // An entry that fails to map is dropped, and the rest of the page is
                            // still used.
                            post = parsePlanItem(node);
                            forumPostList.add(post);
                        } catch (IOException e) {
                            continue;
                        }
                    }

                    // Pages hold 20 items. A shorter page is taken as the last one: 20 received
                    // keeps footer loading on, 13 turns it off and shows the no-more-data line.
                    if (jsonNode.size() < 20) {
                        noteRefreshView.setPullLoadEnable(false);
                        noteRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                    } else {
                        noteRefreshView.setPullLoadEnable(true);
                        noteRefreshView.disableNoMoreDataView();
                    }

                    // Pages are appended, never replaced; the offset counts every item received.
                    noteAdapter.getItems().addAll(forumPostList);
                    // The offset grows by the entries received, not by the items added. For
                    // example, 20 entries with 1 failure add 19 items and raise the offset by 20,
                    // so the next request does not fetch the skipped one again.
                    noteOffset += jsonNode.size();
                    noteAdapter.notifyDataSetChanged();

                    // The empty view is changed only while the note tab is selected, so a
                    // background load does not alter the view of the tab on screen.
                    if (noteAdapter.getItems().size() == 0 && this.noteTab.isSelected()) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else if (noteAdapter.getItems().size() != 0 && this.noteTab.isSelected()) {
                        noNetworkView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // trip
        if (task != null && tripDelegate != null && tripDelegate.equalsTask(task)) {
            // Mirrors the note block for the trip delegate, using tripOffset and the trip views.
            tripRefreshView.onFooterRefreshComplete();
            ObjectNode object = tripDelegate.get();
            if (object != null) {
                int totalCount = object.get("totalCount").asInt();
                if (totalCount == 0) {
                    if (tripTab.isSelected()) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    }
                    tripRefreshView.setPullLoadEnable(false);
                    tripRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                } else {
                    if (!object.has("list")) {
                        tripRefreshView.setPullLoadEnable(false);
                        tripRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                        return;
                    }
                    List<PlanItemBean> forumPostList = new ArrayList<>();
                    JsonNode jsonNode = object.get("list");
                    for (int i = 0; i < jsonNode.size(); i++) {
                        JsonNode node = jsonNode.get(i);
                        PlanItemBean post;
                        try {
                            post = parsePlanItem(node);
                            forumPostList.add(post);
                        } catch (IOException e) {
                            continue;
                        }
                    }

                    if (jsonNode.size() < 20) {
                        tripRefreshView.setPullLoadEnable(false);
                        tripRefreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
                    } else {
                        tripRefreshView.setPullLoadEnable(true);
                        tripRefreshView.disableNoMoreDataView();
                    }

                    tripAdapter.getItems().addAll(forumPostList);
                    // The trip offset likewise counts received entries, including those that
                    // failed to parse.
                    tripOffset += jsonNode.size();
                    tripAdapter.notifyDataSetChanged();

                    if (tripAdapter.getItems().size() == 0 && tripTab.isSelected()) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else if (tripAdapter.getItems().size() != 0 && tripTab.isSelected()) {
                        noNetworkView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        loadingProgress.setVisibility(View.GONE);
        // Only the footer indicator is reset. Items, offset and footer enable are left as they
        // were, so the next footer pull asks for the same offset again.
        if (noteDelegate.equalsTask(task)) {
            noteRefreshView.onFooterRefreshComplete();
        }
        if (tripDelegate.equalsTask(task)) {
            tripRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        loadingProgress.setVisibility(View.GONE);
        if (noteDelegate.equalsTask(task)) {
            noteRefreshView.onFooterRefreshComplete();
        }
        if (tripDelegate.equalsTask(task)) {
            tripRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }


    /**
     * The selected tab decides which list loads. For example, with 40 notes received the next note
     * request sends offset "40".
     */
    @Override
    public void onFooterRefresh() {
        // The two tabs' flags are always flipped together, so "note not selected" means trips are
        // on screen.
        if (noteTab.isSelected()) {
            noteDelegate.execute(new String[] { userId, String.valueOf(noteOffset) });
        } else {
            tripDelegate.execute(new String[] { userId, String.valueOf(tripOffset) });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header tab and the pinned-bar tab share this path, because all six tab views are
            // registered with this listener in onCreate.
            case R.id.miUserNote:
            case R.id.ta_note:
                // Tapping the tab that is already selected does nothing, so it neither resets the
                // scroll position nor hides the pinned bar.
                if (!noteTab.isSelected()) {
                    noteListView.setVisibility(View.VISIBLE);
                    noteRefreshView.setVisibility(View.VISIBLE);
                    tripRefreshView.setVisibility(View.GONE);
                    tripListView.setVisibility(View.GONE);
                    // Selection is set on every copy of each tab so both headers and the pinned bar
                    // always agree.
                    noteTab.setSelected(true);
                    header.getNoteView().setSelected(true);
                    tripHeader.getNoteView().setSelected(true);
                    tripTab.setSelected(false);
                    header.getTripView().setSelected(false);
                    tripHeader.getTripView().setSelected(false);

                    // The empty view reflects the list just shown. A non-empty list is scrolled
                    // back to its top.
                    if (noteAdapter.getItems().size() == 0) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        noNetworkView.setVisibility(View.GONE);
                        noteListView.setSelection(0);
                    }

                    // After the switch the pinned bar is hidden. onScroll brings it back once the
                    // new list's header tab row scrolls away.
                    tabArea.setVisibility(View.GONE);
                }
                break;

            case R.id.miUserTrip:
            case R.id.ta_trip:
                if (!tripTab.isSelected()) {
                    noteListView.setVisibility(View.GONE);
                    noteRefreshView.setVisibility(View.GONE);
                    tripRefreshView.setVisibility(View.VISIBLE);
                    tripListView.setVisibility(View.VISIBLE);
                    noteTab.setSelected(false);
                    header.getNoteView().setSelected(false);
                    tripHeader.getNoteView().setSelected(false);
                    tripTab.setSelected(true);
                    header.getTripView().setSelected(true);
                    tripHeader.getTripView().setSelected(true);

                    if (tripAdapter.getItems().size() == 0) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        noNetworkView.setVisibility(View.GONE);
                        tripListView.setSelection(0);
                    }

                    tabArea.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the node with the shared ObjectMapper and looks up the local record by id. An
     * IOException from mapping goes to onLoadFinish, which skips that entry. The returned bean
     * takes the local download status from before any change. For example, with local uTime 100
     * and server uTime 150, the local record is saved with 150 and DOWNLOAD_UPDATE, while the
     * returned bean keeps the old status.
     */
    private PlanItemBean parsePlanItem(JsonNode jsonNode) throws IOException {
        PlanItemBean planItemBean = JsonHelper.getObjectMapper().treeToValue(jsonNode, PlanItemBean.class);
        PlanItemBean localPlanItemBean = PlanItemDao.getInstance(this).findById(planItemBean.getId());
        if (localPlanItemBean != null) {
            planItemBean.setDownloadStatus(localPlanItemBean.getDownloadStatus());
            // 服务端更新时间较新时，更新本地记录的时间和下载状态
            if (localPlanItemBean.getUTime() < planItemBean.getUTime()) {
                localPlanItemBean.setUTime(planItemBean.getUTime());
                localPlanItemBean.setDownloadStatus(PlanDownloadStatus.DOWNLOAD_UPDATE);
                PlanItemDao.getInstance(this).update(localPlanItemBean);
            }
        }
        return planItemBean;
    }

    @Override
    public void onHeaderRefresh() {
        // Header pull is turned off in onCreate, so this only closes the refresh indicator of the
        // view on screen.
        if (noteTab.isSelected()) {
            noteRefreshView.onHeaderRefreshComplete();
        } else {
            tripRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view != null) {
            // Child 0 is the topmost visible row, and it is the header only while the list is
            // scrolled near its top.
            View topView = view.getChildAt(0);
            if (topView != null && topView instanceof UserInfoHeader) {
                UserInfoHeader userInfoHeader = (UserInfoHeader)topView;
                LinearLayout linearLayout = (LinearLayout) userInfoHeader.findViewById(R.id.miUserNoteContainer);
                // The bar stays hidden while the header's bottom edge is below the height of its
                // tab container. For example, with a 120px container, a bottom edge at 300 hides
                // the bar and one at 100 shows it. Once the header scrolls off entirely, the top
                // child is not a header and the bar keeps its last state.
                if (topView.getBottom() > linearLayout.getHeight()) {
                    tabArea.setVisibility(View.GONE);
                } else {
                    tabArea.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}

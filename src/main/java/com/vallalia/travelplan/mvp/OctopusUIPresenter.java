/*
 * Drives the photo picker screen. bindRoot builds a three-column grid and a done bar in code, and
 * load has OctopusDataModel rebuild its chain, then copies headers and photos into rows for
 * GridAdapter. Clicks change the selected flags on those shared nodes, after which the grid and
 * the bar are redrawn. Selection counts are always read back from the data model, not kept here.
 * setup should come before load, whose loading calls pass the stored refresh flag. Subclasses
 * decide in onDone what the picked photos are used for.
 */
package com.vallalia.travelplan.mvp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.model.Octopus;
import com.vallalia.travelplan.model.OctopusDataModel;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker ("octopus") of the note screens: a grid of the device photos, newest first, with
 * a day header row before each day. Tapping a photo picks it (up to the screen's limit), tapping
 * a header picks or drops the whole day. The bar at the bottom shows the count and hands the
 * picked photos to onDone.
 */
public abstract class OctopusUIPresenter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The pick limit is read from the screen on every check, so a new limit counts from the next
     * tap.
     */
    protected final IOctopusUIContext uiContext;
    protected final OctopusDataModel dataModel;
    protected ViewGroup root;
    protected GridView gridView;
    protected TextView doneView;
    /**
     * dtId and appState are only stored by setup; refresh is passed to both loading calls in load.
     */
    protected int dtId;
    protected int appState;
    protected boolean refresh;
    /**
     * A copy of the model's nodes taken at each load; grid positions index into it, and only load
     * changes it.
     */
    protected final List<Octopus> rows = new ArrayList<Octopus>();
    private final GridAdapter adapter = new GridAdapter();

    protected OctopusUIPresenter(IOctopusUIContext uiContext, OctopusDataModel dataModel) {
        this.uiContext = uiContext;
        this.dataModel = dataModel;
    }

    /** Builds the grid and the done bar inside the fragment's content layout. */
    public void bindRoot(ViewGroup root) {
        this.root = root;
        // With no root nothing is built; gridView and doneView stay null, and updateDone then
        // skips the bar.
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        gridView = new GridView(context);
        // Three columns, matching the width divided by 3 that getView uses for cell size.
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Height 0 with weight 1 gives the grid all the space the done bar leaves.
        column.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        doneView = new TextView(context);
        int pad = dp(context, 14);
        doneView.setPadding(pad, pad, pad, pad);
        doneView.setGravity(Gravity.CENTER);
        doneView.setTextColor(Color.WHITE);
        doneView.setBackgroundColor(0xFF1BA9BA);
        doneView.setOnClickListener(this);
        column.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the first label and keeps the bar disabled until something is picked.
        updateDone();
    }

    public void setup(int dtId, int appState, boolean refresh) {
        this.dtId = dtId;
        this.appState = appState;
        this.refresh = refresh;
    }

    /** Clears what a previous load picked. */
    public void prepare(Context context) {
        // Acts on the nodes the model holds now; a later load makes new nodes whose picked state
        // comes from each image's isSelected.
        dataModel.clearSelection();
    }

    /** Scans the photos and shows them. */
    public void load(Context context) {
        uiContext.octopusUIContextLoadingProgress(refresh, true);
        try {
            dataModel.load(context);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        rows.clear();
        // rows is a separate list, so the grid sees the new chain only after this copy and the
        // notify below.
        rows.addAll(dataModel.getNodes());
        adapter.notifyDataSetChanged();
        updateDone();
        uiContext.octopusUIContextLoadingProgress(refresh, false);
    }

    /** Runs shortly after the screen opened; shows a hint when there are no photos. */
    public void onStarted() {
        // The empty hint appears only when no row was loaded and the screen can still show
        // messages.
        if (rows.isEmpty() && uiContext.octopusUIContextIsAvailable()) {
            uiContext.octopusUIContextShowMessage(com.vallalia.travelplan.R.string.notes_octopus_empty);
        }
    }

    /** True when back was used up here (a selection was cleared first). */
    public boolean interceptBack() {
        // Back first drops all picks and redraws; only with nothing picked does it fall through to
        // the screen.
        if (dataModel.getSelectedCount() > 0) {
            dataModel.clearSelection();
            adapter.notifyDataSetChanged();
            updateDone();
            return true;
        }
        return false;
    }

    private int limit() {
        int limit = uiContext.octopusUIContextCanSelectedCount();
        // 0 or less becomes Integer.MAX_VALUE, so the count checks never trip; a limit of 9 stays
        // 9.
        return limit <= 0 ? Integer.MAX_VALUE : limit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside rows are ignored.
        Octopus node = position >= 0 && position < rows.size() ? rows.get(position) : null;
        if (node == null) {
            return;
        }
        int count = dataModel.getSelectedCount();
        if (node.header) {
            // The day counts as fully picked only when the header is followed by a photo node and
            // getNextSelected, given that photo's own flag, returns true; a header with no photo
            // after it is never treated so.
            boolean all = node.next != null && !node.next.header && node.next.getNextSelected(node.next.selected);
            if (all) {
                node.setNextSelected(0, false);
            } else {
                int unselected = node.getNextUnSelect(0);
                // The whole day is refused rather than picked in part: with limit 9, 6 picked and
                // 4 unpicked photos in the day, 10 exceeds 9 and nothing changes.
                if (count + unselected > limit()) {
                    showLimit();
                    return;
                }
                node.setNextSelected(0, true);
            }
        } else if (node.selected) {
            node.setSelected(false);
        } else {
            // With limit 9 and 9 already picked, a tap on a tenth photo only shows the limit
            // message.
            if (count >= limit()) {
                showLimit();
                return;
            }
            node.setSelected(true);
        }
        // Both redraws follow every accepted change, so the marks and the bar label stay in step
        // with the model.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    @Override
    public void onClick(View v) {
        if (v == doneView) {
            List<PoiImage> images = dataModel.getSelectedImages();
            // An empty pick does nothing; updateDone also disables the bar in that case.
            if (!images.isEmpty()) {
                onDone(images);
            }
        }
    }

    private void showLimit() {
        Context context = uiContext.octopusUIContextGetContext();
        // Without a context no message is shown; the text is formatted with the effective limit.
        if (context != null) {
            uiContext.octopusUIContextShowMessage(context.getString(com.vallalia.travelplan.R.string.notes_octopus_limit, limit()));
        }
    }

    protected void updateDone() {
        if (doneView != null) {
            int count = dataModel.getSelectedCount();
            // Uses the raw limit, not limit(), so that with no limit only the count shows: 3
            // picked of 9 reads OK (3/9), and with no limit OK (3).
            int limit = uiContext.octopusUIContextCanSelectedCount();
            doneView.setText(limit > 0 ? "OK (" + count + "/" + limit + ")" : "OK (" + count + ")");
            doneView.setEnabled(count > 0);
        }
    }

    /** The photos picked when the done bar was tapped. */
    protected abstract void onDone(List<PoiImage> images);

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel: 14 at density 2.625 is 36.75, plus 0.5 and truncated gives
        // 37.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled header text views and photo cells apart;
            // getItemViewType returns 0 for headers and 1 for photos, both below this count.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).header ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Octopus node = rows.get(position);
            Context context = parent.getContext();
            if (node.header) {
                // A header is a plain TextView showing its day's time in the device's date format.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                text.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
                text.setText(android.text.format.DateFormat.getDateFormat(context).format(new java.util.Date(node.dateTaken)));
                return text;
            }
            FrameLayout cell;
            ImageView image;
            View mark;
            // Reuse relies on the child order set below: the image is child 0 and the mark is
            // child 1.
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                mark = cell.getChildAt(1);
            } else {
                cell = new FrameLayout(context);
                // A third of the grid width matches the three columns; before layout the width is
                // 0 and 110dp is used, and a recycled cell keeps the size it was built with.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(context, 110);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mark = new View(context);
                mark.setBackgroundColor(0x661BA9BA);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mark.setVisibility(node.selected ? View.VISIBLE : View.GONE);
            PoiImage photo = node.image;
            String uri = photo == null ? null : (photo.path != null && photo.path.length() > 0
                    ? (photo.path.contains("://") ? photo.path : "file://" + photo.path) : photo.url);
            if (uri != null) {
                ImageLoader.getInstance().displayImage(uri, image);
            } else {
                // Clears the drawable so a recycled cell does not keep the previous photo.
                image.setImageDrawable(null);
            }
            return cell;
        }
    }
}

/*
 * Lets the user pick photos from the device image store and hands the chosen paths back to the
 * calling activity. openChooser checks read-storage permission. If it is granted, startChooser
 * opens this fragment for result under code 1002, passing the preselected list and maximum count
 * in a bundle. If not, it requests the permission under code 220 and registers a
 * ReadStoragePermissionCallback for that code in PermissionCallbacks. Once created, the fragment
 * reads the same bundle keys, loads image paths newest first, and feeds a four-column grid adapter
 * that reports count changes back through setSelectedCount. The confirm button returns the
 * adapter's selection with RESULT_OK; any other click cancels.
 */
package com.lantalio.atom.browser.patch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.atom.browser.BrowserIds;
import com.lantalio.atom.browser.BrowserLayouts;
import com.lantalio.atom.browser.BrowserStrings;
import com.lantalio.atom.browser.util.PermissionUtils;
import com.lantalio.atom.browser.patch.permission.PermissionCallbacks;
import com.lantalio.atom.browser.patch.plugin.photo.activity.PhotoGridAdapter;
import com.lantalio.atom.browser.patch.plugin.photo.activity.SelectionListener;
import com.lantalio.core.basectx.activity.QFragmentActivity;
import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.tools.log.LogHelper;

import java.io.File;
import java.util.ArrayList;

public class MultiPhotoChooserFragment extends QFragment implements View.OnClickListener, SelectionListener {
    private GridView gridView;
    private TextView countText;
    private Button sureButton;
    private TextView selectCountView;
    private View emptyView;
    private ImageView backButton;
    // 操作activity
    private Activity activity;
    private PhotoGridAdapter adapter;
    // 所选的照片路径
    private ArrayList<String> selectedPaths;
    /**
     * Filled only by loadImages and then shared with the grid adapter as its data.
     */
    private ArrayList<String> imagePaths;
    /**
     * Default is overwritten from the "maxImageNum" bundle entry, which falls back to the same 9.
     */
    private int maxCount = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View currentView = inflater.inflate(BrowserLayouts.atom_browser_multi_photo_chooser_page,
                container, false);

        gridView = (GridView) currentView.findViewById(BrowserIds.atom_browser_gridview);
        countText = (TextView) currentView.findViewById(BrowserIds.atom_browser_textView);
        selectCountView = (TextView) currentView.findViewById(BrowserIds.atom_browser_tvSelectCount);
        sureButton = (Button) currentView.findViewById(BrowserIds.atom_browser_btn_sure);
        emptyView = currentView.findViewById(android.R.id.empty);
        backButton = (ImageView) currentView.findViewById(BrowserIds.atom_browser_btnBack);
        return currentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A missing "selectedList" entry leaves this null, so the count shown starts at 0.
        selectedPaths = myBundle.getStringArrayList("selectedList");
        int selectedCount = (selectedPaths == null ? 0 : selectedPaths.size());
        maxCount = myBundle.getInt("maxImageNum", 9);
        backButton.setOnClickListener(new QOnClickListener(this));
        sureButton.setOnClickListener(new QOnClickListener(this));
        // This label sits next to countText, so the two together read as a current count followed
        // by "/" and the formatted maximum.
        String tips = "/"
                + getString(BrowserStrings.atom_browser_count_of_selected_photo, maxCount);
        selectCountView.setText(tips);
        setSelectedCount(selectedCount);
        // 存放文件信息(这里找出所有的相片)
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        imagePaths = new ArrayList<String>();
        // Sorting on "datetaken" descending puts the most recently taken photos first in the grid.
        loadImages(proj, "datetaken");
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 这个数值是每行显示的图片张数
        int numberOfItemsInRow = 4;
        // Worked example: on a 1080px-wide screen with no grid padding, if dip2px(2.0f) gives 6px,
        // the three gaps take 18px and each column gets (1080 - 18) / 4 = 265px, since integer
        // division drops the remainder.
        int totalSpaceWidth = BitmapHelper.dip2px(2.0f) * (numberOfItemsInRow - 1);
        int columnWidth = (screenWidth - gridView.getPaddingLeft()
                - gridView.getPaddingRight() - totalSpaceWidth) / numberOfItemsInRow;
        gridView.setColumnWidth(columnWidth);
        gridView.setEmptyView(emptyView);
        // Passing this as the SelectionListener lets the adapter update the count text as the user
        // selects, bounded by maxCount.
        adapter = new PhotoGridAdapter(activity, imagePaths, columnWidth, selectedPaths, maxCount, this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new ScrollListener(this));
    }

    // 加载相册中所有图片,并按照拍摄时间降序排序
    private void loadImages(String[] proj, String sortColum) {
        // managedQuery leaves the cursor's lifecycle to the activity, which is why it is not
        // closed here.
        Cursor cursor = activity.managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                sortColum + " DESC");
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // Each row gets its own try, so a row that fails is logged and skipped while the
                // loop goes on to the next one.
                try {
                    cursor.moveToPosition(i);
                    // 获取图片路径
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // The extension test matches only all-lowercase or all-uppercase endings,
                        // so a file like "a.Jpg" is skipped, as is any path whose file no longer
                        // exists.
                        if (file.exists()
                                && path != null
                                && ((path.endsWith(".jpg") || path.endsWith(".JPG")
                                || path.endsWith(".jpeg") || path.endsWith(".JPEG")
                                || path.endsWith(".png") || path.endsWith(".PNG")))) {
                            imagePaths.add(path);
                        }
                    }
                    // Logged for every row, including paths that were rejected.
                    LogHelper.debug("=====> Array path =>" + path);
                } catch (Throwable e) {
                    LogHelper.error(e);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        QASMDispatcher.dispatchVirtualMethod(this, v,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
        if (v != null) {
            // Only the confirm button returns a result; the back button and any other view end
            // with RESULT_CANCELED.
            if (v.equals(sureButton)) {
                // Taken from the adapter so the result reflects the user's edits rather than the
                // list passed in.
                selectedPaths = adapter.getSelectedPaths();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("selectedList", selectedPaths);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }

    @Override
    public final void setSelectedCount(int count) {
        countText.setText(String.valueOf(count));
    }

    /**
     * The web view's context must be a QFragmentActivity for the cast; a null webView makes this
     * do nothing.
     */
    static void startChooser(HyPRWebView webView, ArrayList<String> selectedList, int maxImageNum, int requestCode) {
        Bundle b = new Bundle();
        b.putStringArrayList("selectedList", selectedList);
        b.putInt("maxImageNum", maxImageNum);
        if (webView != null) {
            ((QFragmentActivity) webView.getContext()).startFragmentForResult(MultiPhotoChooserFragment.class, b, requestCode);
        }
    }

    public static void openChooser(HyPRWebView view, ArrayList<String> selectedList, int maxImageNumber, HyPlugin fromPlugin) {
        if (view != null) {
            Activity context = (Activity) view.getContext();
            if (PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startChooser(view, selectedList, maxImageNumber, 1002);
            } else {
                // The rationale toast only appears when the system says one should be shown; the
                // permission request is made in both cases.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, "读取相册需要读取SD卡的权限", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 220);
                // The callback is keyed by the same code 220 used in the request, and it keeps the
                // view, list, limit, activity and plugin so the chooser can be resumed once the
                // result arrives.
                PermissionCallbacks.getInstance().register(Integer.valueOf(220), new ReadStoragePermissionCallback(view, selectedList, maxImageNumber, context, fromPlugin));
            }
        }
    }

}

/*
 * Lets the user pick local images by choosing an album and then images inside it, and returns them
 * as JSON. onCreate fills ntAlbums through LocalImageLoader and then shows either an empty-state
 * mask or an album list next to a four-column image grid. Album touches are handed to
 * NtAlbumClickListener. selectedImages is rebuilt from the grid adapter's isSelected flags when a
 * request-19 reply with code 1916 arrives, and the title bar then shows a selected count with a
 * Done item. Back from the grid clears every selection. Done sends the list under the result code
 * chosen by the caller.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.LocalImageLoader;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.NtAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation"})
public class NtImagePickerActivity extends CmBaseActivity {

    // Default upper bound, used when the caller passes no "max" extra.
    static final int MAX = 9;

    // Besides the limit, the caller chooses the result code that Done will reply with, stored in
    // the "result" extra.
    public static void from(final DtBaseActivity activity, final int max, final int resultCode) {
        final Intent i = new Intent(activity, NtImagePickerActivity.class);
        i.putExtra("max",max);
        i.putExtra("result",resultCode);
        activity.startActivityForResult(i, 19);
    }

    protected int pickerMax = MAX;
    protected int resultCode;
    protected List<NtAlbum> ntAlbums;
    // The images reported on Done. The list is recomputed in onActivityResult, not updated on each
    // tap.
    protected List<PoiImage> selectedImages;
    @ViewInject(value = R.id.ntImageAlbumContainer)
    protected RecyclerView ntImageAlbumContainer;
    protected NtAlbumAdapter ntAlbumAdapter;
    @ViewInject(value = R.id.ntImageAlbumListContainer)
    protected RecyclerView ntImageAlbumListContainer;
    protected NtAlbumListAdapter ntAlbumListAdapter;
    // Custom title view that is reused across count updates. It stays null until
    // pSetTitleBarWithSelectedCount first builds it.
    protected TextView ntImagePickerTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.atom_gl_nt_image_picker);
        this.pSetTitleBar(this.getString(R.string.atom_gl_ntImagePickerSelectAlbum), false);
        this.pickerMax = this.pGetIntExtra("max",MAX);
        // A missing "result" extra makes the reply code 0.
        this.resultCode = this.pGetIntExtra("result",0);
        this.selectedImages = new ArrayList<>();
        this.ntAlbums = new ArrayList<>();
        LocalImageLoader.loadAlbums(this.getApplicationContext(), this.ntAlbums);
        // When no albums are found, only the empty-state mask is shown, and neither RecyclerView
        // gets a layout manager or an adapter.
        if(this.ntAlbums.size() == 0) {
            this.pShowStateMasker(9, this.getString(R.string.bk_travel_no_image_text));
            this.mStateMasker.getIconView().setImageResource(R.drawable.atom_gl_bk_no_photo);
        } else{
            this.ntImageAlbumContainer.setLayoutManager(new LinearLayoutManager(this));
            this.ntImageAlbumContainer.setAdapter(this.ntAlbumAdapter = new NtAlbumAdapter(this));
            this.ntImageAlbumContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, new NtAlbumClickListener(this)));
            this.ntImageAlbumContainer.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(this.getResources().getColor(R.color.atom_gl_divider)).build());
            // The grid uses four columns. Its adapter holds the images list that selection is
            // later read from.
            this.ntImageAlbumListContainer.setLayoutManager(new GridLayoutManager(this, 4));
            this.ntImageAlbumListContainer.setAdapter(this.ntAlbumListAdapter = new NtAlbumListAdapter(this));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 19:
                // Only result code 1916 on request 19 refreshes the selection. Any other reply
                // leaves it untouched.
                if(resultCode != 1916) {
                    break;
                }
                // Selection is recomputed from scratch: the list is cleared, then each non-null
                // image with isSelected set is added in grid order. For example, flags set at
                // positions 0 and 3 give a list of those two images.
                this.selectedImages.clear();
                final int len = this.ntAlbumListAdapter.images.size();
                PoiImage image;
                for (int i = 0; i < len; i++) {
                    image = this.ntAlbumListAdapter.images.get(i);
                    if(image == null
                            || !image.isSelected) {
                        continue;
                    }
                    this.selectedImages.add(image);
                }
                // The grid is redrawn and, because force is false, the existing title view only
                // has its text replaced.
                this.ntAlbumListAdapter.notifyDataSetChanged();
                this.pSetTitleBarWithSelectedCount(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the image grid is visible, back leaves the album instead of the screen. It hides
        // the grid, resets every selection flag and restores the plain album title. Only from the
        // album list does back close the activity.
        if(this.ntImageAlbumListContainer.getVisibility() == View.VISIBLE) {
            this.ntImageAlbumListContainer.setVisibility(View.GONE);
            this.selectedImages.clear();
            final int len = this.ntAlbumListAdapter.images.size();
            PoiImage image;
            for (int i = 0; i < len; i++) {
                image = this.ntAlbumListAdapter.images.get(i);
                if(image != null) {
                    image.isSelected = false;
                }
            }
            this.pSetTitleBar(this.getString(R.string.atom_gl_ntImagePickerSelectAlbum), false);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done:
                final Intent intent = new Intent();
                // The current selection, which may be empty, is serialised under "images".
                intent.putExtra("images", JsonUtil.toJson(this.selectedImages));
                this.setResult(this.resultCode, intent);
                this.finish();
                break;
        }
    }

    // Builds a two-line title: a prompt line, then a count line filled with the selected count and
    // pickerMax (for example 3 and 9) and shrunk to 60% size. When force is false and the title
    // view already exists, only its text changes. Otherwise a new counter view is inflated and set
    // as the title, together with a fresh Done item wired to onClick.
    protected void pSetTitleBarWithSelectedCount(boolean force) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(this.getString(R.string.atom_gl_ntImagePickerSelectImage));
        spannableStringBuilder.append("\n");
        // len marks where the count line starts, just after the newline, so the size span covers
        // only that line.
        final int len = spannableStringBuilder.length();
        spannableStringBuilder.append(this.getString(R.string.atom_gl_ntImagePickerSelectCount, this.selectedImages.size(), this.pickerMax));
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6F), len, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(!force
                && this.ntImagePickerTitleBar != null) {
            this.ntImagePickerTitleBar.setText(spannableStringBuilder);
        } else{
            this.ntImagePickerTitleBar = (TextView) this.getLayoutInflater().inflate(R.layout.atom_gl_nt_image_picker_counter, null);
            this.ntImagePickerTitleBar.setText(spannableStringBuilder);
            final TitleBarItem titleBarItem = new TitleBarItem(this);
            titleBarItem.setOnClickListener(this);
            titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
            titleBarItem.setId(R.id.atom_gl_Done);
            this.pSetTitleBar(this.ntImagePickerTitleBar, false, titleBarItem);
        }
    }

}

/*
 * Lets the user frame a book cover on a chosen image with a crop view fixed to a 5:2 ratio, and on
 * Done records the image path as the book's background. onCreate closes the screen at once when no
 * image path was passed.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.util.BitmapUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.rely.com.edmodo.cropper.CropImageView;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class NtCoverCropActivity extends CmBaseActivity {

    /**
     * Starts cropping for a result with request code 19, passing the book id and the image file
     * path.
     */
    public static void from(final NoteMainActivity activity,int bookId,String imagePath) {
        Intent intent =new Intent(activity,NtCoverCropActivity.class);
        intent.putExtra("EXTRA_BOOK_ID",bookId);
        intent.putExtra("image",imagePath);
        activity.startActivityForResult(intent, 19);
    }

    protected String coverImagePath;
    @ViewInject(id = R.id.coverCropImageView)
    protected CropImageView coverCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_nt_cover_crop);
        coverImagePath =pGetStringExtra("image",null);

        if(StringUtil.isEmpty(coverImagePath)) {
            finish();
        } else {
            TitleBarItem titleBarItem=new TitleBarItem(this);
            titleBarItem.setOnClickListener(this);
            titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
            titleBarItem.setId(R.id.atom_gl_Done);
            pSetTitleBar("", false, titleBarItem);

            // The frame is locked to a 5:2 ratio and the image cannot be zoomed.
            coverCropImageView.setImageBitmap(BitmapUtils.decodeFile(coverImagePath));
            coverCropImageView.setCanScaled(false);
            coverCropImageView.setFillScreen(true);
            coverCropImageView.setFixedAspectRatio(true);
            coverCropImageView.setGuidelines(0);
            coverCropImageView.setAspectRatio(5, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Done:
                BkOverviewDao dao = new BkOverviewDao(getApplicationContext());
                // The overview is looked up by book id; when found, its bgUrl becomes the source
                // image path and result 1910 is set, otherwise the screen closes without a result.
                BkOverview bkItem = dao.getByBookId(book);
                if (bkItem != null) {
                    bkItem.bgUrl = coverImagePath;
                    dao.update(bkItem);
                    setResult(1910);
                }
                // The chosen crop rectangle only goes to the debug log; what is stored is the
                // whole image path.
                Logger.debug("rect::%s",coverCropImageView.getActualCropRect());
                finish();
                break;
        }
    }
}

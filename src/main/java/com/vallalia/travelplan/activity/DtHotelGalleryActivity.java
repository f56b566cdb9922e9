/*
 * Shows a hotel's photos grouped by category, with a strip of tabs above a list of category
 * groups. start() serializes the hotel's image list to JSON in an extra; onCreate parses it back
 * into DtHotelImage entries and hands them to DtHotelGalleryAdapter. It then builds an "all" tab
 * plus one tab per non-empty category and attaches HotelGalleryScrollListener. Tapping a photo
 * calls onImageClick, which joins that group's URLs and requests resized copies, handing them to
 * HotelImageResizeSubscriber.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DtHotelGalleryAdapter;
import com.vallalia.travelplan.callback.OnHotelImageClickListener;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.DtHotelImage;
import com.vallalia.travelplan.model.DtHotelUrlString;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.utils.TypefaceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

public class DtHotelGalleryActivity extends DtBaseActivity implements OnHotelImageClickListener {

    @ViewInject(id = R.id.categoryNameContainer) LinearLayout categoryContainer;
    @ViewInject(id = R.id.title) TextView titleView;
    @ViewInject(id = R.id.galleryContainer) RecyclerView galleryView;

    /**
     * At build time the "all" tab is drawn in blueColor and every category tab in blackColor.
     */
    int blueColor;
    int blackColor;

    private String[] categoryNames;
    private String allLabel;
    private DtHotelGalleryAdapter galleryAdapter;
    /**
     * Counts above 999 show as "999+": a category named L with 1200 photos is labelled L + "999+",
     * and one with 40 photos is labelled L + "40".
     */
    private int overflowThreshold = 999;
    private String overflowLabel = "999+";

    protected int hotelId;
    protected String seq;
    protected List<DtHotelImage> images;
    protected int imageCount;

    /**
     * Reads info.imageCount and info.imageList, so info must not be null.
     */
    public static void start(Context context, int id, String seq, PoiHotelInfo info) {
        Intent intent = new Intent(context, DtHotelGalleryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("seq", seq);
        intent.putExtra("count", info.imageCount);
        intent.putExtra("poi", JsonUtil.toJson(info.imageList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_dt_hotel_gallery);
        pSetTitleBar(getString(R.string.hotel_gallery), false, R.color.bg_titlebar, new TitleBarItem[0]);

        hotelId = pGetIntExtra("id", 0);
        seq = pGetStringExtra("seq", null);
        imageCount = pGetIntExtra("count", 0);

        images = new ArrayList<DtHotelImage>();
        // A missing or unparsable extra gives size 0, and entries that fail to map are dropped, so
        // images can be shorter than the JSON array.
        ArrayNode imagesArrayNode = JsonUtil.fromJson(pGetStringExtra("poi", null), ArrayNode.class);
        int size = imagesArrayNode == null ? 0 : imagesArrayNode.size();
        for (int i = 0; i < size; i++) {
            DtHotelImage image = JsonUtil.fromNode(imagesArrayNode.get(i), DtHotelImage.class);
            if (image != null) {
                images.add(image);
            }
        }

        blueColor = getResources().getColor(R.color.lighter_blue);
        blackColor = getResources().getColor(R.color.atom_gl_black);
        categoryNames = getResources().getStringArray(R.array.dt_hotel_gallery);
        allLabel = getString(R.string.gl_public_all);

        galleryView.setLayoutManager(new LinearLayoutManager(this));
        if (images == null || images.size() == 0) {
            finish();
        }
        galleryAdapter = new DtHotelGalleryAdapter(this, hotelId, images, this);
        galleryView.setAdapter(galleryAdapter);

        buildCategoryViews();

        galleryAdapter.notifyDataSetChanged();

        // The category list is read from this screen's adapter. The title starts with the first
        // category's name.
        if (galleryAdapter.getCategoryList() != null && galleryAdapter.getCategoryList().size() > 0) {
            titleView.setText(((DtHotelImage) galleryAdapter.getCategoryList().get(0)).getName());
            titleView.setVisibility(View.VISIBLE);
        }

        galleryView.addOnScrollListener(new HotelGalleryScrollListener(this));
    }

    /**
     * The "all" tab is tagged 0 and is also stored as the container's tag. Each category listener
     * gets its index in images, not its tab position. For example, if entry 1 is skipped, the
     * third tab is given index 2.
     */
    private void buildCategoryViews() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(28, 20, 28, 20);
        linearLayout.setGravity(Gravity.CENTER);

        IconTextView icon = new IconTextView(this);
        icon.setTypeface(TypefaceUtils.getIconTypeface());
        icon.setGravity(Gravity.CENTER);
        icon.setTextSize(24);
        icon.setTextColor(blueColor);
        icon.setText(R.string.atom_gl_iconFontQuanBu);
        linearLayout.addView(icon);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(blueColor);
        textView.setText(allLabel + (imageCount > overflowThreshold ? overflowLabel : String.valueOf(imageCount)));
        linearLayout.addView(textView);

        linearLayout.setTag(0);
        linearLayout.setOnClickListener(new HotelGalleryAllClickListener(this, icon, textView));

        categoryContainer.addView(linearLayout);
        categoryContainer.setTag(linearLayout);

        for (int i = 0; i < images.size(); i++) {
            DtHotelImage image = images.get(i);

            // Entries without a name, with a non-positive count or with an empty list get no tab.
            if (StringUtil.isEmpty(image.getName()) ||
                StringUtil.isEmpty(allLabel) ||
                image.getCount() <= 0 ||
                image.getList().size() <= 0) {
                continue;
            }

            LinearLayout container = categoryContainer;

            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(28, 20, 28, 20);
            linearLayout.setGravity(Gravity.CENTER);

            icon = new IconTextView(this);
            icon.setTypeface(TypefaceUtils.getIconTypeface());
            icon.setGravity(Gravity.CENTER);
            icon.setTextSize(24);
            icon.setTextColor(blackColor);
            String name = image.getName();
            // Names are matched against the first nine entries of R.array.dt_hotel_gallery in
            // order; any other name gets the "more" icon.
            icon.setText(name.equals(categoryNames[0]) ? R.string.atom_gl_iconFontJiuDianWaiguan :
                    name.equals(categoryNames[1]) ? R.string.atom_gl_iconFontKefangShuangRenChuang :
                            name.equals(categoryNames[2]) ? R.string.atom_gl_iconFontYuShiYuGang :
                                    name.equals(categoryNames[3]) ? R.string.atom_gl_iconFontDaTing :
                                            name.equals(categoryNames[4]) ? R.string.atom_gl_iconFontCanTing :
                                                    name.equals(categoryNames[5]) ? R.string.atom_gl_iconFontShaFa :
                                                            name.equals(categoryNames[6]) ? R.string.atom_gl_iconFontZhouBianHuanJing :
                                                                    name.equals(categoryNames[7]) ? R.string.atom_gl_iconFontQiPaiShi :
                                                                            name.equals(categoryNames[8]) ? R.string.atom_gl_iconFontKeZhan :
                                                                                    R.string.atom_gl_iconFontGengDuo);

            linearLayout.addView(icon);

            textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTextColor(blackColor);
            textView.setText(image.getName() + (image.getCount() > overflowThreshold ? overflowLabel : String.valueOf(image.getCount())));
            linearLayout.addView(textView);

            linearLayout.setOnClickListener(new HotelGalleryCategoryClickListener(this, i, icon, textView));
            container.addView(linearLayout);
        }
    }

    /**
     * A null list or a negative index does nothing. Otherwise the URLs are comma-joined, so a, b
     * and c become "a,b,c", and resized 1600x1600 copies are requested with the user's session
     * key. The subscriber receives the original list and the index.
     */
    @Override public final void onImageClick(List<DtHotelUrlString> urls, int urlIndex) {
        if (urls == null || urlIndex < 0) {
            return;
        }

        StringBuilder urlStringBuilder = new StringBuilder();
        for (int i = 0; i < urls.size(); i++) {
            urlStringBuilder.append(urls.get(i).getUrl());
            if (i < urls.size() - 1) {
                urlStringBuilder.append(",");
            }
        }

        UserInfoManager.getInstance();
        HttpMethods.IMAGE().postImageResize(urlStringBuilder.toString(), "1600x1600", 1, 0, 5, UserInfoManager.getSessionKey(getApplicationContext())).compose(RxSchedulers.applySchedulers()).subscribe(new HotelImageResizeSubscriber(this, urls, urlIndex));
    }
}

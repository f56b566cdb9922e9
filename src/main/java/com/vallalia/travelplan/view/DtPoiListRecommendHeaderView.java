/*
 * Fills the header above a POI list with up to three areas, picked by the bound bean's poiType and
 * filled from its results: a food ranking, a ranking list and an album strip. Construction
 * inflates the layout, injects the view fields and gives the two horizontal recyclers their
 * adapters, and bind can then run any number of times on the same instance. Each bind swaps in
 * fresh scroll listeners and decides every area's visibility from scratch. It colors each later
 * title by whether the area above it showed content. The food and ranking areas each use a
 * single-item layout for exactly one entry and a swipeable recycler for several.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.dest.view.adapter.MeishilinAdapter;
import com.vallalia.travelplan.dest.view.adapter.TopListAdapter;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * POI list 页面的top view，包括美食榜/景点榜/特色专辑
 * 根据相关数据源来填充内容
 */
public class DtPoiListRecommendHeaderView extends FrameLayout {
    // 背景图
    @ViewInject(id = R.id.headerBackground)
    protected View headerBackground;
    // 美食榜部分区域
    @ViewInject(id = R.id.meishilinTitle)
    protected TextView meishilinTitle;
    @ViewInject(id = R.id.meishilinRecycler)
    protected RecyclerView meishilinRecycler;
    @ViewInject(id = R.id.meishilinAdSingleLayout)
    protected View meishilinAdSingleLayout;
    @ViewInject(id = R.id.meishilinAdBackground)
    protected SimpleDraweeView meishilinAdBackground;
    @ViewInject(id = R.id.meishilinAdForeground)
    protected ImageView meishilinAdForeground;
    @ViewInject(id = R.id.meishilinAdPicture)
    protected SimpleDraweeView meishilinAdPicture;
    // 景点/购物/娱乐榜部分区域
    @ViewInject(id = R.id.topListTitle)
    protected TextView topListTitle;
    @ViewInject(id = R.id.topListRecycler)
    protected RecyclerView topListRecycler;
    @ViewInject(id = R.id.topListSingleLayout)
    protected View topListSingleLayout;
    @ViewInject(id = R.id.topListSingleTitle)
    protected TextView topListSingleTitle;
    @ViewInject(id = R.id.topListSingleDesc)
    protected TextView topListSingleDesc;
    @ViewInject(id = R.id.topListSingleImage)
    protected SimpleDraweeView topListSingleImage;
    // 特色专辑部分区域
    @ViewInject(id = R.id.albumTitle)
    protected TextView albumTitle;
    @ViewInject(id = R.id.albumHorizontal)
    protected FeatureAlbumHorizontalView albumHorizontal;
    // 底部分隔带
    @ViewInject(id = R.id.sectionDivider)
    protected View sectionDivider;

    // 美食榜adapter
    protected MeishilinAdapter meishilinAdapter;

    // 景点/购物/娱乐榜adapter
    protected TopListAdapter topListAdapter;

    // 当前已添加的scroll listener
    private RecyclerView.OnScrollListener meishilinScrollListener;
    /**
     * These fields hold the listener added by the previous bind so it can be removed before its
     * replacement is added; without this, each rebind would stack one more listener on the same
     * recycler.
     */
    private RecyclerView.OnScrollListener topListScrollListener;
    private RecyclerView.OnScrollListener albumScrollListener;

    // 特色专辑点击事件监听
    protected AlbumItemClickListener albumItemClickListener;

    // 特色专辑点击事件监听器setter
    public void setOnAlbumItemClickListener(AlbumItemClickListener listener) {
        this.albumItemClickListener = listener;
    }

    /**
     * All three constructors end in initView, so an instance built from code or from XML has its
     * recyclers wired before bind is called.
     */
    public DtPoiListRecommendHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DtPoiListRecommendHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DtPoiListRecommendHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 1.上层容器
        LayoutInflater.from(context).inflate(R.layout.dest_poi_list_header_view, this);
        // Fields marked @ViewInject get no assignment anywhere else in this class, so this call
        // has to follow the inflate and come before the recyclers below are touched.
        ViewInjector.inject(this);
        // 2.下层各子View
        // 美食
        meishilinAdapter = new MeishilinAdapter(getContext());
        // Both recyclers scroll horizontally and keep their adapters for the view's lifetime; bind
        // only changes the adapter data, listeners and visibility.
        meishilinRecycler.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        meishilinRecycler.setAdapter(meishilinAdapter);
        // 景点/娱乐/购物
        topListAdapter = new TopListAdapter(getContext());
        topListRecycler.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        topListRecycler.setAdapter(topListAdapter);
    }

    // 根据数据填充各子View
    public final void bind(DtPoiListAdapter.RecommendBean recommendBean) {
        // A null bean hides the whole header and returns before any listener swap; the final
        // setVisibility(VISIBLE) of a later non-null bind makes it show again.
        if (null == recommendBean) {
            setVisibility(GONE);
            return;
        }
        // 0.添加recycler的scrollListener
        meishilinRecycler.removeOnScrollListener(meishilinScrollListener);
        meishilinScrollListener = new MeishilinScrollListener(this);
        meishilinRecycler.addOnScrollListener(meishilinScrollListener);
        topListRecycler.removeOnScrollListener(topListScrollListener);
        // The ranking and album listeners are built with this call's bean, so replacing them here
        // keeps them from holding a bean from an earlier bind.
        topListScrollListener = new TopListScrollListener(this, recommendBean);
        topListRecycler.addOnScrollListener(topListScrollListener);
        // 原子轮换专辑的scroll listener
        albumHorizontal.getRecyclerView().removeOnScrollListener(albumScrollListener);
        albumScrollListener = new AlbumScrollListener(this, recommendBean);
        albumHorizontal.getRecyclerView().addOnScrollListener(albumScrollListener);
        // 1.背景
        headerBackground.setBackgroundResource(DtPoiListQFragment.headerBackgroundForType(recommendBean.poiType));
        // 2.美食榜业务 (poiType 5: 美食)
        boolean hasMeishilinPart = false;
        // Only poiType 5 can show the food area; every other type hides all of the food views and
        // drops the adapter's item listener.
        if (5 == recommendBean.poiType) {
            PoiMeishilinResult meishilinResult = recommendBean.meishilinResult;
            if (null != meishilinResult) {
                if (!ArrayUtility.isEmpty(meishilinResult.getList())) {
                    // Exactly one entry goes to the single-item layout, two or more go to the
                    // recycler; for example, a list of 3 fills the recycler and hides the single
                    // layout.
                    if (1 == meishilinResult.getList().size()) {
                        // 2(a).只有一个美食榜，单项view显示，不需要再swipe了
                        if (bindMeishilinSingle(recommendBean,
                                meishilinResult.getList().get(0))) {
                            meishilinAdSingleLayout.setVisibility(VISIBLE);
                            hasMeishilinPart = true;
                        } else {
                            meishilinAdSingleLayout.setVisibility(GONE);
                        }
                        // The hidden recycler's adapter is emptied so it does not keep the list
                        // from an earlier bind.
                        meishilinAdapter.setData(null);
                        meishilinAdapter.notifyDataSetChanged();
                        meishilinRecycler.setVisibility(GONE);
                        meishilinAdSingleLayout.setOnClickListener(new MeishilinClickListener(this, recommendBean, meishilinResult));
                    } else {
                        // 2(b).多个美食榜，recycler显示，可以swipe
                        meishilinAdSingleLayout.setVisibility(GONE);
                        meishilinAdapter.setData(meishilinResult.getList());
                        meishilinAdapter.notifyDataSetChanged();
                        meishilinRecycler.setVisibility(VISIBLE);
                        hasMeishilinPart = true;
                        // The item listener is rebuilt with this bean and result on every bind,
                        // replacing the one set for earlier data.
                        meishilinAdapter.setOnItemClickListener(new MeishilinItemListener(this, recommendBean, meishilinResult));
                    }
                } else {
                    // 2(c).该城市没有美食榜
                    meishilinAdapter.setData(null);
                    meishilinAdapter.notifyDataSetChanged();
                    meishilinRecycler.setVisibility(GONE);
                    // 单项表示
                    meishilinAdSingleLayout.setVisibility(GONE);
                }
                // 有美食榜的情况下，广告位展示
                if (hasMeishilinPart && meishilinResult.getAd() != null) {
                    // Reached only when the food area has content and the result carries an ad; an
                    // empty image URL hides the picture instead of loading it.
                    if (!TextUtils.isEmpty(meishilinResult.getAd().getImage())) {
                        meishilinAdPicture.setVisibility(VISIBLE);
                        ImageLoader.display(meishilinResult.getAd().getImage(), meishilinAdPicture);
                        meishilinAdPicture.setOnClickListener(new MeishilinAdClickListener(this, recommendBean, meishilinResult));
                    } else {
                        meishilinAdPicture.setVisibility(GONE);
                    }
                } else {
                    meishilinAdPicture.setVisibility(GONE);
                }
            } else {
                meishilinRecycler.setVisibility(GONE);
                meishilinAdSingleLayout.setVisibility(GONE);
            }
        } else {
            meishilinAdapter.setOnItemClickListener(null);
            meishilinTitle.setVisibility(GONE);
            meishilinRecycler.setVisibility(GONE);
            meishilinAdSingleLayout.setVisibility(GONE);
            meishilinAdPicture.setVisibility(GONE);
        }
        // Final title decision. The ad picture is also hidden here whenever there is no food part,
        // which covers the null meishilinResult path.
        if (hasMeishilinPart) {
            meishilinTitle.setVisibility(VISIBLE);
        } else {
            meishilinTitle.setVisibility(GONE);
            meishilinAdPicture.setVisibility(GONE);
        }
        // 3.景点/娱乐/购物 (poiType 4: 景点, 5: 美食, 3: 购物, 6: 娱乐)
        boolean hasTopListPart = false;
        // The ranking area accepts types 4, 5, 3 and 6; any other type hides its title, recycler
        // and single layout.
        if (4 == recommendBean.poiType
                || 5 == recommendBean.poiType
                || 3 == recommendBean.poiType
                || 6 == recommendBean.poiType) {
            BookSearchResult searchResult = recommendBean.topListResult;
            if (null != searchResult) {
                if (!ArrayUtility.isEmpty(recommendBean.topListResult.list)) {
                    // As with food, a single entry uses the single layout and several use the
                    // recycler; the single-entry click listener is attached whether or not the
                    // layout ends up shown.
                    if (1 == searchResult.list.size()) {
                        // 3(a).只有一个榜单，单项view显示
                        if (bindTopListSingle(recommendBean, searchResult.list.get(0))) {
                            topListSingleLayout.setVisibility(VISIBLE);
                            topListRecycler.setVisibility(GONE);
                            hasTopListPart = true;
                        } else {
                            topListSingleLayout.setVisibility(GONE);
                        }
                        // adapter置空
                        topListAdapter.setData(null);
                        topListAdapter.notifyDataSetChanged();
                        topListSingleLayout.setOnClickListener(new TopListClickListener(this, recommendBean, searchResult));
                    } else {
                        // 3(b).多个榜单，recycler显示
                        topListAdapter.setData(searchResult.list);
                        topListAdapter.notifyDataSetChanged();
                        topListRecycler.setVisibility(VISIBLE);
                        topListSingleLayout.setVisibility(GONE);
                        hasTopListPart = true;
                        topListAdapter.setOnItemClickListener(new TopListItemListener(this, recommendBean, searchResult));
                    }
                } else {
                    // 3(c).没有数据
                    topListAdapter.setData(null);
                    topListAdapter.notifyDataSetChanged();
                    topListRecycler.setVisibility(GONE);
                    topListSingleLayout.setVisibility(GONE);
                }
            } else {
                topListRecycler.setVisibility(GONE);
                topListSingleLayout.setVisibility(GONE);
            }
            if (hasTopListPart) {
                // The title is a type-specific word followed by a shared tail string; for poiType
                // 3 it is the dest_shopping text and then the toplist tail text.
                StringBuilder sb = new StringBuilder();
                switch (recommendBean.poiType) {
                    case 4:
                        sb.append(TravelApplication.formatString(R.string.dest_scenic, new Object[0]));
                        break;
                    case 5:
                        sb.append(TravelApplication.formatString(R.string.dest_food, new Object[0]));
                        break;
                    case 3:
                        sb.append(TravelApplication.formatString(R.string.dest_shopping, new Object[0]));
                        break;
                    case 6:
                        sb.append(TravelApplication.formatString(R.string.dest_entertain, new Object[0]));
                        break;
                    default:
                        break;
                }
                sb.append(TravelApplication.formatString(R.string.dest_poi_list_recommend_title_toplist_tail, new Object[0]));
                // The title is gray when the food area above it showed content and white when it
                // did not; only type 5 can show food, so types 4, 3 and 6 always get white here.
                if (hasMeishilinPart) {
                    topListTitle.setTextColor(TravelApplication.appResources().getColor(R.color.dest_gray_333));
                } else {
                    topListTitle.setTextColor(Color.WHITE);
                }
                topListTitle.setText(sb.toString());
                topListTitle.setVisibility(VISIBLE);
            } else {
                topListTitle.setTextColor(TravelApplication.appResources().getColor(R.color.dest_gray_333));
                topListTitle.setVisibility(GONE);
                topListRecycler.setVisibility(GONE);
                topListSingleLayout.setVisibility(GONE);
            }
        } else {
            topListTitle.setVisibility(GONE);
            topListRecycler.setVisibility(GONE);
            topListSingleLayout.setVisibility(GONE);
        }
        // 4.原子轮换专辑（特色专辑）
        boolean hasAlbumPart = false;
        // The album strip is offered for types 5, 3 and 6 only, so type 4 never shows it; within
        // those types it shows whenever albumList is non-empty.
        if (5 == recommendBean.poiType
                || 3 == recommendBean.poiType
                || 6 == recommendBean.poiType) {
            if (!ArrayUtility.isEmpty(recommendBean.albumList)) {
                hasAlbumPart = true;
                albumHorizontal.setOnAlbumItemClickListener(new AlbumItemListener(this, recommendBean));
                albumHorizontal.setAlbums(recommendBean.albumList);
                albumHorizontal.setVisibility(VISIBLE);
            } else {
                albumHorizontal.setVisibility(GONE);
            }
            if (hasAlbumPart) {
                String tailText = null;
                // With a city name, the title comes from a type-specific format string that takes
                // the name; an empty or null name falls back to the default album title.
                if (!TextUtils.isEmpty(recommendBean.cityName)) {
                    switch (recommendBean.poiType) {
                        case 5:
                            tailText = TravelApplication.formatString(R.string.dest_poi_list_recommend_title_feature_album_food_tail,
                                    recommendBean.cityName);
                            break;
                        case 3:
                            tailText = TravelApplication.formatString(R.string.dest_poi_list_recommend_title_feature_album_shopping_tail,
                                    recommendBean.cityName);
                            break;
                        case 6:
                            tailText = TravelApplication.formatString(R.string.dest_poi_list_recommend_title_feature_album_ent_tail,
                                    recommendBean.cityName);
                            break;
                        default:
                            tailText = TravelApplication.formatString(R.string.dest_poi_list_recommend_title_feature_album_default);
                            break;
                    }
                } else {
                    tailText = TravelApplication.formatString(R.string.dest_poi_list_recommend_title_feature_album_default);
                }
                // The album title color looks only at the ranking area, not at the food area: gray
                // when the ranking area showed content, white otherwise.
                if (hasTopListPart) {
                    albumTitle.setTextColor(TravelApplication.appResources().getColor(R.color.dest_gray_333));
                } else {
                    albumTitle.setTextColor(Color.WHITE);
                }
                albumTitle.setText(tailText);
                albumTitle.setVisibility(VISIBLE);
            } else {
                albumTitle.setTextColor(TravelApplication.appResources().getColor(R.color.dest_gray_333));
                albumTitle.setVisibility(GONE);
                albumHorizontal.setVisibility(GONE);
            }
        } else {
            albumHorizontal.setVisibility(GONE);
            albumTitle.setVisibility(GONE);
        }
        // 添加视图存在判断
        if (hasMeishilinPart || hasTopListPart || hasAlbumPart) {
            // The divider and background appear only if at least one area has content; the header
            // view itself is set visible in both cases.
            sectionDivider.setVisibility(VISIBLE);
            headerBackground.setVisibility(VISIBLE);
        } else {
            sectionDivider.setVisibility(GONE);
            headerBackground.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    // 美食榜-单个项的显示与填充 -- 如果有项显示，返回true
    private boolean bindMeishilinSingle(final DtPoiListAdapter.RecommendBean recommendBean, final PoiMeishilinResult.MeishilinBean meishilinBean) {
        // Returns false only for a null entry; any non-null entry returns true even without an
        // image or a known type, so bind shows the single layout for it.
        if (null == meishilinBean) {
            return false;
        }

        // 背景图
        if (!TextUtils.isEmpty(meishilinBean.getImage())) {
            // With an image URL, the picture is displayed and also loaded with a callback given
            // this view; without one, a placeholder is set and the background stops taking clicks.
            ImageLoader.display(meishilinBean.getImage(), meishilinAdBackground);
            ImageLoader.getInstance().loadWithListener(meishilinAdBackground, meishilinBean.getImage(), new MeishilinImageCallback(this));
        } else {
            meishilinAdBackground.getHierarchy().setPlaceholderImage(R.drawable.dt_header_camel_default_rect);
            meishilinAdBackground.setOnClickListener(null);
            meishilinAdBackground.setClickable(false);
        }

        // 类型 img id
        final int drawableId;
        // Types 1, 2 and 3 pick a badge drawable, and any other type leaves drawableId at 0;
        // generated resource ids are positive, so 0 means the badge is hidden.
        switch (meishilinBean.getType()) {
            case 1:
                drawableId = R.drawable.atom_gl_poi_list_food_star;
                break;
            case 2:
                drawableId = R.drawable.atom_gl_poi_list_food_select;
                break;
            case 3:
                drawableId = R.drawable.atom_gl_poi_list_food_flavor;
                break;
            default:
                drawableId = 0;
                break;
        }

        if (drawableId > 0) {
            meishilinAdForeground.setImageResource(drawableId);
            meishilinAdForeground.setVisibility(VISIBLE);
        } else {
            meishilinAdForeground.setVisibility(GONE);
        }
        return true;
    }

    // 景点/购物/娱乐-单个项的显示与填充 -- 如果有项显示，返回true
    private boolean bindTopListSingle(final DtPoiListAdapter.RecommendBean recommendBean, PlanItemBean topListItem) {
        // Returns false only for a null item; otherwise it fills the image, title and description
        // and returns true even when all three are empty.
        if (null == topListItem) {
            return false;
        }

        // 背景图
        if (!TextUtils.isEmpty(topListItem.getImageUrl())) {
            ImageLoader.display(topListItem.getImageUrl(), topListSingleImage);
            ImageLoader.getInstance().loadWithListener(topListSingleImage, topListItem.getImageUrl(), new TopListImageCallback(this));
        } else {
            topListSingleImage.getHierarchy().setPlaceholderImage(R.drawable.dt_header_camel_default_rect);
            topListSingleImage.setOnClickListener(null);
            topListSingleImage.setClickable(false);
        }

        // 标题
        if (!TextUtils.isEmpty(topListItem.getTitle())) {
            // Title and description are hidden one by one when empty, so an item with only a title
            // shows just that line.
            topListSingleTitle.setText(topListItem.getTitle());
            topListSingleTitle.setVisibility(VISIBLE);
        } else {
            topListSingleTitle.setVisibility(GONE);
        }

        // 描述
        if (!TextUtils.isEmpty(topListItem.getPoiDesc())) {
            topListSingleDesc.setText(topListItem.getPoiDesc());
            topListSingleDesc.setVisibility(VISIBLE);
        } else {
            topListSingleDesc.setVisibility(GONE);
        }

        return true;
    }
}

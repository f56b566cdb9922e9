/*
 * Builds the header of a discovery list from one inflated layout: an ad carousel with its dot row,
 * a block of four destination cards, six theme tags and a featured recommendation card. Callers
 * push data in through setDestData, setHotTagData and setSmartData, and each setter keeps what
 * onClick later reads. Until that data arrives, every click except the destination title does
 * nothing. onClick routes each view id to one of three targets: a destination screen, a hot-tag
 * screen looked up by the tag's shown text, or a web page from the recommendation's URLs. The
 * carousel and its dots are only exposed through getters for outside code to drive.
 */
package com.vallalia.travelplan.discovery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.discovery.control.activity.DCDestActivity;
import com.vallalia.travelplan.discovery.control.activity.DCHotActivity;
import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.control.bean.DCDestItemBean;
import com.vallalia.travelplan.discovery.control.bean.DCHotBean;
import com.vallalia.travelplan.discovery.control.bean.DCSmartTopBean;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.view.SaAdViewPager;

import java.util.List;

public class DCListHeaderView extends LinearLayout implements View.OnClickListener{

	private LinearLayout tipsLayout;
    private SaAdViewPager adViewPager;
    private TextView destTitleView;

    private SimpleDraweeView destImageOne;
    private SimpleDraweeView destImageTwo;
    private SimpleDraweeView destImageThree;
    private SimpleDraweeView destImageFour;
    private TextView destNameOne;
    private TextView destNameTwo;
    private TextView destNameThree;
    private TextView destNameFour;
    private TextView destTitleOne;
    private TextView destTitleTwo;
    private TextView destTitleThree;
    private TextView destTitleFour;

    private TextView themeTextOne;
    private TextView themeTextTwo;
    private TextView themeTextThree;
    private TextView themeTextFour;
    private TextView themeTextFive;
    private TextView themeTextSix;
    private SimpleDraweeView smartHeaderImage;
    private SimpleDraweeView smartAvatar;
    private TextView smartTitleView;
    private TextView smartUsernameView;
    private TextView detailView;

    /**
     * Set by both constructors after inflation and used to start every screen this header opens.
     */
    private Context context;

    /**
     * Stays null, and the recommendation clicks do nothing, until setSmartData gets a non-null
     * bean; a later null argument keeps the old bean.
     */
    private DCSmartTopBean smartData = null;
    /**
     * Replaced on every setHotTagData call, null included, and only used to resolve a tapped theme
     * tag by name.
     */
    private List<DCHotBean> hotTags = null;
    /**
     * Taken from the first destination bean's list, which may itself be null; onClick indexes it
     * by card position.
     */
    private List<DCDestItemBean> destItems =null;

	/**
	 * initView works only from its argument, so the context field can be stored after inflation.
	 */
	public DCListHeaderView(Context context) {
		super(context);
		initView(context);
        this.context = context;

	}

	public DCListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
        this.context = context;
	}

	/**
	 * Inflates the layout into this view itself, caches each child, and registers this view as the
	 * click listener for every area that onClick handles. The more-destinations arrow is made
	 * visible here whatever data arrives later.
	 */
	private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dc_list_headerview, this);
        adViewPager = (SaAdViewPager) findViewById(R.id.adListViewPager);
		tipsLayout = (LinearLayout) findViewById(R.id.tipsLayout);
        destTitleView = (TextView) findViewById(R.id.dest_title_text);
        findViewById(R.id.image_more_dest).setVisibility(View.VISIBLE);

        destImageOne = (SimpleDraweeView) findViewById(R.id.dest_image_one);
        destImageTwo = (SimpleDraweeView) findViewById(R.id.dest_image_two);
        destImageThree = (SimpleDraweeView) findViewById(R.id.dest_image_three);
        destImageFour = (SimpleDraweeView) findViewById(R.id.dest_image_four);
        destNameOne = (TextView) findViewById(R.id.dest_name_one);
        destNameTwo = (TextView) findViewById(R.id.dest_name_two);
        destNameThree = (TextView) findViewById(R.id.dest_name_three);
        destNameFour = (TextView) findViewById(R.id.dest_name_four);
        destTitleOne = (TextView) findViewById(R.id.dest_title_one);
        destTitleTwo = (TextView) findViewById(R.id.dest_title_two);
        destTitleThree = (TextView) findViewById(R.id.dest_title_three);
        destTitleFour = (TextView) findViewById(R.id.dest_title_four);


        themeTextOne = (TextView) findViewById(R.id.theme_text_one);
        themeTextTwo = (TextView) findViewById(R.id.theme_text_two);
        themeTextThree = (TextView) findViewById(R.id.theme_text_three);
        themeTextFour = (TextView) findViewById(R.id.theme_text_four);
        themeTextFive = (TextView) findViewById(R.id.theme_text_five);
        themeTextSix = (TextView) findViewById(R.id.theme_text_six);




        smartHeaderImage = (SimpleDraweeView) findViewById(R.id.smart_headerImage);
        smartAvatar = (SimpleDraweeView) findViewById(R.id.smart_avatar);
        smartTitleView = (TextView) findViewById(R.id.smart_title);
        smartUsernameView = (TextView) findViewById(R.id.smart_username);
        detailView = (TextView) findViewById(R.id.smart_detail);

        findViewById(R.id.ll_dest_title).setOnClickListener(this);
        findViewById(R.id.ll_dest_one).setOnClickListener(this);
        findViewById(R.id.ll_dest_two).setOnClickListener(this);
        findViewById(R.id.ll_dest_three).setOnClickListener(this);
        findViewById(R.id.ll_dest_four).setOnClickListener(this);



        themeTextOne.setOnClickListener(this);
        themeTextTwo.setOnClickListener(this);
        themeTextThree.setOnClickListener(this);
        themeTextFour.setOnClickListener(this);
        themeTextFive.setOnClickListener(this);
        themeTextSix.setOnClickListener(this);

        findViewById(R.id.ll_smart_title).setOnClickListener(this);
        findViewById(R.id.ll_smart_image).setOnClickListener(this);
        findViewById(R.id.ll_user_detail).setOnClickListener(this);

	}



    /**
     * Only the first DCDestBean is shown: its title fills the block heading and its list feeds the
     * four cards. A null or empty argument changes nothing, destItems included, so the cards and
     * their clicks keep the previous data.
     */
    public void setDestData(List<DCDestBean> destData){
        //只设置一个
        DCDestBean destBean;
        if(destData!=null && destData.size()>0){
            destBean = destData.get(0);
            destTitleView.setText(destBean.getTitle());
            // Stored even when null; the cards then keep their old text, but every card click
            // becomes a no-op.
            destItems =  destBean.getList();
            if(destItems !=null){
                // The three arrays line up by index, so card i takes its name, description and
                // image from destItems at i; for example, a list of two fills cards one and two.
                TextView[] titleArrays = new TextView[]{destNameOne,destNameTwo,destNameThree,destNameFour};
                TextView[] contentArrays = new TextView[]{destTitleOne,destTitleTwo,destTitleThree,destTitleFour};
                SimpleDraweeView[] imageArrays = new SimpleDraweeView[]{destImageOne, destImageTwo, destImageThree, destImageFour};
                DCDestItemBean destItem;

                // Fills at most four cards. A missing or null slot keeps that card's previous
                // content.
                for(int i=0; i<4 && i<destItems.size(); i++){
                    destItem = destItems.get(i);
                    if(destItem!=null){
                        titleArrays[i].setText(destItem.getName());
                        contentArrays[i].setText(destItem.getDesc());
                        // Like setSmartData, an empty image URL is skipped.
                        if(!StringUtil.isEmpty(destItem.getImageUrl())){
                            ImageLoader.load(Uri.parse(destItem.getImageUrl()),imageArrays[i]);
                        }
                    }
                }
            }

        }
    }


    /**
     * Only stores the list. The six theme labels are not filled from it here; openHotByName
     * matches their current text against it.
     */
    public void setHotTagData(List<DCHotBean> hotTags){

        this.hotTags = hotTags;
    }

    /**
     * A null bean is ignored. The text fields are set on every call, while each image loads only
     * when its URL is non-empty, so an empty URL leaves the last loaded image in place.
     */
    public void setSmartData(DCSmartTopBean smartData){
        if(smartData!=null){
            this.smartData = smartData;
            if(!StringUtil.isEmpty(smartData.getImageUrl())){
                ImageLoader.load(Uri.parse(smartData.getImageUrl()), smartHeaderImage);
            }

            if(!StringUtil.isEmpty(smartData.getUserImageUrl())){
                ImageLoader.load(Uri.parse(smartData.getUserImageUrl()), smartAvatar);
            }

            smartUsernameView.setText(smartData.getUserName());
            smartTitleView.setText(smartData.getTitle());
            detailView.setText(smartData.getDesc());

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_dest_title:
                if(context!=null){
                    // Logging needs a non-null context, but the destination list is opened either
                    // way.
                    StatisticsLogger.log(28,"1", 1);
                }
                DCDestActivity.start(context);
                break;
            case R.id.ll_dest_one:
                // The card index maps straight to a list position. A card with no matching
                // position does nothing on click.
                if(destItems!=null && destItems.size()>0){
                    onDestItemClick(destItems.get(0));
                }
                break;
            case R.id.ll_dest_two:
                if(destItems!=null && destItems.size()>1){
                    onDestItemClick(destItems.get(1));
                }
                break;
            case R.id.ll_dest_three:
                if(destItems!=null && destItems.size()>2){
                    onDestItemClick(destItems.get(2));
                }
                break;
            case R.id.ll_dest_four:
                if(destItems!=null && destItems.size()>3){
                    onDestItemClick(destItems.get(3));
                }
                break;


            case R.id.theme_text_one:
                openHotByName(themeTextOne.getText().toString());
                break;
            case R.id.theme_text_two:
                openHotByName(themeTextTwo.getText().toString());
                break;
            case R.id.theme_text_three:
                openHotByName(themeTextThree.getText().toString());
                break;
            case R.id.theme_text_four:
                openHotByName(themeTextFour.getText().toString());
                break;
            case R.id.theme_text_five:
                openHotByName(themeTextFive.getText().toString());
                break;
            case R.id.theme_text_six:
                openHotByName(themeTextSix.getText().toString());
                break;
            // The title row opens the bean's more URL, while the header image and the user row
            // both open its item URL; each case needs the bean and a non-empty URL.
            case R.id.ll_smart_title:
                if(smartData!=null && !StringUtil.isEmpty(smartData.getMoreUrl())){
                    SaWebActivity.from(context,smartData.getMoreUrl());
                }
                break;
            case R.id.ll_smart_image:
            case R.id.ll_user_detail:
                if(smartData!=null && !StringUtil.isEmpty(smartData.getUrl())){
                    SaWebActivity.from(context,smartData.getUrl());
                }
                break;

        }
    }


    /**
     * Chooses the screen by destination type. Types 3 and 5 open the country screen through its
     * start helper, and 6 builds an explicit intent for the city screen with id, name and source
     * extras. Type 20 opens the POI screen for the destination id. Any other type, like a null
     * item, does nothing, and every path passes "destsuggesthome" as the source.
     */
    private void onDestItemClick(DCDestItemBean destItem){
        if(destItem!=null){
            Intent intent = new Intent();
            switch (destItem.getDestType()){
                case 3:
                case 5:
                    // Requires context to be an Activity; the cast throws otherwise.
                    DestCountryActivity.start((Activity)context,false,destItem.getName(),
                            destItem.getDestId(),false,"destsuggesthome",-1);
                    break;
                case 6:
                    intent.setClass(context, DestCityActivity.class);
                    intent.putExtra("id", destItem.getDestId());
                    intent.putExtra("name",destItem.getName());
                    intent.putExtra("from","destsuggesthome");
                    context.startActivity(intent);
                    break;
                case 20:
                    PoiValue poiValue = new PoiValue(destItem.getDestId());
                    poiValue.apiFrom = "destsuggesthome";
                    PoiMainFragment.from(context,poiValue);
                    break;

            }

        }
    }


    /**
     * Resolves a tapped theme tag by comparing its shown text with each hot tag's name,
     * case-sensitively, and opens only the first match. With no list or no match nothing happens;
     * for example, a label "Beach" against tags named "beach" and "Beach" opens the second tag.
     */
    private void openHotByName(String title){
        int size ;
        if(hotTags!=null){
            size = hotTags.size();
            for(int i=0; i< size; i++){
                if(title.equals(hotTags.get(i).getName())){
                    DCHotActivity.start(context,hotTags.get(i));
                    break;
                }
            }
        }
    }

    /** The dots under the ad carousel. */
    public LinearLayout getTipsLayout() {
        return tipsLayout;
    }

    /** The ad carousel. */
    public SaAdViewPager getViewPager() {
        return adViewPager;
    }
}

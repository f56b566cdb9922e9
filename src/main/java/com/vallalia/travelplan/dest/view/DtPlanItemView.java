/*
 * Shows one plan as a list row with a cover image, avatar, title, a start-date and day-count line,
 * labels, a badge and a circular download control, and follows that plan's download. bindItem
 * resets every widget and then fills it from a PlanItemBean. The cover image loads right away
 * unless image load mode 1 is set with no Wi-Fi and the image is not cached. Clicking the progress
 * control acts on the bean's download status: codes 0 and 1 stop the download, 2, 3 and 5 start
 * it, and 4 opens the reader. The view is passed as the DownloadListener to the ItemDownloader it
 * creates, and the download callbacks redraw the control through updateProgressState.
 */
package com.vallalia.travelplan.dest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.MaskFilterSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.NetworkSettings;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * onClick handles only the progress control; the whole-row click goes to ItemClickListener.
 */
public class DtPlanItemView extends LinearLayout implements View.OnClickListener, DownloadListener {

	SimpleDraweeView image;

	private TextView flagText;

	private TextView likeCountText;

	private TextView titleText;

	private TextView infoText;

	private TextView cityText;

	private TextView labelText;

	private SimpleDraweeView avatar;

	private ImageView smartTravellerIcon;

	private ViewGroup progressLayout;

	private CircularProgress progress;

	private TextView tipsText;
	// 底部占位视图
	private View placeholder;

	
	
	
	/**
	 * 点击加载占位图的请求
	 */
    protected ImageRequest imageRequest = null;
    /**
     * Zero by default; applied to the spacer only when a bind asks for the placeholder.
     */
    private int bottomPlaceholderHeight = 0;

    PlanItemBean planItemBean;

	/**
	 * 下载处理
	 */
	private ItemDownloader downloader;
	
	/**
	 * Passed to NoteReaderLauncher in openDetail; may be null.
	 */
	private String from;
	
	/**
	 * Stays zero until a positive id is set; openDetail sends both ids only when at least one is
	 * positive.
	 */
	private int cityId;
	
	private int countryId;

	public DtPlanItemView(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor delegates here. The click-to-load request is built once from a
	 * drawable resource, so its source URI can be shown whenever a cover is not loaded.
	 */
	public DtPlanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.dest_planitem, this);

		image = (SimpleDraweeView) findViewById(R.id.planitem_img);
		flagText = (TextView) findViewById(R.id.img_flag);
		likeCountText = (TextView) findViewById(R.id.img_like_count);
		titleText = (TextView) findViewById(R.id.planitem_title);
		infoText = (TextView) findViewById(R.id.planitem_info);
		cityText = (TextView) findViewById(R.id.planitem_city);
		labelText = (TextView) findViewById(R.id.planitem_labelname);
		avatar = (SimpleDraweeView) findViewById(R.id.planitem_useravator);
		smartTravellerIcon = (ImageView) findViewById(R.id.planitem_smart_traveller);
		progressLayout = (ViewGroup) findViewById(R.id.planitem_circularprogress_layout);
		progress = (CircularProgress) findViewById(R.id.planitem_circularprogress);
		tipsText = (TextView) findViewById(R.id.planitem_bottom_tips);
		placeholder = findViewById(R.id.lastPlaceholder);

		// The progress control is wired to this view's onClick, which switches on its id.
		progressLayout.setOnClickListener(this);

		setOnClickListener(new ItemClickListener(this));
		imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.atom_gl_camel_click_load).build();
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	/**
	 * Non-positive ids are ignored, so an earlier positive value stays in place.
	 */
	public void setCityId(int cityId) {
		if(cityId > 0) {
			this.cityId = cityId;
		}
	}

	public void setCountryId(int countryId) {
		if(countryId > 0) {
			this.countryId = countryId;
		}
	}
	
	private void bindItem(PlanItemBean planItemBean, boolean showPlaceholder, boolean showProgress) {
		// A downloader made for another plan is dropped, so a reused view downloads its own plan.
		if (this.planItemBean != null && this.planItemBean.getId() != planItemBean.getId()) {
			downloader = null;
		}
        this.planItemBean = planItemBean;

		// These resets clear text and state a reused row kept from its previous plan before the
		// new values are filled in.
		image.setImageResource(R.drawable.atom_gl_camel_150x150);
		flagText.setVisibility(View.GONE);
		likeCountText.setVisibility(View.GONE);
		titleText.setText("");
		infoText.setText("");
		cityText.setVisibility(View.GONE);
		labelText.setText("");
		progress.setBackgroundResource(R.drawable.dest_planitem_download);
		progress.setVisibility(View.VISIBLE);

		final String url = planItemBean.getImageUrl();
		boolean shouldLoad = true;
		NetworkSettings.getInstance();
		// In mode 1 without Wi-Fi, the cover loads only if it is already in Fresco's bitmap memory
		// cache or disk cache. Any other mode, or mode 1 on Wi-Fi, keeps shouldLoad true.
		switch(NetworkSettings.getImageLoadMode(TravelApplication.getAppContext())) {
			case 1:
				if(!NetworkUtils.isWifiConnected(TravelApplication.getAppContext())) {
					ImagePipeline imagePipeline = Fresco.getImagePipeline();
					Uri uri = Uri.parse(planItemBean.getImageUrl());
					shouldLoad = imagePipeline.isInBitmapMemoryCache(uri) || imagePipeline.isInDiskCacheSync(uri);
				}
				break;
			default:
				break;
		}
		if(shouldLoad) {
			getContext();
			// Removes a click-to-load listener left from an earlier bind before the image is
			// loaded normally.
			image.setOnClickListener(null);
			image.setClickable(false);
			ImageLoader.loadImage(url, image);
		} else {
			// Shows the click-to-load drawable and hands the real URL to ImageClickListener so a
			// tap can load it later.
			image.getHierarchy().setPlaceholderImage(R.drawable.atom_gl_camel_click_load);
			image.setImageURI(imageRequest.getSourceUri());
			image.setOnClickListener(new ImageClickListener(this, url));
		}

		if(!TextUtils.isEmpty(planItemBean.getUserImageUrl())) {
			getContext();
			ImageLoader.loadAvatar(planItemBean.getUserImageUrl(), avatar);
		} else {
			avatar.setImageURI((Uri) null);
		}

		if (!TextUtils.isEmpty(planItemBean.getTitle())) {
			titleText.setText(planItemBean.getTitle());
		}

		// The start time is formatted as yyyy.M.d and filled into a string resource together with
		// the route's day count.
		if(planItemBean.getStartTime() > 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.US);
			infoText.setText(getContext().getString(R.string.dest_plan_item_starttime
					, dateFormat.format(new Date(planItemBean.getStartTime())), planItemBean.getRouteDays()));
			infoText.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(planItemBean.getLabelName())) {
			// Tabs become slashes after trimming, so a label like "Food\tArt" shows as "Food/Art".
			labelText.setText(planItemBean.getLabelName().trim().replace("\t", "/"));
		} else {
			labelText.setText("");
		}

		if (!TextUtils.isEmpty(planItemBean.getDestCities())) {
			// Tabs between destination cities become dashes.
			cityText.setText(planItemBean.getDestCities().replace("\t", "-"));
			cityText.setVisibility(View.VISIBLE);
		}
		cityText.setVisibility(View.GONE);

		// 显示flag
		flagText.setMinWidth(0);
		// Sticky takes precedence over elite. Elite types 4 to 7 pick their own background and
		// text, and any other elite type keeps the default elite pair.
		if (planItemBean.getIsSticky()) {
			flagText.setBackgroundResource(R.drawable.bg_planitem_flag_sticky);
			flagText.setText(getResources().getString(R.string.bkPlanItemSticky));
			flagText.setVisibility(View.VISIBLE);
		} else if (planItemBean.getIsElite()) {
			int drawableResId = R.drawable.bg_planitem_flag_elite_unusual;
			int stringResId = R.string.bkPlanItemElite;

			if (planItemBean.getEliteType() == 4) {
				drawableResId = R.drawable.bg_planitem_flag_elite_pure_unusual;
				stringResId = R.string.bkPlanItemElitePure;
			} else if (planItemBean.getEliteType() == 5) {
				drawableResId = R.drawable.bg_planitem_flag_elite_short_unusual;
				stringResId = R.string.bkPlanItemEliteShort;
			} else if (planItemBean.getEliteType() == 6) {
				drawableResId = R.drawable.bg_planitem_flag_elite_picture_unusual;
				stringResId = R.string.bkPlanItemElitePicture;
			} else if (planItemBean.getEliteType() == 7) {
				drawableResId = R.drawable.bg_planitem_flag_elite_art_unusual;
				stringResId = R.string.bkPlanItemEliteArt;
			}

			flagText.setBackgroundResource(drawableResId);
			flagText.setText(getResources().getString(stringResId));
			flagText.setVisibility(View.VISIBLE);
		} else {
			flagText.setVisibility(View.GONE);
		}

		// 显示点赞数
		final int likeCount = planItemBean.getLikeCount();
		// Counts above 99 show as "99+". The "[like]" text is replaced by the favour icon at half
		// its intrinsic size, and the number is drawn at 13 dip with an emboss filter; a count of
		// 150 shows as the icon, a space and "99+".
		if (likeCount > 0) {
			SpannableStringBuilder spBuilder = new SpannableStringBuilder();
			spBuilder.append("[like]");

			Drawable drawable = getResources().getDrawable(R.drawable.ic_planitem_favour);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 1 / 2, drawable.getIntrinsicHeight() * 1 / 2);
			// The span covers exactly the six characters of "[like]" just appended, from length
			// minus six to length.
			spBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), spBuilder.length() - "[like]".length(), spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spBuilder.append(" ");
			final String countText = likeCount > 99 ? "99+" : String.valueOf(likeCount);
			spBuilder.append(countText);
			spBuilder.setSpan(new AbsoluteSizeSpan(13, true), spBuilder.length() - countText.length(), spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spBuilder.setSpan(new MaskFilterSpan(new EmbossMaskFilter(new float[] { 1, 1, 1, }, 0.8f, 6, 3)), spBuilder.length() - countText.length(), spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			likeCountText.setText(spBuilder);
			likeCountText.setVisibility(View.VISIBLE);
		} else {
			likeCountText.setVisibility(View.GONE);
		}

		// 不显示点赞数
		likeCountText.setVisibility(View.GONE);

		// Status codes outside 0 to 5 leave the control with the download background set during
		// the reset above.
		final int status = planItemBean.getDownloadStatus();
		updateProgressState(status);

		if(!TextUtils.isEmpty(planItemBean.getTipDesc())) {
			tipsText.setText(planItemBean.getTipDesc());
			tipsText.setVisibility(View.VISIBLE);
		} else {
			tipsText.setText("");
			tipsText.setVisibility(View.GONE);
		}
		
		if(showPlaceholder) {
			ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
			lp.height = bottomPlaceholderHeight;
			placeholder.setVisibility(VISIBLE);
		} else {
			placeholder.setVisibility(GONE);
		}

		// INVISIBLE keeps the control's space in the row, unlike GONE.
		if(showProgress) {
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == null) {
			return;
		}
		switch(v.getId()) {
		case R.id.planitem_circularprogress_layout:
			if(planItemBean != null) {
				switch(planItemBean.getDownloadStatus()) {
				// Waiting or downloading: a download in progress is stopped, and the control stays
				// unclickable until onDownloadCancel enables it again. With no downloader, the row
				// just shows the cancelled state, 3.
				case 0:
				case 1:
					if (downloader != null) {
						progressLayout.setClickable(false);
						downloader.stop(getContext(), 1);
					} else {
						updateProgressState(3);
					}
					break;
				case 2:
				case 3:
				case 5:
					// The downloader is created on first use and then reused for the same plan;
					// setDc can supply one from outside.
					if(downloader == null) {
						if(planItemBean == null) {
							ToastUtil.show(getContext(), R.string.download_fail);
							break;
						} else {
							downloader = new ItemDownloader(planItemBean, this);
						}
					}
	                // The same downloader is started again for a retry or an update, since it is
	                // kept while the same plan stays bound.
	                downloader.start(getContext());
					break;
				// A finished download opens the reader and does not download again.
				case 4:
					openDetail();
					break;
				default:
					break;
				}
			}
			break;
		}
	}

	/**
	 * 等待
	 */
	@Override
	public void onWaiting(Context context, NetworkTask task) {
		// Waiting maps to state 0.
		updateProgressState(0);
	}

	/**
	 * 下载中
	 */
	@Override
	public void onDownloading(Context context, NetworkTask task) {
		// Downloading maps to state 1, which spins the control.
		updateProgressState(1);
	}

	/**
	 * 下载成功
	 */
	@Override
	public void onDownloadSuccess(Context context, NetworkTask task) {
		// Success maps to state 4, after which a click opens the reader.
		updateProgressState(4);
	}

	/**
	 * 下载失败
	 */
	@Override
	public void onDownloadFail(Context context, NetworkTask task) {
		// Failure maps to state 5, which offers the download again.
		updateProgressState(5);
	}

	/**
	 * 下载取消
	 */
	@Override
	public void onDownloadCancel(Context context, NetworkTask task) {
		updateProgressState(3);
		// Enables the click that was disabled when the stop was requested in onClick.
		progressLayout.setClickable(true);
	}

	@Override
	public void onDownloadProgressRate(Context context, NetworkTask task, int percent, float done, float sum) {
		// A cancelled or missing plan shows zero. Otherwise the percent is scaled to a fraction,
		// so 45 becomes 0.45.
		if (planItemBean == null || planItemBean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_CANCEL) {
			progress.setProgress(0.0f);
		} else {
			progress.setProgress(percent / 100.0f);
		}
	}
	
	public void setBottomPlaceholderHeight(int height) {
		this.bottomPlaceholderHeight = height;
	}
	
	/**
	 * A null listener removes the long-click handler.
	 */
	public void setDelListener(DelListener dellistener) {
		if (dellistener != null) {
			setOnLongClickListener(new ItemLongClickListener(this, dellistener));
		} else {
			setOnLongClickListener(null);
		}
	}

	/**
	 * State 1 starts spinning and leaves the progress value as it is. States 0, 2, 3, 4 and 5 set
	 * their background and reset progress to zero. Other values change nothing.
	 */
	private void updateProgressState(int status) {
		switch (status) {
		case 0:
			progress.setBackgroundResource(R.drawable.dest_planitem_wait_dark);
			progress.setProgress(0.0f);
			break;
			
		case 1:
			progress.setBackgroundResource(R.drawable.dest_planitem_pause_dark);
			progress.startSpinning();
			break;
			
		case 3:
		case 5:
			progress.setBackgroundResource(R.drawable.dest_planitem_download_dark);
			progress.setProgress(0.0f);
			break;
			
		case 4:
			progress.setBackgroundResource(R.drawable.dest_planitem_open_dark);
			progress.setProgress(0.0f);
			break;

		case 2:
			progress.setBackgroundResource(R.drawable.dest_planitem_update_dark);
			progress.setProgress(0.0f);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Item order is sent only when it is zero or more, and the list filter only when it is not
	 * empty. City and country are sent together if either is positive. An Activity context starts
	 * the reader for result with request code 121; any other context uses a plain start.
	 */
	final void openDetail() {
		if (planItemBean != null) {
			NoteReaderLauncher launcher = new NoteReaderLauncher()
					.setPlanItem(planItemBean)
					.setFrom(from);
			if(planItemBean.getItemOrder() >= 0) {
				launcher.setItemOrder(planItemBean.getItemOrder());
			}
			if(!TextUtils.isEmpty(planItemBean.getListFilter())) {
				launcher.setListFilter(planItemBean.getListFilter());
			}
			if(cityId > 0 || countryId > 0) {
                launcher.setCityId(cityId).setCountryId(countryId);
			}
			if (getContext() instanceof Activity) {
				launcher.startForResult((Activity) getContext(), 121);
			} else {
				launcher.start(getContext());
			}
		}
	}

	/**
	 * Overloads default to no placeholder and a visible progress control.
	 */
	public void setPlanItemBean(PlanItemBean bean) {
		bindItem(bean, false, true);
	}
	
	public void setPlanItemBean(PlanItemBean bean, boolean showPlaceholder) {
		bindItem(bean, showPlaceholder, true);
	}

	public void setPlanItemBean(PlanItemBean bean, boolean showPlaceholder, boolean showProgress) {
		bindItem(bean, showPlaceholder, showProgress);
	}
	
	public final ItemDownloader getDownloader() {
		return this.downloader;
	}
	
	/**
	 * bindItem drops the downloader when a plan with a different id is bound, so call this after
	 * binding the plan the downloader belongs to.
	 */
	public void setDc(ItemDownloader downloader) {
		this.downloader = downloader;
	}

}

/*
 * Shows the details of one point of interest (POI). The POI comes either from a JSON string in the
 * intent or from a network fetch that starts the first time the window gains focus. onLoadDetail
 * then fills the title, info columns, favor control, preview image, comment preview, comment input
 * and relation rows. A comment post first checks the text and the login, then runs on a delegate.
 * Both the detail fetch and the post report back through the LoadListener callbacks, which tell
 * them apart by task identity. Landscape is allowed only when the POI has an address, and rotating
 * then swaps in a separate find-way layout.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentFullScrActivity;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.comment.view.TPCommentInputText;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPPoiDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiFavorDelegateVC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiRelation;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.travelplan.util.ImageCacheUtility;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;
import com.vallalia.travelplan.travelplan.view.TPCamelImagView;
import com.vallalia.travelplan.travelplan.view.TPPoiAdvanceTextView;
import com.vallalia.travelplan.travelplan.view.TPPoiRelationContainer;

import java.text.MessageFormat;

/**
 * One instance handles the clicks of every view it wires up and the callbacks of every load
 * delegate, so onClick dispatches on view id or tag, and onLoadFinish and onLoadFailed dispatch on
 * which delegate owns the task.
 */
public class TPPoiActivity extends TPBaseActivity implements View.OnClickListener, LoadListener {
    /**
     * poi详情的显示
     */
    private View yPoiDetailConvertView;
    /**
     * poi详情查路线的显示
     */
    private View yPoiDetailFindWayConvertView;
    /**
     * 详情预览图和简介容器
     */
    private ViewGroup yPoiPreImageAndIntroContainer;
    /**
     * 当前POI
     */
    private AbstractTPPoi yDataPoi;
    /**
     * POI详情网络加载
     */
    private TPPoiDelegateDC yPoiDelegateDC;
    /**
     * POI关注
     */
    private TPPoiFavorDelegateVC yPoiFavorDelegateVC;
    /**
     * POI预览图网络加载
     */
    private TPImageDelegateDC yPreImageDelegateDC;
    /**
     * POI信息栏
     */
    private TPPoiColumnDelegateVC yPoiColumnDelegateVC;
    /**
     * 是否能横屏
     */
    private boolean isEnableToLandScreen = false;
    /**
     * 是否在离线状态下加载Activity
     */
    private boolean isOffLineWhenLoadActivity;
    /**
     * 是否能关注
     */
    private boolean isEnableToFavor = true;
    /**
     * 单独POI展示模式
     */
    private int yPoiElementMode;
    /**
     * 评论输入框
     */
    private TPCommentInputText yCommentInputText;
    /**
     * poi评论上传网络加载
     */
    private TPCommentPostDelegateDC yCommentPostDelegateDC;

    /**
     * Only inflates both layouts and shows the detail one. The data is read in
     * onWindowFocusChanged, so the views stay empty behind the loading mask until focus arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts locked to portrait; onLoadDetail unlocks rotation only once it knows the POI has
        // an address.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The find-way view is inflated here but not attached. onLoadDetail writes title and
        // address into it, and onConfigurationChanged makes it the content view in landscape. With
        // a null parent, the root's XML layout params are not applied.
        yPoiDetailFindWayConvertView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.tp_poi_detail_find_way, null);

        yPoiDetailConvertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tp_poi_detail, null);
        setContentView(yPoiDetailConvertView);
    }

    /**
     * 加载评论
     */
    private void onLoadComment() {
        // The container is shown only when a first comment exists and is never hidden here. After
        // a successful post, this same method reveals it when the POI had no comments before.
        ViewGroup commentContainer = (ViewGroup) findViewById(R.id.yPoiCommentContainer);
        if (commentContainer != null && yDataPoi != null && yDataPoi.getFirstComment() != null) {
            setOnClickListener(R.id.yPoiCommentContainer, this);
            commentContainer.setVisibility(View.VISIBLE);
        }
        if (yDataPoi != null && yDataPoi.getFirstComment() != null) {
            TPDataComment comment = yDataPoi.getFirstComment();
            TextView commentHintText = (TextView) findViewById(R.id.yPoiDetailCommentHint);
            if (commentHintText != null) {
                // MessageFormat inserts the count into the tp_comment pattern and formats numbers
                // with locale grouping, so 1234 may appear as 1,234.
                commentHintText.setText(MessageFormat.format(getString(R.string.tp_comment),
                        yDataPoi.getCommentsCount()));
            }
            TextView commentUser = (TextView) findViewById(R.id.yPoiDetailCommentUser);
            if (commentUser != null) {
                commentUser.setText(comment.getUserName());
            }
            TextView commentContent = (TextView) findViewById(R.id.yPoiDetailCommentContent);
            if (commentContent != null) {
                commentContent.setText(comment.getComment());
            }
            TextView commentDate = (TextView) findViewById(R.id.yPoiDetailCommentDate);
            if (commentDate != null) {
                // After a local post, getAddTime holds System.currentTimeMillis(), so the value
                // formatted here is a millisecond timestamp with a two-digit year.
                commentDate.setText(DateUtils.formatDate(comment.getAddTime(), "yy-MM-dd HH:mm"));
            }
        }
    }

    /**
     * 加载评论输入框
     */
    private void onLoadCommentInput() {
        // The input starts hidden. Tapping yPoiCommentInput only requests focus, and the post
        // button goes to onClick's yCommentPost branch.
        yCommentInputText = (TPCommentInputText) findViewById(R.id.yCommentInputText);
        if (yCommentInputText != null) {
            yCommentInputText.setDropable(true);
            yCommentInputText.dropDown(true);
            yCommentInputText.invisible();
        }
        ImageView imageView = (ImageView) findViewById(R.id.yPoiCommentInput);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        View commentPost = findViewById(R.id.yCommentPost);
        if (commentPost != null) {
            commentPost.setOnClickListener(this);
        }
    }

    /**
     * 加载预览图
     */
    private void onLoadPreviewImage() {
        // With no POI or no image URL, the whole preview-and-intro block is hidden and the field
        // is cleared. No click listener is then attached, and release finds nothing to detach.
        yPoiPreImageAndIntroContainer = (ViewGroup) findViewById(R.id.yPoiPreImageAndIntroContainer);
        if (yDataPoi == null || StringUtil.isEmpty(yDataPoi.getImageUrl())) {
            if (yPoiPreImageAndIntroContainer != null) {
                yPoiPreImageAndIntroContainer.setVisibility(View.GONE);
                yPoiPreImageAndIntroContainer = null;
            }
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.yPoiPreImage);
            if (imageView != null) {
                // 查找缓存文件
                if (ImageCacheUtility.hasImageCache(getApplicationContext(), yDataPoi)) {
                    Bitmap img = ImageCacheUtility.getImageCache(getApplicationContext(), yDataPoi);
                    if (img != null) {
                        imageView.setImageBitmap(img);
                    }
                } else if (isOffLineWhenLoadActivity && TPQtpFileUtility.matcherImageName(yDataPoi.getImageUrl())) {
                    // 查找离线文件
                    TPQtpFileUtility qtpFileUtility = new TPQtpFileUtility(getApplicationContext(), yPlanID);
                    Bitmap img = qtpFileUtility.getImgDataToBitmap(yDataPoi.getImageUrl());
                    if (img != null) {
                        imageView.setImageBitmap(img);
                    }
                    // A new file utility is built for each call and released right after one
                    // decode.
                    ReleaseUtil.release(qtpFileUtility);
                } else if (FileUtils.isLocalFile(yDataPoi.getImageUrl())) {
                    ImageLoader.getInstance().displayImage(
                            StringUtil.concat(new String[]{"file://", yDataPoi.getImageUrl()}), imageView);
                } else {
                    // Any earlier image task is released before its replacement, so only the
                    // newest fetch writes into this ImageView.
                    ReleaseUtil.release(yPreImageDelegateDC);
                    yPreImageDelegateDC = null;
                    yPreImageDelegateDC = new TPImageDelegateDC(getApplicationContext());
                    yPreImageDelegateDC.setImageView(imageView);
                    yPreImageDelegateDC.execute(yDataPoi.getImageUrl());
                }
            }
            // The intro is set whenever an image URL exists, even if the ImageView lookup failed.
            // Without an image URL, the intro is hidden together with the image.
            TPPoiAdvanceTextView introductionTextView = (TPPoiAdvanceTextView) findViewById(R.id.yPoiIntro);
            if (introductionTextView != null) {
                introductionTextView.setAdvanceText(yDataPoi.intro());
            }
            if (yPoiPreImageAndIntroContainer != null) {
                yPoiPreImageAndIntroContainer.setOnClickListener(this);
            }
        }
    }

    /**
     * 加载关联
     */
    private void onLoadRelations() {
        // TPPoiRelation is indexed through size() and get(i), so the returned object serves as the
        // list of related POIs.
        if (yDataPoi != null && yDataPoi.getRelations() != null) {
            TPPoiRelation relation = yDataPoi.getRelations();
            if (relation.size() == 0) {
                return;
            }

            ViewGroup relativeContainer = (ViewGroup) findViewById(R.id.yPoiRelativeContainer);
            if (relativeContainer != null) {
                String[] relativeArray = getResources().getStringArray(R.array.tp_poi_detail_relation_array);
                // The number of colors in tp_poi_detail_relation_array caps the rows, one color
                // per row by position. For example, 5 relations and 3 colors show only the first 3
                // relations.
                for (int i = 0, length = Math.min(relation.size(), relativeArray.length); i < length; i++) {
                    TPPoiRelation rels = relation.get(i);
                    if (rels != null) {
                        loadRelationItem(getApplicationContext(), rels, relativeArray[i], relativeContainer);
                    }
                }
                // Reached only when at least one relation exists; an empty set returns earlier and
                // leaves the container as the layout defines it.
                relativeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载关联数据
     */
    private void loadRelationItem(Context context, TPPoiRelation value, String percentColor, ViewGroup root) {
        // The relation is stored as the row's tag so onClick can read it back and open that POI.
        View convertView = LayoutInflater.from(context).inflate(R.layout.tp_poi_detail_relative, null);
        convertView.setTag(value);

        TPPoiRelationContainer container = (TPPoiRelationContainer) convertView
                .findViewById(R.id.yPoiDetailRelativePercent);
        if (container != null) {
            // 设置长度
            container.setRelativePercentLength((int) (value.getRelated() * 100f));
            // 设置文字
            container.setRelativePercentText((int) (value.getRelated() * 100f));
            // 设置颜色
            container.setRelativePercentColor(percentColor);
        }
        TextView relativePOI = (TextView) convertView.findViewById(R.id.yPoiDetailRelativePOI);
        if (relativePOI != null) {
            relativePOI.setText(value.getName());
        }
        if (convertView != null) {
            // Rows are appended after whatever the container already holds; the container is not
            // cleared here.
            root.addView(convertView);
            convertView.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null tag on the post button means a post was interrupted by the login screen,
        // since onClick sets it to -1. On return the input regains focus, and if a token now
        // exists the post is retried by calling onClick directly.
        View view = findViewById(R.id.yCommentPost);
        if (view != null && view.getTag() != null) {
            yCommentInputText.onFocusChanged(true);

            String user = UserManager.getUserToken(getApplicationContext());
            if (!StringUtil.isEmpty(user)) {
                onClick(view);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The null check makes the load run only while yDataPoi is unset. Once a POI is loaded,
        // later focus gains do nothing, but after a failed parse every focus gain repeats the
        // attempt.
        if (hasFocus && yDataPoi == null) {
            TPCamelImagView.setLoadingMaskVisible(getWindow(), true);

            int id = getIntentIntValue("EXTRA_ELEMENT_ID");
            int type = getIntentIntValue("EXTRA_ELEMENT_TYPE");
            isEnableToFavor = getIntent().getBooleanExtra("EXTRA_ELEMENT_FAVOR_ENABLED", true);
            yPoiElementMode = getIntentIntValue("EXTRA_ELEMENT_MODE");
            isOffLineWhenLoadActivity = getIntent().getBooleanExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", false);
            // The JSON extra is always parsed. In the default mode it is kept only on the offline
            // path; otherwise onLoadFinish replaces it with the fetched POI.
            yDataPoi = TPPoiFastParser.get(getIntentStringValue("EXTRA_ELEMENT_JSONSTRING"));

            // Modes 2 and 3 rely only on the intent JSON and never use the network. A missing or
            // unparsable JSON goes straight to the error view.
            switch (yPoiElementMode) {
                case 2:
                case 3:
                    if (yDataPoi != null) {
                        onLoadDetail();
                    } else {
                        // No comment delegate exists yet, so this null task reaches onLoadFailed's
                        // error-view branch, whose message depends on network availability.
                        onLoadFailed(null, (LoadTask) null);
                    }
                    break;
                default:
                    // The offline path needs all three: a nonzero yPlanID, the offline flag from
                    // the intent, and the plan recorded as downloaded.
                    if (yPlanID != 0 && isOffLineWhenLoadActivity
                            && DisplayUtil.isPlanDownloaded(getApplicationContext(), yPlanID)) {
                        if (yDataPoi != null) {
                            onLoadDetail();
                        } else {
                            onLoadFailed(null, (LoadTask) null);
                        }
                    } else {
                        // Any earlier detail task is released and replaced, so equalsTask in
                        // onLoadFinish only accepts the newest one.
                        ReleaseUtil.release(yPoiDelegateDC);
                        yPoiDelegateDC = null;
                        yPoiDelegateDC = new TPPoiDelegateDC(getApplicationContext());
                        yPoiDelegateDC.setNetworkDelegateInterface(this);
                        // The third value comes from EXTRA_ELEMENT_IGNORE_RELATION; relation rows
                        // opened from this screen set it to 1.
                        yPoiDelegateDC.execute(new Integer[]{id, type,
                                getIntentIntValue("EXTRA_ELEMENT_IGNORE_RELATION")});
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fixed ids are matched first. Any other view that reaches here, such as those registered
        // through yPoiColumnDelegateVC, is handled in default by its tag.
        switch (v.getId()) {
            case R.id.yPoiPreImageAndIntroContainer:
                TPPoiIntroActivity.from(getApplicationContext(), yDataPoi, isOffLineWhenLoadActivity, yPlanID,
                        yPoiElementMode);
                break;
            case R.id.yPoiCommentContainer:
                TPCommentExtra commentExtra = new TPCommentExtra(TPCommentFullScrActivity.class);
                // yDataPoi is used unchecked here; this container gets its listener in
                // onLoadComment only when a POI with a first comment exists.
                commentExtra.setNaviTitle(yDataPoi.title(getResources()));
                commentExtra.setResourceID(yDataPoi.getId());
                commentExtra.setResourceTypeID(yDataPoi.getType());

                TPCommentActivity.startCommentActivity(getApplicationContext(), commentExtra);
                break;
            case R.id.yPoiCommentInput:
                if (yCommentInputText != null) {
                    yCommentInputText.requestFocus();
                }
                break;
            case R.id.yCommentPost:
                // Checks run in order: empty after trimming, then length, then login. The length
                // test counts the untrimmed text, so exactly 300 characters, spaces included, is
                // already rejected.
                String content = String.valueOf(yCommentInputText.getText()).trim();
                if (StringUtil.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_empty_content, Toast.LENGTH_SHORT)
                            .show();
                } else if (yCommentInputText.getText().length() >= 300) {
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_extra_word,
                            Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(UserManager.getUserToken(getApplicationContext()))) {
                    // The -1 tag marks a pending post; onResume finds it after login and calls
                    // onClick again.
                    v.setTag(Integer.valueOf(-1));
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    int resID = yDataPoi.getId();
                    int resType = yDataPoi.getType();
                    // For type -1, the POI's getPoiId is posted instead of getId, and the type
                    // sent stays -1.
                    if (resType == -1) {
                        resID = yDataPoi.getPoiId();
                        resType = -1;
                    }
                    // Clearing the tag stops onResume from reposting. Removing the listener blocks
                    // further taps while the request runs, until onLoadFinish or onLoadFailed
                    // restores it.
                    v.setTag(null);
                    v.setOnClickListener(null);
                    ReleaseUtil.release(yCommentPostDelegateDC);
                    yCommentPostDelegateDC = null;
                    yCommentPostDelegateDC = new TPCommentPostDelegateDC(getApplicationContext(), TPCommentPostDelegateDC.POST_COMMENT_ELEMENT);
                    yCommentPostDelegateDC.setNetworkDelegateInterface(this);
                    // The text is sent exactly as typed; the trimmed copy served only the
                    // emptiness check.
                    yCommentPostDelegateDC.execute(new String[]{String.valueOf(resID),
                            String.valueOf(yCommentInputText.getText()), String.valueOf(resType)});
                }
                break;
            case R.id.yPoiDetailRelativeContainer:
            case R.id.yPoiDetailRelativePOI: {
                // Rows built by loadRelationItem carry a TPPoiRelation tag; a view with no tag
                // does nothing.
                TPPoiRelation relation = (TPPoiRelation) v.getTag();
                if (relation != null) {
                    Intent intent = new Intent(getApplicationContext(), TPPoiActivity.class);
                    // The related POI opens as another TPPoiActivity, identified by its poi id
                    // with type -1 and relations flagged to be ignored. It gets no JSON or offline
                    // extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXTRA_ELEMENT_IGNORE_RELATION", 1);
                    intent.putExtra("EXTRA_ELEMENT_FAVOR_ENABLED", true);
                    intent.putExtra("EXTRA_ELEMENT_ID", relation.getPoiId());
                    intent.putExtra("EXTRA_ELEMENT_TYPE", -1);
                    startActivity(intent);
                }
            }
            break;
            default:
                // Column views are dispatched by tag type. A String tag is passed to toDail and a
                // Boolean tag leads to toWeb. Other views go to toMap for type -1 and to toRoute
                // otherwise.
                if (yPoiColumnDelegateVC != null) {
                    if (v.getTag() instanceof String) {
                        yPoiColumnDelegateVC.toDail(getApplicationContext(), (String) v.getTag(), yDataPoi);
                    } else if (v.getTag() instanceof Boolean) {
                        yPoiColumnDelegateVC.toWeb(getApplicationContext(), yDataPoi);
                    } else if (yDataPoi.getType() == -1) {
                        yPoiColumnDelegateVC.toMap(getApplicationContext(), yDataPoi);
                    } else {
                        yPoiColumnDelegateVC.toRoute(getApplicationContext(), yDataPoi);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask loadTask) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask loadTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loadTask) {
        // Each result is matched to its delegate with equalsTask. A finish from a replaced or
        // unrelated task matches neither branch and is ignored.
        if (yPoiDelegateDC != null && yPoiDelegateDC.equalsTask(loadTask)) {
            yDataPoi = yPoiDelegateDC.get();

            if (yDataPoi != null) {
                onLoadDetail();
            } else {
                onLoadFailed(context, loadTask);
            }
        } else if (yCommentPostDelegateDC != null && yCommentPostDelegateDC.equalsTask(loadTask)) {
            // The result array is read by position. Index 2 is compared with the delegate's status
            // constants, and index 0 must be positive for success.
            long[] comment = yCommentPostDelegateDC.get();
            switch ((int) comment[2]) {
                case TPCommentPostDelegateDC.POST_ILLEGAL_SESSION:
                    // On an invalid session the user is logged out and the post retried. With no
                    // token left, onClick takes the login branch and sets the pending tag, so the
                    // post resumes after login.
                    UserManager.getInstance().logout(getApplicationContext());
                    onClick(findViewById(R.id.yCommentPost));
                    break;
                case TPCommentPostDelegateDC.POST_ILLEGAL_PROHIBIT_WORD: // 禁词
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_prohibit_word,
                            Toast.LENGTH_SHORT).show();
                    break;
                case TPCommentPostDelegateDC.POST_ILLEGAL_AD_WORD: // 广告词
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_ad_word, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    // Any positive status not matched above, or a nonpositive index 0, counts as
                    // failure. For example, status 0 with index 0 equal to 57 counts as success.
                    if (comment[2] > 0 || comment[0] <= 0) {
                        // 评论失败
                        Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_post, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_success_post, Toast.LENGTH_SHORT)
                                .show();

                        // The new comment is shown locally as the first comment, reusing or
                        // creating the TPDataComment, without reloading from the server. The count
                        // goes up by one.
                        TPDataComment value = yDataPoi.getFirstComment();
                        if (value == null) {
                            value = new TPDataComment();
                        }
                        UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
                        if (userInfo != null) {
                            if (!StringUtil.isEmpty(userInfo.getNickName())) {
                                value.setUserName(userInfo.getNickName());
                            } else {
                                value.setUserName(userInfo.getAccountName());
                            }
                        }
                        value.setAddTime(System.currentTimeMillis());
                        // The text is read before the input is cleared below, so this order must
                        // be kept.
                        value.setComment(yCommentInputText == null ? "" : String.valueOf(yCommentInputText.getText()));
                        yDataPoi.setFirstComment(value);
                        yDataPoi.setCommentsCount(yDataPoi.getCommentsCount() + 1);

                        if (yCommentInputText != null) {
                            yCommentInputText.setText(null);
                            yCommentInputText.clearFocus();
                            yCommentInputText.invisible();
                        }
                        // Re-renders the comment block, which also shows the container and makes
                        // it clickable when this was the POI's first comment.
                        onLoadComment();
                    }
                    break;
            }
            // The listener removed when the request started is restored after every status handled
            // above.
            View view = findViewById(R.id.yCommentPost);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, LoadTask loadTask) {
        // A failed comment post only shows a toast and re-enables the button. Every other failure,
        // including the detail fetch and null-task calls, shows the error view in the root.
        if (yCommentPostDelegateDC != null && yCommentPostDelegateDC.equalsTask(loadTask)) {
            Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_post, Toast.LENGTH_SHORT).show();
            View view = findViewById(R.id.yCommentPost);
            if (view != null) {
                view.setOnClickListener(this);
            }
        } else {
            // The message tells an empty result with the network up apart from a missing network.
            int reason = NetworkUtil.isNetworkAvailable(getApplicationContext()) ? R.string.tp_empty_element_list
                    : R.string.tp_error_net;
            DisplayUtil.showErrorView(findViewById(R.id.yIncludeRootView),
                    R.string.tp_poi_detail_nav_title_no_format, reason);
        }
    }

    /**
     * Removes the loading mask and fills every section. The steps after the null block do not
     * check yDataPoi themselves; each caller here calls only after confirming it is non-null.
     */
    protected void onLoadDetail() {
        // 取消Loading,显示Poi详情
        TPCamelImagView.setLoadingMaskVisible(getWindow(), false);
        if (yDataPoi != null) {
            // 去除持有的Memo
            yDataPoi.setMemo(null);
            setNaviTitle(getString(R.string.tp_poi_detail_nav_title, getString(yDataPoi.typeName())));
            // Rotation is unlocked only when there is an address to show in the find-way layout;
            // otherwise onConfigurationChanged locks portrait again.
            isEnableToLandScreen = !StringUtil.isEmpty(yDataPoi.getAddr());
            if (isEnableToLandScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            ImageView poiAvatar = (ImageView) findViewById(R.id.yPoiAvtor);
            if (poiAvatar != null) {
                poiAvatar.setImageResource(yDataPoi.avtor());
            }
            TextView poiTitle = (TextView) findViewById(R.id.yPoiTitle);
            if (poiTitle != null) {
                poiTitle.setText(yDataPoi.title(getResources()));
            }
            // The find-way view is not attached, so it is searched directly rather than through
            // the activity's findViewById.
            TextView findWayTitle = (TextView) yPoiDetailFindWayConvertView.findViewById(R.id.yPoiFindWayTitle);
            if (findWayTitle != null) {
                findWayTitle.setText(yDataPoi.title(getResources()));
            }
            TextView findWayAddrText = (TextView) yPoiDetailFindWayConvertView.findViewById(R.id.yPoiFindWayAddr);
            if (findWayAddrText != null) {
                findWayAddrText.setText(yDataPoi.getAddr());
            }
            // The POI fills the info columns by calling back into this delegate through columns().
            // Clicks on them return to onClick's default branch.
            yPoiColumnDelegateVC = new TPPoiColumnDelegateVC((ViewGroup) findViewById(R.id.yPoiColumnContainer));
            yPoiColumnDelegateVC.setOnClickListener(this);
            yDataPoi.columns(yPoiColumnDelegateVC);
        }
        yPoiFavorDelegateVC = new TPPoiFavorDelegateVC(getApplicationContext(),
                (ViewGroup) yPoiDetailConvertView, yPoiElementMode);
        yPoiFavorDelegateVC.setPlanPoi(yDataPoi);
        yPoiFavorDelegateVC.setPlanID(yPlanID);
        yPoiFavorDelegateVC.onLoadFavor(isEnableToFavor);

        onLoadPreviewImage();
        onLoadCommentInput();
        onLoadComment();
        onLoadRelations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, the find-way view is first detached from any earlier parent, because a
        // view can only have one parent before it becomes the content view.
        if (isEnableToLandScreen) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (yPoiDetailFindWayConvertView.getParent() != null) {
                    ((ViewGroup) yPoiDetailFindWayConvertView.getParent()).removeView(yPoiDetailFindWayConvertView);
                }
                // The tag records that the visit was counted, so the statistic is sent once per
                // activity however often the device rotates.
                if (yPoiDetailFindWayConvertView.getTag() == null) {
                    yPoiDetailFindWayConvertView.setTag(Integer.valueOf(0));

                    // poi统计
                    TrBookStatisticsHelper.recordPoiVisit(getApplicationContext(), yDataPoi);
                }
                setContentView(yPoiDetailFindWayConvertView);
            } else {
                // The views are kept in fields, so swapping back to the detail view keeps
                // everything it already shows.
                setContentView(yPoiDetailConvertView);
            }
        } else {
            // Without rotation enabled, a configuration change locks portrait again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void release() {
        // Nulls both layouts and releases every delegate and the POI through ReleaseUtil. The
        // preview container's listener is detached first because it points back at this activity.
        super.release();
        yPoiDetailConvertView = null;
        yPoiDetailFindWayConvertView = null;

        if (yPoiPreImageAndIntroContainer != null) {
            yPoiPreImageAndIntroContainer.setOnClickListener(null);
            yPoiPreImageAndIntroContainer = null;
        }
        ReleaseUtil.release(yPoiFavorDelegateVC);
        ReleaseUtil.release(yPoiColumnDelegateVC);
        ReleaseUtil.release(yDataPoi);
        ReleaseUtil.release(yPoiDelegateDC);
        ReleaseUtil.release(yPreImageDelegateDC);
        ReleaseUtil.release(yCommentPostDelegateDC);
        yPoiFavorDelegateVC = null;
        yPoiColumnDelegateVC = null;
        yDataPoi = null;
        yPoiDelegateDC = null;
        yPreImageDelegateDC = null;
        yCommentPostDelegateDC = null;
    }
}

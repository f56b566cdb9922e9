/*
 * Lets the user build a list of at most 15 tags for a favourite and sends it to the server. The
 * static start methods put the item id, collect id, item type, mode ("t"), an optional JSON array
 * of existing tags ("tags") and a flag ("i") into the Intent, and onCreate reads them back.
 * onCreate seeds the chip row from that JSON, then either asks the server whether the item is
 * collected (edit mode with no tags) or loads the user's collect tags straight away. Typed text,
 * suggestion taps and the delete key go through addTag and removeTag, which keep tagList and the
 * children of addTagLayout at matching indexes. Done joins the tag names with commas and posts
 * them with the request that tagMode selects.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.TagSuggestAdapter;
import com.vallalia.travelplan.callback.TagDeleteListener;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.TagItem;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.stats.ActivityHelper;
import com.vallalia.travelplan.utils.StringLengthUtils;
import com.vallalia.travelplan.utils.WHLinearLayoutManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.AddTagEditText;
import com.vallalia.travelplan.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.codehaus.jackson.node.ArrayNode;

import rx.Subscription;

/**
 * 选择标签的Activity
 */
public class MiAddTagActivity extends DtBaseActivity implements TagDeleteListener, ItemClickListener {

    /**
     * Row of chips for the chosen tags; child i mirrors tagList.get(i), because addTag inserts at
     * the list's old size and removeTag removes the same index from both.
     */
    @ViewInject(id = R.id.add_tag_layout)
    private TagFlowLayout addTagLayout;

    /**
     * Separate tag layout; removeTag un-activates its child at a removed tag's position when that
     * tag is not new.
     */
    @ViewInject(id = R.id.tag_layout)
    TagFlowLayout tagLayout;

    /**
     * Main input; onCreate registers this activity as its delete listener, so onDeleteKey runs for
     * the delete key.
     */
    @ViewInject(id = R.id.add_edit)
    AddTagEditText addEditText;

    @ViewInject(id = R.id.suggest_list)
    RecyclerView suggestList;

    /**
     * Shown before each network request started here.
     */
    @ViewInject(id = R.id.loadingMasker)
    StateMasker loadingMasker;

    /**
     * Shown only when the "i" extra is false, which the start methods set when collectId is
     * positive.
     */
    @ViewInject(id = R.id.cancel_collect)
    private View cancelCollectView;

    /**
     * "追加"
     */
    private static final int TYPE_ADD = 1;
    /**
     * "编辑"，没有tags时先获取最新的收藏信息
     */
    private static final int TYPE_EDIT = 2;
    /**
     * 对多个item批量添加tag
     */
    private static final int TYPE_MUTI = 3;

    /**
     * Read from "id"; startWithTags puts the collect id here too.
     */
    private int itemId = 0;
    private int collectId = 0;
    /**
     * Item type from "type"; stays 0 when the extra is absent, and add mode then sends nothing.
     */
    private int type = 0;
    protected String tags;
    /**
     * Target ids for batch mode; null in the other modes.
     */
    private String ids;
    /**
     * One of TYPE_ADD, TYPE_EDIT or TYPE_MUTI; 0 if "t" is missing, in which case Done posts
     * nothing.
     */
    private int tagMode = 0;

    TagSuggestAdapter adapter;
    /**
     * Holds only the latest suggestion request, so loadSuggestTags and onDestroy can cancel it.
     */
    Subscription subscription;

    /**
     * Chosen tags in display order; addTag refuses a 16th entry.
     */
    ArrayList<TagItem> tagList = new ArrayList<TagItem>();

    /**
     * A positive collectId selects edit mode and sets "i" to false so the cancel button shows; for
     * example collectId 0 gives TYPE_ADD with the button hidden, while collectId 12 gives
     * TYPE_EDIT, shows the button and logs an edit event first.
     */
    public static void start(Activity context, int itemId, int collectId, int type, int requestCode) {
        if (collectId > 0) {
            ActivityHelper.onEditCollect(TravelApplication.getContext());
        }
        Intent intent = new Intent(context, MiAddTagActivity.class);
        intent.putExtra("id", itemId);
        intent.putExtra("type", type);
        intent.putExtra("collectId", collectId);
        intent.putExtra("t", collectId > 0 ? TYPE_EDIT : TYPE_ADD);
        intent.putExtra("i", collectId > 0 ? false : true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as start, but started from a fragment with the fixed request code 0x07.
     */
    public static void startFromFragment(BaseQFragment fragment, int itemId, int collectId, int type) {
        if (collectId > 0) {
            ActivityHelper.onEditCollect(TravelApplication.getContext());
        }
        Intent intent = new Intent(fragment.getActivity(), MiAddTagActivity.class);
        intent.putExtra("id", itemId);
        intent.putExtra("collectId", collectId);
        intent.putExtra("type", type);
        intent.putExtra("t", collectId > 0 ? TYPE_EDIT : TYPE_ADD);
        intent.putExtra("i", collectId > 0 ? false : true);
        fragment.startActivityForResult(intent, 0x07);
    }

    /**
     * Passes collectId as both "id" and "collectId" and the current tags as JSON; it sets neither
     * "i" nor "type", so the cancel button stays hidden and type is 0.
     */
    public static void startWithTags(BaseQFragment fragment, int collectId, List<String> tags) {
        Intent intent = new Intent(fragment.getActivity(), MiAddTagActivity.class);
        intent.putExtra("id", collectId);
        intent.putExtra("collectId", collectId);
        intent.putExtra("tags", JsonUtil.toJson(tags));
        intent.putExtra("t", TYPE_EDIT);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * Batch mode is started without a request code, so the fragment gets no result back.
     */
    public static void startWithIds(BaseQFragment fragment, String ids) {
        Intent intent = new Intent(fragment.getActivity(), MiAddTagActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("t", TYPE_MUTI);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_add_tag_layout);
        itemId = pGetIntExtra("id", 0);
        collectId = pGetIntExtra("collectId", 0);
        type = pGetIntExtra("type", 0);
        ids = pGetStringExtra("ids", null);
        tagMode = pGetIntExtra("t", 0);
        tags = pGetStringExtra("tags", "");

        TitleBarItem done = new TitleBarItem(this);
        done.setTextTypeItem(R.string.atom_gl_Done, getResources().getColorStateList(R.color.atom_gl_blue));
        done.setId(R.id.atom_gl_Next);
        done.setOnClickListener(this);
        // Uses the "add" title when adding or when no tags were passed; otherwise the "edit"
        // title.
        if (tagMode == TYPE_ADD || TextUtils.isEmpty(tags)) {
            pSetTitleBar(getString(R.string.atom_gl_add_tag_title), false, done);
        } else {
            pSetTitleBar(getString(R.string.atom_gl_fav_edit_tag), false, done);
        }

        // Each JSON entry goes through addTag as a new tag with position -1, so duplicates
        // collapse and entries past 15 are refused with a toast; a JSON array that fails to parse
        // yields size 0 and adds nothing.
        if (!TextUtils.isEmpty(tags)) {
            ArrayNode tagJsonArray = JsonUtil.fromJson(tags, ArrayNode.class);
            int size = tagJsonArray != null ? tagJsonArray.size() : 0;
            for (int i = 0; i < size; i++) {
                String tag = JsonUtil.nodeToValue(tagJsonArray.get(i), String.class);
                addTag(tag, true, -1);
            }
        }

        adapter = new TagSuggestAdapter(this);
        suggestList.setLayoutManager(new WHLinearLayoutManager(this));
        suggestList.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.dest_divider_gray))
                        .sizeResId(R.dimen.dt_list_divider_height)
                        .build()
        );
        // Routes taps on suggestion rows to onItemClick.
        suggestList.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
        suggestList.setAdapter(adapter);

        // Defaults to true when "i" is absent, hiding the cancel-collection button.
        if (pGetBooleanExtra("i", true)) {
            cancelCollectView.setVisibility(View.GONE);
        } else {
            cancelCollectView.setVisibility(View.VISIBLE);
            cancelCollectView.setOnClickListener(this);
        }

        addEditText.setDeleteListener(this);
        addEditText.setOnClickListener(this);
        addEditText.setOnEditorActionListener(new TagEditorActionListener(this));
        // Makes the input focusable before asking the input method to show the keyboard for it.
        addEditText.setFocusableInTouchMode(true);
        addEditText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(addEditText, 0);

        addEditText.addTextChangedListener(new TagTextWatcher(this));

        // Edit mode without tags first posts the collected check for this item; every other case
        // loads the user's collect tags right away.
        if ((tagMode == TYPE_EDIT) && TextUtils.isEmpty(tags)) {
            loadingMasker.setViewShown(5);
            UserInfoManager.getInstance();
            HttpMethods.FAV().postIsCollected(itemId, type, UserInfoManager.getUserId(TravelApplication.getContext()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new IsCollectedSubscriber(this));
        } else {
            loadCollectTags();
        }
    }

    /**
     * A tag must be one or more CJK ideographs (U+4E00 to U+9FA5), ASCII letters, digits or
     * underscores, and at most 36 long as StringLengthUtils measures it; "a-b" fails the pattern.
     * Any failure shows the limit toast and returns false.
     */
    final boolean validateTag(String tag) {
        boolean correct = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9_]+$").matcher(tag).matches();
        if (correct) {
            // 每个tag的长度不得超过36
            correct = StringLengthUtils.getLength(tag) <= 36;
        }

        if (!correct) {
            showToast(R.string.atom_gl_fav_tag_limit_toast);
        }
        return correct;
    }

    /**
     * Strips every space from the input, then adds it only if valid and not already listed; a
     * duplicate returns false without a toast and leaves the text in place.
     */
    protected final boolean addCurrentTag() {
        boolean valid = true;
        if (TravelApplication.getContext() != null) {
            StatisticsLogger.log(42, "2", 1);
        }

        String tag = addEditText.getEditableText().toString().replace(" ", "");
        if (validateTag(tag) && indexOfTag(tag) < 0) {
            addTag(tag, true, -1);
            addEditText.setText("");
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Exact, case-sensitive linear search; index always equals i, so the result is the tagList
     * position or -1.
     */
    protected final int indexOfTag(String tag) {
        int index = 0;
        for (int i = 0, size = tagList.size(); i < size; i++, index++) {
            TagItem item = tagList.get(i);
            if (tag.equals(item.name)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Shows the input again, since a removal drops the count below 15, then removes the first
     * match from the chip row and tagList at the same index.
     */
    protected final void removeTag(String tag) {
        int size = tagList.size();
        addEditText.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            TagItem item = tagList.get(i);
            if (tag.equals(item.name)) {
                addTagLayout.removeViewAt(i);
                tagList.remove(i);
                if (!item.isNew) {
                    if (tagLayout.getChildAt(item.position) != null) {
                        tagLayout.getChildAt(item.position).setActivated(false);
                    }
                }
                break;
            }
        }
    }

    /**
     * For an existing name, no chip is added: the item is marked not new, its position is set to
     * its tagList index, and true is returned. Otherwise a 16th tag is refused with a toast and
     * false; else a new item and chip are added.
     */
    private boolean addTag(String tag, boolean isNew, int position) {
        boolean valid = true;
        int index = indexOfTag(tag);
        if (index >= 0) {
            TagItem oldTag = tagList.get(index);
            oldTag.isNew = false;
            oldTag.position = index;
        } else {
            final int count = tagList.size();
            if (count == 15) {
                showToast(R.string.atom_gl_fav_tag_15_tags);
                valid = false;
            } else {
                TagItem item = new TagItem();
                item.name = tag;
                item.isNew = isNew;
                item.position = position;
                tagList.add(item);

                // Inflates against addTagLayout for layout params but does not attach, because
                // addView inserts it at a chosen index.
                View view = LayoutInflater.from(this).inflate(R.layout.atom_gl_add_tag_text, addTagLayout, false);
                TextView tagText = (TextView) view.findViewById(R.id.text);
                EditText tagEditText = (EditText) view.findViewById(R.id.tag_edit);
                item.editText = tagEditText;
                item.textView = tagText;
                tagText.setText(tag);
                tagText.setOnLongClickListener(new TagLongClickListener(this, view));
                // Inserting at count keeps the chip index equal to the item's index in tagList.
                addTagLayout.addView(view, count);

                // 达到15个tag后隐藏输入框
                if (count + 1 == 15) {
                    addEditText.setVisibility(View.GONE);
                    addEditText.setText("");
                }
            }
        }
        return valid;
    }

    /**
     * "编辑"模式
     */
    public void addEditTextListener(View view) {
        TextView tagText = (TextView) view.findViewById(R.id.text);
        EditText tagEdit = (EditText) view.findViewById(R.id.tag_edit);
        String tag = tagText.getText().toString();

        tagText.setVisibility(View.GONE);
        tagEdit.setVisibility(View.VISIBLE);
        tagEdit.setText(tag);
        tagEdit.setSelection(tag.length());
        tagEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tagEdit.setOnEditorActionListener(new TagEditActionListener(this, tagEdit, tag, tagText));
    }

    /**
     * 恢复为默认没选中的item
     */
    protected final void restoreTagViews() {
        for (int i = 0, size = tagList.size(); i < size; i++) {
            final TagItem item = tagList.get(i);
            item.textView.setActivated(false);
            item.textView.setText(item.name);
            item.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atom_gl_Next:
                // 没有编辑完成就点击done，需要将当前的tag添加进去
                String candidate = addEditText.getEditableText().toString().trim();
                // Invalid or duplicate pending text stops Done here, so nothing is posted until
                // the user corrects it.
                if (candidate.length() > 0 && !addCurrentTag()) {
                    return;
                }
                loadingMasker.setViewShown(5);

                String tagsBits = "";
                // Each item's edited text, when non-empty, replaces its name before joining with
                // commas and no trailing comma; tags "food" and "sea" with "beach" typed in sea's
                // edit field give "food,beach".
                if (!ArrayUtility.isEmpty(tagList)) {
                    StringBuilder newBits = new StringBuilder();
                    for (int i = 0, size = tagList.size(); i < size; i++) {
                        final TagItem item = tagList.get(i);
                        String modifiedText = item.editText.getText().toString();
                        if (!TextUtils.isEmpty(modifiedText)) {
                            item.name = modifiedText;
                        }
                        newBits.append(item.name);

                        if (i + 1 < size) {
                            newBits.append(",");
                        }
                    }
                    tagsBits = newBits.toString();
                }

                // Add mode needs a positive itemId and type, edit mode a positive collectId, batch
                // mode non-empty ids; batch mode with no tags just finishes.
                switch (tagMode) {
                    case TYPE_ADD:
                        if (itemId > 0 && type > 0) {
                            UserInfoManager.getInstance();
                            HttpMethods.FAV().postAddFav(itemId, type, tagsBits, UserInfoManager.getUserId(TravelApplication.getContext()))
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new AddFavSubscriber(this));
                        }
                        break;
                    case TYPE_EDIT:
                        if (collectId > 0) {
                            UserInfoManager.getInstance();
                            HttpMethods.FAV().postUpdateTags(collectId, tagsBits, UserInfoManager.getUserId(TravelApplication.getContext()))
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new UpdateTagsSubscriber(this));
                        }
                        break;
                    case TYPE_MUTI:
                        if (!TextUtils.isEmpty(ids)) {
                            if (StringUtil.isEmpty(tagsBits)) {
                                finish();
                            } else {
                                UserInfoManager.getInstance();
                                HttpMethods.FAV().postBatchAddTags(ids, tagsBits, UserInfoManager.getUserId(TravelApplication.getContext()))
                                        .compose(RxSchedulers.applySchedulers())
                                        .subscribe(new BatchAddTagsSubscriber(this));
                            }
                        }
                        break;
                }
                break;
            // Tapping the input commits any pending text as a tag.
            case R.id.add_edit:
                if (addEditText.getEditableText().toString().trim().length() > 0) {
                    addCurrentTag();
                }
                break;
            // Deletes the favourite by its collect id, sent as a string.
            case R.id.cancel_collect:
                if (collectId > 0) {
                    loadingMasker.setViewShown(5);
                    UserInfoManager.getInstance();
                    HttpMethods.FAV().postDeleteFav(String.valueOf(collectId), UserInfoManager.getUserId(TravelApplication.getContext()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new DeleteFavSubscriber(this));
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        List<String> tags = adapter.getData();
        if (!ArrayUtility.isEmpty(tags) && !TextUtils.isEmpty(tags.get(position))) {
            addTag(tags.get(position), true, -1);
            addEditText.setText("");
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    /**
     * 这里主要负责删除上一个
     */
    @Override
    public final void onDeleteKey() {
        String beforeDeleteKeyText = addEditText.getEditableText().toString().trim();
        if (beforeDeleteKeyText.length() == 0 && tagList.size() > 0) {
            removeTag(tagList.get(tagList.size() - 1).name);
        }
    }

    final void loadCollectTags() {
        UserInfoManager.getInstance();
        HttpMethods.FAV().postCollectTags(UserInfoManager.getUserId(TravelApplication.getContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CollectTagsSubscriber(this));
    }

    /**
     * Cancelling the unfinished request first means only the newest keyword's response reaches its
     * subscriber.
     */
    final void loadSuggestTags(String keyword) {
        // 取消上一次还未完成的联想请求
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        UserInfoManager.getInstance();
        subscription = HttpMethods.FAV().postSuggestTags(10, keyword, UserInfoManager.getUserId(TravelApplication.getContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SuggestTagsSubscriber(this));
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}

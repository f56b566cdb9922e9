/*
 * Lets the user insert an essay-type note element directly after an existing element of a note
 * book. The launching screen passes a serialized Builder that names the target element. The screen
 * shows suggested titles as tags, and the Done button inserts the new element and renumbers the
 * elements after it. Suggested titles come from the app launch result's comma-separated tip list,
 * falling back to a string resource, and are fed through an Rx chain composed with
 * RxSchedulers.ioToMain.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.poi.model.element.ElementEssay;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.TagFlowLayout;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public class NtExperienceIssueActivity extends CmBaseActivity {
	
	protected Builder builder;
	
	protected NoteElement element;
	
	/* ui */
	@ViewInject(id = R.id.experienceTitle)
	protected EditText experienceTitle;
	
	@ViewInject(id = R.id.experienceRecommendContainer)
	protected TagFlowLayout experienceRecommendContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Builder comes back from the "build" extra that Builder.build puts there. Without it
		// there is no target, so the screen backs out.
		builder = (Builder) pGetSerializableExtra("build");
		if (builder == null) {
			onBackPressed();
			return;
		}
		setContentView(R.layout.atom_gl_nt_experience_issue);
		pShowAlphaLoading(false);

		/* init */
		NoteElementDao dao = new NoteElementDao(getApplicationContext());
		// A target of zero or less, or an id with no stored element, closes the screen. This means
		// element is non-null in every later method.
		if (builder.target > 0) {
			element = dao.getById(builder.target);
			if (element == null) {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}
		
		/* init titlebar */
		TitleBarItem titleBarItem = new TitleBarItem(getApplicationContext());
		titleBarItem.setId(R.id.atom_gl_Done);
		titleBarItem.setTextTypeItem(R.string.atom_gl_Done);
		titleBarItem.setOnClickListener(this);
		pSetTitleBar(getString(R.string.atom_gl_ntExperienceIssueTitle), false, new TitleBarItem[]{titleBarItem});
		
		String[] keyArray = null;
		AppLaunchHelper.prepare();
		AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(getApplicationContext());
		// The launch result's tips are used unless that result is null or its list is empty, in
		// which case the resource string is used. Both sources are split on commas, so "a,b" gives
		// two tags. If both are empty, keyArray stays null and no tag loading starts.
		if (launchResult != null && !TextUtils.isEmpty(launchResult.tipList)) {
			keyArray = launchResult.tipList.split(",");
		} else {
			String recommendString = getString(R.string.atom_gl_ntExperienceIssueRecommend);
			if (!TextUtils.isEmpty(recommendString)) {
				keyArray = recommendString.split(",");
			}
		}
		if (!ArrayUtils.isEmpty(keyArray)) {
			Observable.from(keyArray)
					.filter(new TipFilter(this))
					.concatMap(new TipSearchFunc(this))
					.compose(RxSchedulers.ioToMain())
					.subscribe(new TipResultAction(this), new TipErrorAction(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.atom_gl_Done:
				ElementEssay elementEssay = new ElementEssay();
				elementEssay.type = 2;
				elementEssay.name = experienceTitle.getText().toString();
				// An empty title falls back to the default essay name, so the inserted element
				// always has a name.
				if (TextUtils.isEmpty(elementEssay.name)) {
					elementEssay.name = getString(R.string.peNameEssay);
				}
				bOnInsertNewPoi(elementEssay);
				break;
			// Tapping a recommended tag copies its text into the title field.
			case R.id.experienceRecommendTitle:
				experienceTitle.setText(((TextView) v).getText());
				break;
			default:
				break;
		}
	}
	
	protected void bOnInsertNewPoi(APoi poi) {
		pShowAlphaLoading(true);
		
		NoteElementDao dao = new NoteElementDao(getApplicationContext());
		// Elements of book are walked in the order the DAO returns them. Null entries and entries
		// on days before the target's dayOrder are skipped.
		List<NoteElement> list = dao.getByBook(book);
		int len = list == null ? 0 : list.size();
		boolean anyInsert = false;
		int sort = 0;
		for (int i = 0; i < len; ++i) {
			NoteElement e = list.get(i);
			if (e == null || e.dayOrder < element.dayOrder) {
				continue;
			}
			// The new element shares the target's book and day and gets the target's sort plus
			// one. Each element walked after a successful insert is renumbered consecutively, even
			// on later days. Example: a target with sort 3 followed by sorts 4 and 5 gives the new
			// element 4 and the others 5 and 6.
			if (e.getId() == element.getId()) {
				sort = e.sort;
				NoteElement poiElement = new NoteElement(e.book, poi);
				poiElement.dayOrder = e.dayOrder;
				sort++;
				poiElement.sort = sort;
				// anyInsert becomes true only when insert returns a positive value; otherwise no
				// later element is renumbered.
				anyInsert = dao.insert(poiElement) > 0;
			} else if (anyInsert) {
				sort++;
				e.sort = sort;
				dao.update(e);
			}
		}
		
		if (anyInsert && poi instanceof Poi) {
			showToast(R.string.atom_gl_ntTipPoiIssueSuccess);
		}
		
		// Result 197 is set whether or not the insert succeeded.
		setResult(197);
		finish();
	}
	
	/**
	 * Serializable so the whole Builder can travel as the "build" extra. build also puts target
	 * and book as separate extras and starts the screen with request code 19.
	 */
	public static class Builder implements Serializable {
		
		private static final long serialVersionUID = 6370023019102248530L;
		
		protected int book;
		
		protected int target;
		
		@SuppressWarnings("unused")
		protected boolean append;
		
		public Builder() {
		}
		
		public Builder setBook(int book) {
			this.book = book;
			return this;
		}
		
		public Builder setTarget(int target) {
			this.target = target;
			return this;
		}
		
		public Builder setAppend(boolean append) {
			this.append = append;
			return this;
		}
		
		public void build(NoteMainActivity mainActivity) {
			Intent intent = new Intent(mainActivity, NtExperienceIssueActivity.class);
			intent.putExtra("EXTRA_ID", this.target);
			intent.putExtra("EXTRA_BOOK_ID", book);
			intent.putExtra("build", this);
			mainActivity.startActivityForResult(intent, 19);
		}
		
	}

}

/*
 * Inflates the mi_user layout as a vertical header, shows its note area, and fills the user part
 * from a network load. loadUserInfo starts a UserInfoDelegateDC with this header as its
 * LoadListener, and onLoadFinish reads the delegate's result and passes it to the
 * MiUserContainer's bindUser. The source tag, given only through the second constructor, makes the
 * arrow stay hidden for a signed-in user.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.home.delegate.dc.UserInfoDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

public class UserInfoHeader extends LinearLayout implements LoadListener {

	/**
	 * Holds the latest load; each loadUserInfo call replaces it, so a finish from an earlier task
	 * fails equalsTask and is dropped.
	 */
	private UserInfoDelegateDC delegate;
	private String sourceTag;
	
	public UserInfoHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mi_user, this);
		View v = findViewById(R.id.miUserNoteContainer);
		// This lookup is not null-checked, so the inflated layout must contain the note container
		// id.
		v.setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public UserInfoHeader(Context context, String source) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mi_user, this);
		View v = findViewById(R.id.miUserNoteContainer);
		v.setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		this.sourceTag = source;
	}
	
	public final void loadUserInfo(final String username) {
		delegate = new UserInfoDelegateDC(getContext());
		delegate.setNetworkDelegateInterface(this);
		delegate.execute(username);
	}


	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
	}

	/**
	 * Failure and cancellation leave whatever the header already shows.
	 */
	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		if (null != delegate && delegate.equalsTask(task)) {
			final UserInfo user = delegate.get();
			if (null != user) {
				MiUserContainer userContainer = (MiUserContainer) this.findViewById(R.id.miUserContainer);	// user header
				if (userContainer != null) {
					userContainer.bindUser(user);
					
					// This runs after bindUser because bindUser makes the arrow visible for any
					// non-null user; the arrow is then hidden when someone is signed in and a
					// source tag was given.
					if (!StringUtility.isEmpty(UserInfoManager.getInstance().getCurrentUserId(getContext())) && !StringUtility.isEmpty(sourceTag)) {
						View v = userContainer.findViewById(R.id.miUserArrow);
						if (v != null) {
							v.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Both getters return null if the layout lacks the requested view.
	 */
	public final TextView getNoteView() {
		return (TextView) findViewById(R.id.miUserNote);
	}
	
	public final TextView getTripView() {
		return (TextView) findViewById(R.id.miUserTrip);
	}
}

/*
 * Fills the user summary area from a UserInfo, switching between a signed-out state (login prompt,
 * default avatar) and a signed-in state with name, gender icon, avatar, city and signature. The
 * constructor inflates nothing, so every child is found by id among views the enclosing layout
 * supplies, and each missing one is skipped. Avatar loading is handed to an image delegate with
 * caching enabled.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CircleImageView;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

public class MiUserContainer extends RelativeLayout {

	public MiUserContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void bindUser(UserInfo user) {
		final ViewGroup userContainer = (ViewGroup) findViewById(R.id.miUserTextContainer);
		if (userContainer != null) {
			// A null user means signed out: the text block is hidden, the login view shown, and
			// the arrow made INVISIBLE so it still keeps its space.
			userContainer.setVisibility(null == user ? View.GONE : View.VISIBLE);
		}
		
		final View loginView = findViewById(R.id.miLogin);
		if (loginView != null) {
			loginView.setVisibility(null == user ? View.VISIBLE : View.GONE);
		}
		
		final View arrowView = findViewById(R.id.miUserArrow);
		if (arrowView != null) {
			arrowView.setVisibility(null == user ? View.INVISIBLE : View.VISIBLE);
		}
		
		if (null == user) {
			loadAvatar(null);
		} else {
			if (null != user) {
				TextView userAccountView = (TextView) findViewById(R.id.miUserAccount);
				if (userAccountView != null) {
					// The display name falls back from nickName to userName to userId, each step
					// taken only when the previous value is empty.
					String userAccount = user.nickName;
					if (StringUtility.isEmpty(userAccount)) {
						userAccount = user.userName;
					}
					if (StringUtility.isEmpty(userAccount)) {
						userAccount = user.userId;
					}
					userAccountView.setText(userAccount);
					
					// gender: 0 unknown, 1 male, 2 female
					switch (user.gender) {
					case 0:
						userAccountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_unknown, 0);
						break;
					case 1:
						userAccountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_male, 0);
						break;
					case 2:
						userAccountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_female, 0);
						break;
					default:
						userAccountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gender_unknown, 0);
					}
				}
			}
			
			loadAvatar(user.imageUrl);
			
			String city = user.place;
			// The city is shown only when isQunarUser() or hasBindQunar() is true; otherwise a
			// welcome string takes its place.
			boolean checked = false;
			if (user.isQunarUser()) {
				checked = true;
			}
			if (user.hasBindQunar()) {
				checked = true;
			}
			
			final TextView userCityView = (TextView) findViewById(R.id.miUserCity);
			if (userCityView != null) {
				if (checked) {
					userCityView.setText(city);
				} else {
					userCityView.setText(getResources().getString(R.string.miWelcome));
				}
			}
			
			String signature = user.signature;
			// The same test decides whether the signature shows; an empty signature falls back to
			// a hint, and a hidden one stays INVISIBLE so the layout keeps its shape.
			checked = false;
			if (user.isQunarUser()) {
				checked = true;
			}
			if (user.hasBindQunar()) {
				checked = true;
			}
			
			final TextView userSignatureView = (TextView) findViewById(R.id.miUserSignature);
			if (userSignatureView != null) {
				if (checked) {
					userSignatureView.setVisibility(View.VISIBLE);
					userSignatureView.setText(StringUtility.isEmpty(signature) ? getResources().getString(R.string.miSignatureHint)
							: signature);
				} else {
					userSignatureView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private void loadAvatar(final String avatar) {
		CircleImageView avatarView = (CircleImageView) findViewById(R.id.miUserAvatar);
		if (avatarView != null) {
			// An empty or null URL shows the bundled default image; otherwise a new delegate is
			// created on each call and pointed at the avatar view.
			if (StringUtility.isEmpty(avatar)) {
				avatarView.setImageResource(R.drawable.user_header_default_new);
			} else {
				TPImageDelegateDC delegate = new TPImageDelegateDC(getContext());
				delegate.setImageView(avatarView);
				delegate.setUseCache(true);
				delegate.execute(avatar);
			}
		}
	}
}

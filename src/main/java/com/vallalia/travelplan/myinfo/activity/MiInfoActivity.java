/*
 * Shows and edits the stored user's profile: avatar, nickname, gender, birthday and signature.
 * onCreate closes the screen if no user is stored; otherwise it posts the stored user to the
 * server and UserInfoSubscriber handles the reply, while initUserInfo fills the rows from a
 * UserInfo. A new avatar comes from the camera or the album, is cropped through startPhotoZoom
 * into avatarCropFile, then uploaded by doUploadAvatar. Nickname, gender and signature are edited
 * in MiUserEditActivity, whose result under request 22 triggers a refresh, and birthday uses a
 * date picker. avatarImageFile and avatarCropFile carry state between these steps, and the image
 * path is saved across recreation.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.CacheDirUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.MiGumContainer;

import java.io.File;
import java.util.Calendar;

import org.codehaus.jackson.node.ArrayNode;

import rx.Observable;

public class MiInfoActivity extends CmBaseActivity {

	/**
	 * Started for a result with request code 22, so the fragment receives what this screen passes
	 * to setResult.
	 */
	public static void from(BaseQFragment fromFragment) {
		Intent i = new Intent(fromFragment.pGetActivity(), MiInfoActivity.class);
		fromFragment.startActivityForResult(i, 22);
	}

	@ViewInject(id = R.id.miUserAvatarContainer)
	protected ViewGroup miUserAvatarContainer;
	@ViewInject(id = R.id.miUserAvatar)
	protected SimpleDraweeView miUserAvatar;
	@ViewInject(id = R.id.miUserNickContainer)
	protected MiGumContainer miUserNickContainer;
	@ViewInject(id = R.id.miUserGenderContainer)
	protected MiGumContainer miUserGenderContainer;
	@ViewInject(id = R.id.miUserBirthdayContainer)
	protected MiGumContainer miUserBirthdayContainer;
	@ViewInject(id = R.id.miUserSignatureContainer)
	protected MiGumContainer miUserSignatureContainer;

	protected File avatarImageFile;
	protected File avatarCropFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_mi_base_info);

		pSetTitleBar(getString(R.string.miMyInfo), false);

		// Without a stored user there is nothing to show or post, so the screen closes at once.
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
		if (userInfo == null) {
			finish();
			return;
		}

		// Restores the camera output path saved in onSaveInstanceState. The camera result under
		// 223 reads avatarImageFile, and the activity may have been recreated in between.
		if (savedInstanceState != null && savedInstanceState.containsKey("image")) {
			String imageStr = savedInstanceState.getString("image");
			if (!StringUtil.isEmpty(imageStr)) {
				avatarImageFile = new File(imageStr);
			}
		}

		miUserAvatarContainer.setOnClickListener(this);
		miUserNickContainer.setOnClickListener(this);
		miUserBirthdayContainer.setOnClickListener(this);
		miUserSignatureContainer.setOnClickListener(this);
		miUserGenderContainer.setOnClickListener(this);

		postUserInfo(userInfo);
	}

	protected void postUserInfo(UserInfo userInfo) {
		// The request runs on an IO thread, and UserInfoSubscriber receives its result on the main
		// thread.
		HttpMethods.USER().postUserInfo(userInfo.userName, userInfo.mobile, userInfo.email, userInfo.sessionKey)
				.compose(RxSchedulers.ioToMain()).subscribe(new UserInfoSubscriber(this));
	}

	protected void initUserInfo(UserInfo userInfo) {
		getApplicationContext();
		ImageLoader.displayImage2(userInfo.imageUrl, miUserAvatar);

		// Uses the account name when no nickname is set. An unset birthday shows empty, and an
		// unset signature shows a hint.
		String nickName = StringUtil.isEmpty(userInfo.nickName) ? userInfo.userName : userInfo.nickName;
		miUserNickContainer.setGumValue(nickName);

		miUserBirthdayContainer.setGumValue(StringUtil.isEmpty(userInfo.birthday) ? "" : userInfo.birthday);

		String signature = StringUtil.isEmpty(userInfo.signature) ? getString(R.string.miSignatureHint)
				: userInfo.signature;
		miUserSignatureContainer.setGumValue(signature);

		// Gender 1 shows male and 2 shows female; 0 and any other value show unknown.
		switch (userInfo.gender) {
		case 0:
			miUserGenderContainer.setGumValue(getString(R.string.miGenderUnknown));
			break;
		case 1:
			miUserGenderContainer.setGumValue(getString(R.string.miGenderMale));
			break;
		case 2:
			miUserGenderContainer.setGumValue(getString(R.string.miGenderFemale));
			break;
		default:
			miUserGenderContainer.setGumValue(getString(R.string.miGenderUnknown));
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (avatarImageFile != null) {
			outState.putString("image", avatarImageFile.getAbsolutePath());
		}
	}

	/**
	 * Camera file name pattern; with index 0 and a millisecond timestamp it gives names like
	 * 0_<millis>.jpg.
	 */
	final static String IMAGE_NAME_FROM_CAMERA = "%d_%s.jpg";

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The string resource ids double as menu item ids, and onContextItemSelected switches on
		// them.
		menu.add(0, R.string.atom_gl_ctIssuePhoto, 0, R.string.atom_gl_ctIssuePhoto);
		menu.add(0, R.string.atom_gl_ctIssueAlbum, 0, R.string.atom_gl_ctIssueAlbum);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// ////////////////////////弹出菜单
		case R.string.atom_gl_ctIssueAlbum: {
			NtImagePickerActivity.from(this, 1, 224);
		}
			break;
		case R.string.atom_gl_ctIssuePhoto: {
			int indx = 0;
			// The target file in the cache directory is set before the camera starts, and the
			// camera writes the photo there through EXTRA_OUTPUT. avatarImageFile keeps that path
			// for the 223 result. If the camera cannot start, a toast is shown.
			String imageName = String.format(IMAGE_NAME_FROM_CAMERA, indx, System.currentTimeMillis());
			avatarImageFile = new File(CacheDirUtil.getCacheDir(getApplicationContext()), imageName);
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarImageFile));
			try {
				startActivityForResult(cameraIntent, 223);
			} catch (Throwable e) {
				showToast(getString(R.string.start_camera_fail));
			}

		}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 19: {
			// Takes the first picked image from the JSON array in the images extra. With no data,
			// an empty extra or an empty array, nothing happens.
			String stringExtra = data == null ? null : data.getStringExtra("images");
			ArrayNode nodes = null;
			if (!TextUtils.isEmpty(stringExtra)) {
				nodes = JsonUtil.fromJson(stringExtra, ArrayNode.class);
			}
			int count = nodes == null ? 0 : nodes.size();
			if (count > 0) {
				PoiImage poiImage = JsonUtil.fromJsonNode(nodes.get(0), PoiImage.class);
				if (poiImage != null) {
					avatarImageFile = new File(poiImage.path);
					startPhotoZoom(Uri.fromFile(avatarImageFile));
				}
			}
		}
			break;
		case 223: {
			// Crops the file the camera wrote to, which was set at launch or restored in onCreate.
			startPhotoZoom(Uri.fromFile(avatarImageFile));
		}
			break;
		case 221: {
			// Uploads only when a cropped file exists, and shows a loading state while
			// doUploadAvatar runs.
			if (avatarCropFile != null && avatarCropFile.exists()) {
				Logger.info("%s::%s", getClass()
					.getSimpleName(), avatarCropFile.toString());
				pShowAlphaLoading(true);
				doUploadAvatar();
			}
		}
			break;
		case 22: {
			switch (resultCode) {
			// Result 225 is passed on to this screen's caller; the stored user is then read again
			// and posted to refresh the rows.
			case 225:
				setResult(resultCode);
				UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
				postUserInfo(userInfo);
				break;
			default:
				break;
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.miUserAvatarContainer: {
			// Registering only around showContextMenu opens the menu from this tap and leaves the
			// container unregistered afterwards.
			registerForContextMenu(miUserAvatarContainer);
			miUserAvatarContainer.showContextMenu();
			unregisterForContextMenu(miUserAvatarContainer);
		}
			break;
		case R.id.miUserNickContainer: {
			MiUserEditActivity.from(this, 0);
		}
			break;
		case R.id.miUserGenderContainer: {
			MiUserEditActivity.from(this, 2);
		}
			break;
		case R.id.miUserBirthdayContainer: {
			setBrithday();
		}
			break;
		case R.id.miUserSignatureContainer: {
			MiUserEditActivity.from(this, 1);
		}
			break;
		default:
			break;
		}
	}

	protected void startPhotoZoom(Uri uri) {
		getApplicationContext();
		// avatarCropFile gets a new millisecond-named file only when the avatar cache directory
		// exists; otherwise it keeps its previous value.
		CacheDirectory dir = CacheDirectory.forName("avatar");
		if (dir.exists()) {
			String fileName = String.format("%s.jpg", System.currentTimeMillis());
			avatarCropFile = dir.getFile(fileName);
		}
		// The URI must pass PhotoCropFilter before PhotoCropAction runs on the main thread; errors
		// go to PhotoCropErrorAction.
		Observable.just(uri).filter(new PhotoCropFilter(this)).compose(RxSchedulers.ioToMain())
				.subscribe(new PhotoCropAction(this), new PhotoCropErrorAction(this));
	}

	protected void doUploadAvatar() {
		// Requires avatarCropFile to be set. The path is mapped by AvatarFileFunc and kept only if
		// AvatarFileFilter accepts it. AvatarUploadFunc then uploads it, and the reply reaches
		// AvatarUploadSubscriber on the main thread.
		Observable.just(avatarCropFile.getAbsolutePath()).flatMap(new AvatarFileFunc(this))
				.filter(new AvatarFileFilter(this)).flatMap(new AvatarUploadFunc(this))
				.compose(RxSchedulers.ioToMain()).subscribe(new AvatarUploadSubscriber(this));
	}

	private void setBrithday() {
		// With no birthday shown, the picker opens at year 2000, first month, day 1; the month is
		// zero-based, as DatePickerDialog expects.
		int year = 2000;
		int month = 0;
		int day = 1;
		String text = miUserBirthdayContainer.getValueText().getText().toString();
		if (text != null && !TextUtils.isEmpty(text)) {
			// A shown value must have three numeric parts split by '-', in year, month, day order.
			// For example, a middle part of 5 gives month index 4.
			year = Integer.parseInt(text.split("-")[0]);
			month = Integer.parseInt(text.split("-")[1]) - 1;
			day = Integer.parseInt(text.split("-")[2]);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new BirthdayDateSetListener(this), year, month, day);
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// Clearing and then setting only the year gives the first day of the current year. Rolling
		// DAY_OF_YEAR back by one wraps within that year to its last day, which becomes the latest
		// date the user can pick.
		c.clear();
		c.set(Calendar.YEAR, currentYear);
		c.roll(Calendar.DAY_OF_YEAR, -1);
		datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		c.clear();
		// The earliest date the user can pick is the first day of 1900.
		c.set(Calendar.YEAR, 1900);
		datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
		datePickerDialog.show();
	}
}

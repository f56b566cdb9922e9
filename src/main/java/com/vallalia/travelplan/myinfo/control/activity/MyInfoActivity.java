/*
 * Shows the current user's profile (avatar, nickname, signature, gender and city) and lets each
 * field be changed. Nickname, signature and gender open MiUserEditActivity. City goes through
 * TrEnSelectCityActivity and is then sent to the server by MiUpdatePlaceDelegateDC. The avatar row
 * opens a context menu to take a camera photo or pick an image; picked images are cropped, and the
 * result goes to SaveCroppedImageTask while camera results go to CameraPhotoThread. The imgFile
 * field links the capture steps across activity results and recreation, and onLoadFinish
 * re-renders the screen once MiGetDelegateDC delivers fresh data.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galhttprequest.HttpCache;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ImageCache;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StorageHelper;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskUtil;
import com.vallalia.travelplan.myinfo.activity.MiUserEditActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.MiGetDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.MiUpdatePlaceDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.view.MiSectionContainer;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

import java.io.File;
import java.io.FileOutputStream;

public class MyInfoActivity extends CmBaseActivity {
	/**
	 * Request codes let onActivityResult tell the four launched activities apart, so they must
	 * stay distinct.
	 */
	private final static int REQUEST_CODE_GALLERY = 0;
	private final static int REQUEST_CODE_CAMERA = 1;
	private final static int REQUEST_CODE_CUT = 2;
	private final static int REQUEST_CODE_MYCITY = 3;

	String PARAM_VALUE_FILENAME = "image.jpg";
	String PARAM_VALUE_MINI = "image/jpg";
	String PARAM_KEY_IMAGE = "image";
	/**
	 * Path of the pending camera capture, set when the photo menu item is chosen and read again
	 * after the camera returns. It is saved in onSaveInstanceState so it survives the activity
	 * being recreated while the camera app is in front.
	 */
	File imgFile;
	private String INTENT_KEY_IMG_FILE = "imgFile";

	/**
	 * Each new request replaces these delegates, and onLoadFinish compares against them to tell
	 * which task finished.
	 */
	protected MiGetDelegateDC miGetDelegateDC;
	protected MiUpdatePlaceDelegateDC miUpdatePlaceDelegateDC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Restores the capture path written by onSaveInstanceState, so a camera result arriving in
		// a recreated activity still finds its file.
		if (savedInstanceState != null && savedInstanceState.containsKey(INTENT_KEY_IMG_FILE)) {
			imgFile = new File(savedInstanceState.getString(INTENT_KEY_IMG_FILE));
		}
		setContentView(R.layout.mi_myinfo);
		setCmNavi(getString(R.string.miMyInfo));

		setOnClickListener(R.id.user_img_line, this);
		setOnClickListener(R.id.user_nick_line, this);
		setOnClickListener(R.id.user_qmd_line, this);
		setOnClickListener(R.id.user_gender_line, this);
		setOnClickListener(R.id.user_city_line, this);

		// First render uses the locally stored user info; onResume then starts a network refresh.
		initUserInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imgFile != null) {
			outState.putString(INTENT_KEY_IMG_FILE, imgFile.getAbsolutePath());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
		if (userInfo != null) {
			// Drops the avatar URL from the HTTP cache and overwrites its ImageCache entry with
			// null, so the cached image load in initUserInfo does not show a stale avatar.
			HttpCache.getInstance(this).remove(userInfo.imageUrl);
			ImageCache.getInstance().put(userInfo.imageUrl, null);
			// Any earlier fetch is cancelled first, so only the newest task matches
			// miGetDelegateDC in onLoadFinish.
			TaskUtil.cancel(miGetDelegateDC);
			miGetDelegateDC = new MiGetDelegateDC(getApplicationContext());
			miGetDelegateDC.setNetworkDelegateInterface(this);
			miGetDelegateDC.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_img_line: {
			ViewGroup layout = (ViewGroup)findViewById(R.id.user_img_line);
			if (layout != null) {
				// Registering, showing and unregistering at once means the menu opens only from
				// this click and not from a later long press on the row.
				registerForContextMenu(layout);
				layout.showContextMenu();
				unregisterForContextMenu(layout);
			}
		}
		break;

		case R.id.user_nick_line: {
			Intent intent = new Intent(this, MiUserEditActivity.class);
			// The "field" extra picks the value to edit: 0 for the nickname row, 1 for the
			// signature row, 2 for the gender row.
			intent.putExtra("field", 0);
			startActivity(intent);
		}
		break;

		case R.id.user_qmd_line: {
			Intent intent = new Intent(this, MiUserEditActivity.class);
			intent.putExtra("field", 1);
			startActivity(intent);
		}
		break;
		case R.id.user_gender_line: {
			Intent intent = new Intent(this, MiUserEditActivity.class);
			intent.putExtra("field", 2);
			startActivity(intent);
		}
		break;

		case R.id.user_city_line: {
			Intent intent = new Intent(this,  TrEnSelectCityActivity.class);
			// The chosen city comes back under REQUEST_CODE_MYCITY in onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_MYCITY);
		}
		break;
		}
	}

	/**
	 * Does nothing when no user info is stored. An empty signature shows the hint text, and an
	 * empty nickname falls back to the user name. Gender 1 and 2 map to male and female; 0 and any
	 * other value show as unknown.
	 */
	public void initUserInfo() {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
		if (userInfo != null) {
			ImageView view = (ImageView)findViewById(R.id.miUserAvatar);
			if (view != null) {
				// A new image task starts on each call and is not kept, so it is never cancelled
				// here.
				TPImageDelegateDC imgDelegate = new TPImageDelegateDC(getApplicationContext());
				imgDelegate.setImageView(view);
				imgDelegate.setUseCache(true);
				imgDelegate.execute(userInfo.imageUrl);
			}
			MiSectionContainer sectionContainer = null;

			sectionContainer = (MiSectionContainer)findViewById(R.id.user_qmd_line);
			if (sectionContainer != null) {
				sectionContainer.setValueText(StringUtil.isEmpty(userInfo.signature) ? getString(R.string.miSignatureHint) : userInfo.signature);
			}

			sectionContainer = (MiSectionContainer)findViewById(R.id.user_city_line);
			if (sectionContainer != null) {
				sectionContainer.setValueText(userInfo.place);
			}

			sectionContainer = (MiSectionContainer)findViewById(R.id.user_nick_line);
			if (sectionContainer != null) {
				sectionContainer.setValueText(StringUtil.isEmpty(userInfo.nickName) ? userInfo.userName : userInfo.nickName);
			}

			sectionContainer = (MiSectionContainer)findViewById(R.id.user_gender_line);
			if (sectionContainer != null) {
				switch (userInfo.gender) {
				case 0:sectionContainer.setValueText(getString(R.string.miGenderUnknown)); break;
				case 1:sectionContainer.setValueText(getString(R.string.miGenderMale)); break;
				case 2:sectionContainer.setValueText(getString(R.string.miGenderFemale)); break;
				default:sectionContainer.setValueText(getString(R.string.miGenderUnknown)); break;
				}
			}
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// String resource ids double as item ids, which is why onMenuItemSelected switches on
		// R.string values.
		menu.add(Menu.NONE, R.string.atom_gl_ctIssuePhoto, Menu.NONE, R.string.atom_gl_ctIssuePhoto);
		menu.add(Menu.NONE, R.string.atom_gl_ctIssueAlbum, Menu.NONE, R.string.atom_gl_ctIssueAlbum);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.string.atom_gl_ctIssuePhoto:
			// 利用系统自带的相机应用: 照相
			String filename = "img_" + System.currentTimeMillis() + ".jpg";
			Context context = getApplicationContext();

			String sdcardPath = null;
			String sdState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdState) == true) { // 检测sd是否可用
				// With external storage mounted, the photo goes into a subfolder named after the
				// app, created if it does not exist yet.
				sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "QUNAR" + File.separator + context.getString(R.string.app_name);
				File file = new File(sdcardPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				sdcardPath = null;
			}

			// Without external storage the file goes to the cache dir with ".tmp" appended, e.g.
			// "img_123.jpg.tmp". Checks such as endsWith("jpg") rely on this: that name fails them
			// while "img_123.jpg" passes, so only cache temps are deleted on cancel and only
			// external files are media-scanned.
			if (StringUtil.isEmpty(sdcardPath)) {
				imgFile = new File(StorageHelper.getCacheDir(getApplicationContext()), filename + ".tmp");
			} else {
				imgFile = new File(sdcardPath + File.separator + filename);
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The camera app writes the full image to imgFile itself.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
			try {
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			} catch (Throwable e) {
				ToastUtil.show(this, MyInfoActivity.this.getString(R.string.start_camera_fail));
			}
			break;

		case R.string.atom_gl_ctIssueAlbum:
			// 利用系统调用的相册: 选择照片
			Intent intent1 = new Intent();
			intent1.setType("image/*");
			intent1.setAction(Intent.ACTION_GET_CONTENT);
			// Any picker returning a content Uri works; onActivityResult then sends that Uri to
			// startPhotoZoom.
			startActivityForResult(intent1, REQUEST_CODE_GALLERY);
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Decodes the capture at half size in RGB_565, so a 3000x4000 photo becomes 1500x2000. For
	 * EXIF rotations of 90, 180 or 270 it turns the bitmap by that angle and rewrites the file
	 * with it, so the saved file also has the halved size. Other orientations leave the file
	 * untouched. In both cases a path ending in "jpg" is sent to the media scanner. Any exception
	 * or OutOfMemoryError ends the method with no further action.
	 */
	final void rotateImg() {
		try {
			if (imgFile != null) {
				Options options = new Options();
				options.inJustDecodeBounds = true;
				options = new Options();
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
				ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
				// A missing orientation tag counts as normal, which takes the early-return branch.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Matrix m = new Matrix();
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					m.postRotate(180);
					// For 90 and 270 the output bitmap has width and height swapped; the true flag
					// filters while rotating.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					m.postRotate(90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					m.postRotate(270);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				} else {
					// An upright image is only scanned, and the return skips the
					// delete-and-rewrite below.
					if (imgFile.getAbsolutePath().endsWith("jpg")) {
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(imgFile);
						intent.setData(uri);
						sendBroadcast(intent);
					}
					return;
				}
				// The old file is removed before the rotated bitmap is written to the same path.
				// It is written as JPEG at quality 90.
				imgFile.delete();
				FileOutputStream fos = new FileOutputStream(imgFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				if (imgFile.getAbsolutePath().endsWith("jpg")) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(imgFile);
					intent.setData(uri);
					sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only non-"jpg" files, i.e. cache temps, are discarded, so
		// external captures stay.
		if (resultCode == RESULT_CANCELED) {
			if (imgFile != null && !imgFile.getAbsolutePath().endsWith("jpg") && imgFile.exists()) {
				imgFile.delete();
			}
		} else {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				// Gallery results carry the picked image's Uri, which is cropped next.
				Uri uri = data.getData();
				startPhotoZoom(uri);
				break;

			case REQUEST_CODE_CUT:
				// The cropped bitmap arrives in the result extras, so the file in imgFile is no
				// longer needed and is deleted whatever its suffix.
				if (imgFile != null && imgFile.exists()) {
					imgFile.delete(); // delete temp imgFile
				}
				if (data != null) {
					finishCutImg(data);
				}
				break;

			case REQUEST_CODE_CAMERA:
				// Camera results are handed to CameraPhotoThread on a new thread instead of being
				// handled here.
				new CameraPhotoThread(this).start();
				break;

			case REQUEST_CODE_MYCITY:
				// The city is shown and saved locally at once, then sent to the server with the
				// lock-up overlay visible; onLoadFinish handles the reply.
				if (data != null && data.hasExtra("intent_serializable_extra")) {
					SAHotCityBean city = (SAHotCityBean)data.getSerializableExtra("intent_serializable_extra");
					if (city != null) {
						MiSectionContainer sectionContainer = (MiSectionContainer)findViewById(R.id.user_city_line);
						if (sectionContainer != null) {
							sectionContainer.setValueText(city.getName());
						}
						UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);
						userInfo.place = city.getName();
						userInfo.destId = city.getId();
						userInfo.destType = city.getType();
						UserInfoManager.getInstance().saveUserInfo(this, userInfo);
						setLockUpContainerVisible(true);
						TaskUtil.cancel(miUpdatePlaceDelegateDC);
						miUpdatePlaceDelegateDC = new MiUpdatePlaceDelegateDC(getApplicationContext());
						miUpdatePlaceDelegateDC.setNetworkDelegateInterface(this);
						miUpdatePlaceDelegateDC.execute(city.getId(), city.getType());
					}
				}
				break;

			default:
				// Unrecognised request codes get the same temp-file cleanup as a cancel.
				if (imgFile != null && !imgFile.getAbsolutePath().endsWith("jpg") && imgFile.exists()) {
					imgFile.delete();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a 1:1 square scaled to 150x150. With "return-data" true the bitmap
	 * comes back in the result extras, read under REQUEST_CODE_CUT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CUT);
	}

	private void finishCutImg(Intent data) {
		// The overlay is shown before the save task starts; onLoadFinish and onLoadFailed hide it.
		setLockUpContainerVisible(true);
		Bundle extras = data.getExtras();
		new SaveCroppedImageTask(this, extras).execute();
	}

	/**
	 * The overlay is hidden for any finished task, then the task is matched against the two
	 * delegates. A finished fetch re-renders from UserInfoManager. A successful place update
	 * starts a new fetch so the screen matches the server, and a failed one is passed to
	 * onLoadFailed.
	 */
	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		setLockUpContainerVisible(false);
		if (miGetDelegateDC != null && miGetDelegateDC.equalsTask(task)) {
			// The value from get() is not used here; initUserInfo reads the user info again from
			// UserInfoManager.
			miGetDelegateDC.get();
			initUserInfo();
		} else if (miUpdatePlaceDelegateDC != null && miUpdatePlaceDelegateDC.equalsTask(task)) {
			miUpdatePlaceDelegateDC.get();
			if (miUpdatePlaceDelegateDC.isSuccess()) {
				TaskUtil.cancel(miGetDelegateDC);
				miGetDelegateDC = new MiGetDelegateDC(getApplicationContext());
				miGetDelegateDC.setNetworkDelegateInterface(this);
				miGetDelegateDC.execute();
			} else {
				onLoadFailed(context, task);
			}
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// Hides the overlay for every failed task, whichever delegate it belongs to.
		setLockUpContainerVisible(false);
		if (miGetDelegateDC == null || !miGetDelegateDC.equalsTask(task)) {
			if (miUpdatePlaceDelegateDC != null && miUpdatePlaceDelegateDC.equalsTask(task)) {
			}
		}
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

}

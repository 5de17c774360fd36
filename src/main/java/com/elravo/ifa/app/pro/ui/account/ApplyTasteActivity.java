/*
 * Collects three identity photos for an application, or completes one returned from review when
 * the intent carries an audit model. Each image view carries a slot number, and the single
 * photoType field decides which slot a camera or gallery result fills. onActivityResult decodes
 * the image, turns it upright from EXIF data and stores it per slot, and uploadBitmap shows the
 * progress dialog and starts UploadThread. handleMessage shows the scaled image on 333 or offers a
 * retry on 334. Submit unlocks once all three url fields are non-empty, and onDestroy deletes
 * camera files and recycles bitmaps.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.FaAuditModel;
import com.elravo.ifa.app.pro.ui.view.FileUploadProgressBar;
import com.elravo.ifa.app.pro.ui.view.PhotoPickDialog;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.AnimationUtil;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.ToastUtil;
import com.elravo.king.framework.widget.OverlayView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 申请100天体验页面 (由输入机构邀请码页面进入): 上传名片、身份证、手持身份证照片后提交申请;
 * 带FAAUDITMODEL时为审核退回后完善身份资料
 */
public class ApplyTasteActivity extends BaseHeadActivity {

	private TextView idCardTipView;
	/**
	 * Package-private, as are the other non-private fields, so classes in this package that are
	 * handed this activity can read or set them.
	 */
	PhotoPickDialog photoPickDialog;
	FileUploadProgressBar uploadProgress;
	private Button submitButton;
	
	/**
	 * Login details from the intent; they stay null when the intent has no extras or an audit
	 * model with non-zero getIsNeedLogin is present.
	 */
	String mobilePhone;
	String idCardNo;
	String realName;
	String password;
	/**
	 * Non-null only when the intent carried FAAUDITMODEL; it selects the header mode and prefills
	 * the three images.
	 */
	FaAuditModel auditModel;
	private ImageView businessCardView;	
	private ImageView idCardView;
	private ImageView handheldIdCardView;	
	/**
	 * Fixed names on external storage, so a new capture for the same slot overwrites the previous
	 * file.
	 */
	private File businessCardFile;
	private File idCardFile;
	private File handheldIdCardFile;
	private Bitmap businessCardBitmap;
	private Bitmap idCardBitmap;
	private Bitmap handheldIdCardBitmap;
	/**
	 * Slot of the photo being taken: 1 business card, 2 ID card, 3 handheld ID card; 0 matches no
	 * slot.
	 */
	int photoType = 0;
	/**
	 * An empty url means the slot has no uploaded image yet; audit data can prefill all three.
	 */
	String businessCardUrl = "";
	String idCardUrl = "";
	String fullIdCardUrl = "";
	private TextView hintText;
	LinearLayout panelLayout;
	/**
	 * Tracks the intended panel state rather than its visibility, so a second show or hide during
	 * an animation is ignored.
	 */
	boolean panelShown;
	OverlayView overlayView;
	private ImageView infoImageView;
	private LinearLayout hintLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 控制是否完善资料
		if (auditModel != null && auditModel.getIsNeedLogin() != 0) {
			// A non-zero getIsNeedLogin means completion mode; no model, or 0, gives the normal
			// application title.
			setHeadTitle("请完善身份资料");
			hintText.setText(getString(R.string.hud_hint));
			headLeftView.setVisibility(View.GONE);
			headRightView.setVisibility(View.GONE);
		} else {
			setHeadTitle("申请100天体验");
		}

		setHeadRightButton("切换账号", new SwitchAccountListener(this));

		setHeadBackListener(new HeadBackListener(this));
	}

	@Override
	protected final void initViews() {
		super.initViews();
		Intent intent = getIntent();
		// Without extras, auditModel and the login fields stay null, which gives normal mode with
		// nothing prefilled.
		if (intent != null && intent.getExtras() != null) {
			auditModel = (FaAuditModel) intent.getExtras().getSerializable("FAAUDITMODEL");
			// If the extras are present but hold no "FAAUDITMODEL" entry, auditModel is null.
			// The login fields are read when there is no audit model or getIsNeedLogin() is 0.
			if (auditModel == null || auditModel.getIsNeedLogin() == 0) {
				// The extra keys differ from the field names: "idCard" fills idCardNo.
				mobilePhone = intent.getStringExtra("mobilePhone");
				idCardNo = intent.getStringExtra("idCard");
				realName = intent.getStringExtra("realName");
				password = intent.getStringExtra("password");
			}
		}

		idCardTipView = (TextView) findViewById(R.id.tv_30days_success_tips);
		hintText = (TextView) findViewById(R.id.twenty);
		// Only in audit mode does the tip name the ID card's tail and salutation; otherwise it is
		// left untouched.
		if (auditModel != null) {
			idCardTipView.setText("身份证尾号为" + auditModel.getIdCardNo() + "的" + auditModel.getSalutationTitle());
		}

		/** 初始化面板 */
		panelLayout = (LinearLayout) findViewById(R.id.layout_panel_outer);
		// Any tap on the panel hides it again; the info image below shows it.
		panelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePanel();
			}
		});
		infoImageView = (ImageView) findViewById(R.id.image_more);
		infoImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanel();
			}
		});
		

		// This is posted 100 ms later, presumably so the panel's scale and alpha animation starts
		// once the layout has been measured.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showPanel();
			}
		}, 100L);

		hintLayout = (LinearLayout) findViewById(R.id.layout_30days_success_hint);
		// The hint hides on tap, and nothing in this class shows it again.
		hintLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hintLayout.setVisibility(View.GONE);
			}
		});
		
		// The slot numbers given here are the photoType values that onActivityResult and
		// handleMessage switch on.
		businessCardView = (ImageView) findViewById(R.id.iv_business_card);
		businessCardView
				.setOnClickListener(new PhotoClickListener(this, 1,
						"上传名片"));
		idCardView = (ImageView) findViewById(R.id.iv_handheld_id_card);
		idCardView
				.setOnClickListener(new PhotoClickListener(this, 2,
						"上传身份证"));
		handheldIdCardView = (ImageView) findViewById(R.id.iv_hold_id_card);
		handheldIdCardView
				.setOnClickListener(new PhotoClickListener(this, 3,
						"上传手持身份证"));
		
		// One progress dialog is reused for every upload: uploadBitmap shows it, and message 334
		// or hideLoading dismisses it.
		uploadProgress = new FileUploadProgressBar(this,
				R.style.MyDialogStyle);
		uploadProgress.setTitle("");
		uploadProgress.setContentView(R.layout.headerpic_uploadpic_progress);
		uploadProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = uploadProgress.getWindow()
				.getAttributes();
		// Dims the screen behind by 20 percent and draws the dialog at 80 percent opacity.
		lp.dimAmount = 0.2f;
		lp.alpha = 0.8f;
		uploadProgress.getWindow().setAttributes(lp);
		// Back can cancel the dialog but an outside tap cannot; a cancel also ends in the dismiss
		// listener.
		uploadProgress.setCancelable(true);
		uploadProgress.setCanceledOnTouchOutside(false);
		OnDismissListener listener = new ProgressDismissListener(
				ApplyTasteActivity.this);
		uploadProgress.setOnDismissListener(listener);
		uploadProgress.show();
		// Shown then dismissed right away, so the dialog window is created and laid out once
		// before the first real upload. The dismiss listener fires here too.
		uploadProgress.dismiss();

		submitButton = (Button) findViewById(R.id.btn_submit_30days);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// fetch card info
		if (auditModel != null) {
			// Each prefilled url counts as uploaded for updateSubmitState, so a returned
			// application can be resubmitted without new photos.
			if (!TextUtils.isEmpty(auditModel.getIdCardImg())) {
				idCardUrl = auditModel.getIdCardImg();
				ImageLoader.getInstance().displayImage(idCardUrl, idCardView);
			}
			if (!TextUtils.isEmpty(auditModel.getBusinessCardImg())) {
				businessCardUrl = auditModel.getBusinessCardImg();
				ImageLoader.getInstance().displayImage(businessCardUrl, businessCardView);
			}
			if (!TextUtils.isEmpty(auditModel.getIdCardImgFull())) {
				fullIdCardUrl = auditModel.getIdCardImgFull();
				ImageLoader.getInstance().displayImage(fullIdCardUrl, handheldIdCardView);
			}
		}

		// With all three urls from the audit model, submit is enabled at once; otherwise it waits
		// until every slot has a url.
		updateSubmitState();
	}


	/**
	 * 更新-提交按钮状态
	 */
	private void updateSubmitState() {
		// Enables and relabels the button once all three urls are non-empty; with any one missing
		// it leaves the button as it is.
		if (!TextUtils.isEmpty(businessCardUrl)
				&& !TextUtils.isEmpty(fullIdCardUrl)
				&& !TextUtils.isEmpty(idCardUrl)) {
			submitButton.setText("提交");
			submitButton.setEnabled(true);
		}
	}

	/**
	 * 以缩放渐隐动画隐藏面板
	 */
	private void hidePanel() {
		// The panelShown guard keeps repeated taps from restarting the animation.
		// PanelHideListener, attached to the alpha animation, is responsible for what happens when
		// the fade ends.
		if (panelShown) {
			panelShown = false;
			AnimationSet set = new AnimationSet(true);
			AlphaAnimation alpha = AnimationUtil.alpha(1.0f, 0.0f, 200.0f);
			ScaleAnimation scale = AnimationUtil.scale(1.0f, 0.1f, 1.0f, 0.0f,
					1.0f, 0.9f, 1.0f, 0.8f, 200.0f);
			alpha.setAnimationListener(new PanelHideListener(this));
			set.addAnimation(scale);
			set.addAnimation(alpha);
			panelLayout.startAnimation(set);
		}
	}

	/**
	 * 以缩放渐显动画显示面板
	 */
	private void showPanel() {
		// With panelShown already true the set is never used, so the delayed call from initViews
		// does nothing if the user opened the panel first.
		AnimationSet set = new AnimationSet(true);
		if (!panelShown) {
			panelShown = true;
			AlphaAnimation alpha = AnimationUtil.alpha(0.0f, 1.0f, 200.0f);
			set.addAnimation(AnimationUtil.scale(0.1f, 1.0f, 0.0f, 1.0f, 1.0f,
					0.9f, 1.0f, 0.8f, 200.0f));
			set.addAnimation(alpha);
			// Made visible before the animation starts, because a view that is gone is not drawn
			// and the animation would not be seen.
			panelLayout.setVisibility(View.VISIBLE);
			panelLayout.startAnimation(set);
		}
	}

	protected boolean uploading;

	/**
	 * A null bitmap means decoding or rotating failed upstream. The user sees a toast and no
	 * upload starts. Otherwise the uploading flag stays true until handleMessage receives 333 or
	 * 334.
	 */
	void uploadBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			ToastUtil.show(ApplyTasteActivity.this, "提交失败，请重试");
		} else {
			// The dialog goes up before the thread starts, so it covers the whole upload.
			uploadProgress.show();
			uploading = true;
			new UploadThread(this, bitmap).start();
		}

	}

	/**
	 * 是否有SD卡
	 */
	private static boolean isSdcardMounted() {
		// Only MEDIA_MOUNTED counts; read-only or missing storage returns false, which stops both
		// the capture and its result handling.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * fileName has to match the name that onActivityResult reads back for the current photoType:
	 * "bcard_photo.jpg", "idcard_photo.jpg" or "withcard_photo.jpg".
	 */
	public final void startCamera(String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With storage missing or too full, a toast is shown and the intent is never sent, so no
		// result comes back.
		if (isSdcardMounted()) {
			File theSdcard = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(theSdcard.getPath());
			// Both values are held as long before multiplying, so a large card cannot overflow
			// int.
			long blockSize = fs.getBlockSize();
			long blocks = fs.getAvailableBlocks();
			// Available space is converted to MB. For example, 4096-byte blocks × 5120 available
			// blocks gives 20 MB. Below 10 MB the camera is not launched.
			long availableSpare = blockSize * blocks / 1024 / 1024;
			// 获取sd剩余空间
			LogDebugger.debug("Casey--", "sdcard剩余 " + availableSpare + "M");
			if (availableSpare < 10) {
				ToastUtil.show(ApplyTasteActivity.this, "存储卡剩余空间不足，无法存储照片！");
			} else {
				// EXTRA_OUTPUT makes the camera write the full picture to fileName in the storage
				// root instead of returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), fileName)));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// Request code 1 is the camera path. Code 2 is the gallery path, handled in
				// onActivityResult.
				startActivityForResult(intent, 1);
			}

		} else {
			ToastUtil.show(ApplyTasteActivity.this, "未找到存储卡，无法存储照片！");

		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		// The base class sees every message first; only 333 and 334 are handled here.
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 333 is a successful upload. The bitmap for the current photoType is scaled to
		// its view's width before display. Only the business-card case checks for a null result.
		// The other two cases rely on the catch blocks below.
		case 333:
			uploadProgress.onComplet();
			uploading = false;
			LogDebugger.debug("HundredDaysActivity", "photoTag");
			try {
				switch (photoType) {
				case 1:


					businessCardBitmap = CommonUtil.scaleToWidth(
							businessCardBitmap, businessCardView.getWidth());
					if (businessCardBitmap == null) {
						ToastUtil.show(ApplyTasteActivity.this, "提交失败，请重试");
					} else {
						businessCardView.setImageBitmap(businessCardBitmap);
					}
					break;
				case 2:


					idCardBitmap = CommonUtil.scaleToWidth(idCardBitmap,
							idCardView.getWidth());
					idCardView.setImageBitmap(idCardBitmap);
					break;
				case 3:


					handheldIdCardBitmap = CommonUtil.scaleToWidth(
							handheldIdCardBitmap, handheldIdCardView
									.getWidth());
					handheldIdCardView.setImageBitmap(handheldIdCardBitmap);
					break;
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
				ToastUtil.show(ApplyTasteActivity.this, "提交失败，请重试");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(ApplyTasteActivity.this, "提交失败，请重试");
			}

			// Rechecked even after a display error, because the url for this slot may already be
			// set.
			updateSubmitState();
			break;


		// Message 334 is a failed upload, and msg.obj carries the bitmap. Passing it to
		// RetryUploadListener lets the user retry the same image without picking it again.
		case 334:
			LogDebugger.debug("Casey--", "upload failed");
			// msg.obj must be the bitmap that failed; anything else would throw ClassCastException
			// here.
			Bitmap bitmap = (Bitmap) msg.obj;
			// The dialog closes before the alert, so only the retry question is on screen.
			uploadProgress.dismiss();
			uploading = false;
			showAlert("提示", "网络超时",
					"重新上传", "取消", new RetryUploadListener(this, bitmap));
			break;
		}
	}

	@Override
	protected final void hideLoading() {
		// Whenever the base class hides its loading state, the upload dialog closes too.
		super.hideLoading();
		uploadProgress.dismiss();
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 */
	private static int readExifRotation(String path) {
		// Defaults to 0, so an unreadable file, a null path or a mirrored or unknown orientation
		// leaves the image unrotated.
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Example: ORIENTATION_ROTATE_90 yields 90, which rotateBitmap applies as a quarter
			// turn clockwise.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rotation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result. The image is decoded through CommonUtil.decodeUri with 720 as the size
		// argument, then rotated according to EXIF data read from the resolved file path.
		if (requestCode == 2) {

			// No data means the picker was left without a choice; the result is then ignored
			// without a message.
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				// Any exception from decoding, path lookup or rotation ends in the pick-failed
				// toast instead of a crash.
				try {
					Bitmap bitmap = CommonUtil
							.decodeUri(mImageCaptureUri, 720);
					// EXIF needs a file path, so the uri is resolved first; with no path,
					// readExifRotation falls back to 0.
					int rot = readExifRotation(CommonUtil.getPath(ApplyTasteActivity.this,
							mImageCaptureUri));
					if (rot != 0) {
						bitmap = rotateBitmap(bitmap, rot);
					}

					// The bitmap is stored in the field for the current photoType so that
					// handleMessage can scale and show it after the upload. It also gets recycled
					// in onDestroy.
					switch (photoType) {
					case 1:

						businessCardBitmap = bitmap;
						break;
					case 2:

						idCardBitmap = bitmap;
						break;
					case 3:

						handheldIdCardBitmap = bitmap;
						break;
					}

					// uploadBitmap itself rejects a null bitmap with a toast.
					uploadBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(ApplyTasteActivity.this,
							"选取照片失败，请重试");
				}

			}
		} else if (requestCode == 1) {
			// A resultCode of 0 is RESULT_CANCELED, meaning the user backed out of the camera and
			// no file is expected.
			if (resultCode == 0) {
				// Returning here, as the other early returns below also do, skips
				// super.onActivityResult.
				return;
			}
			// Storage is checked again because it may have been unmounted while the camera was
			// open.
			if (isSdcardMounted()) {
				try {
					int rot;
					switch (photoType) {
					case 1:
						businessCardFile = new File(Environment
								.getExternalStorageDirectory(), "bcard_photo.jpg");
						// new File never returns null, so the check that matters is that the file
						// exists and is non-empty. Some cameras ignore EXTRA_OUTPUT and leave
						// nothing at this path.
						if (businessCardFile == null || !businessCardFile.exists()
								|| businessCardFile.length() == 0) {
							ToastUtil.show(ApplyTasteActivity.this, "提交失败，请更换手机重试");
							return;
						}

						// EXIF is read from the file on disk before decoding, because the decoded
						// Bitmap has no orientation data.
						rot = readExifRotation(Environment
								.getExternalStorageDirectory() + "/bcard_photo.jpg");
						// A null decode reaches uploadBitmap's toast, or the NullPointerException
						// catch when a rotation is needed.
						businessCardBitmap = CommonUtil.decodeFile(businessCardFile);


						if (rot != 0) {
							businessCardBitmap = rotateBitmap(
									businessCardBitmap, rot);
						}
						// The same bitmap is kept in the field and uploaded, so the image shown
						// later is the one that was sent.
						uploadBitmap(businessCardBitmap);
						break;
					// Slots 2 and 3 repeat slot 1's steps with their own file name and fields.
					case 2:
						idCardFile = new File(Environment
								.getExternalStorageDirectory(), "idcard_photo.jpg");
						if (idCardFile == null || !idCardFile.exists()
								|| idCardFile.length() == 0) {
							ToastUtil.show(ApplyTasteActivity.this, "提交失败，请更换手机重试");
							return;
						}
						rot = readExifRotation(Environment
								.getExternalStorageDirectory() + "/idcard_photo.jpg");
						idCardBitmap = CommonUtil.decodeFile(idCardFile);


						if (rot != 0) {
							idCardBitmap = rotateBitmap(idCardBitmap, rot);
						}
						uploadBitmap(idCardBitmap);
						break;
					case 3:
						handheldIdCardFile = new File(Environment
								.getExternalStorageDirectory(),
								"withcard_photo.jpg");
						if (handheldIdCardFile == null
								|| !handheldIdCardFile.exists()
								|| handheldIdCardFile.length() == 0) {
							ToastUtil.show(ApplyTasteActivity.this, "提交失败，请更换手机重试");
							return;
						}
						rot = readExifRotation(Environment
								.getExternalStorageDirectory() + "/withcard_photo.jpg");
						handheldIdCardBitmap = CommonUtil
								.decodeFile(handheldIdCardFile);


						if (rot != 0) {
							handheldIdCardBitmap = rotateBitmap(
									handheldIdCardBitmap, rot);
						}
						uploadBitmap(handheldIdCardBitmap);
						break;
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
					ToastUtil.show(ApplyTasteActivity.this, "提交失败，请更换手机重试");
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(ApplyTasteActivity.this, "提交失败，请更换手机重试");
				}

			} else {
				ToastUtil.show(ApplyTasteActivity.this, "未找到存储卡，请更换手机重试！");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This returns either a new rotated bitmap or, if an OutOfMemoryError occurs, the original
	 * unrotated one. The input is recycled only when a new bitmap replaced it, so callers must use
	 * the return value and must not reuse bmp afterwards.
	 */
	private static Bitmap rotateBitmap(Bitmap bmp, int rotation) {
		// postRotate takes degrees; 90 turns a 400×300 image into 300×400.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotatedBitmap = null;
		try {
			// Passing true for filter smooths the resampled pixels of the rotated copy.
			rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			// 内存不足时沿用原图
		}
		if (rotatedBitmap == null) {
			rotatedBitmap = bmp;
		}
		// createBitmap can return bmp itself when nothing changes, so only a distinct input is
		// recycled.
		if (bmp != rotatedBitmap) {
			bmp.recycle();
		}
		return rotatedBitmap;
	}

	@Override
	protected void onDestroy() {
		// The temporary camera files on external storage are deleted when the screen goes away.
		// The file fields are only set on the camera path, so gallery images are never deleted
		// here.
		if (businessCardFile != null && businessCardFile.exists()) {
			businessCardFile.delete();
		}
		if (idCardFile != null && idCardFile.exists()) {
			idCardFile.delete();
		}
		if (handheldIdCardFile != null && handheldIdCardFile.exists()) {
			handheldIdCardFile.delete();
		}
		// The bitmaps are recycled here because they are still shown in the ImageViews until the
		// activity is destroyed.
		if (businessCardBitmap != null) {
			businessCardBitmap.recycle();
			businessCardBitmap = null;
		}
		if (idCardBitmap != null) {
			idCardBitmap.recycle();
			idCardBitmap = null;
		}
		if (handheldIdCardBitmap != null) {
			handheldIdCardBitmap.recycle();
			handheldIdCardBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the panel when it is open. Otherwise the user is asked to confirm
			// leaving, and the key is always consumed.
			if (panelLayout.getVisibility() == View.VISIBLE) {
				// Closed at once, without the animation that hidePanel plays.
				panelLayout.setVisibility(View.GONE);
			} else {

				// ExitDialogListener handles both buttons of the leave prompt.
				showAlert("提示", "申请未完成，是否继续？", "放弃",
						"继续", new ExitDialogListener(this));
			}

			return true;
		}
		// Other keys keep the base behaviour.
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Shows the advisor's profile and lets the name row replace the avatar. The chooser opens the
 * camera or an album, and either result is sent to a 180x180 square crop. The cropped bitmap is
 * saved as a JPEG under Pictures/Noah, announced to the media scanner and uploaded as base64 via
 * fa.upload_avatar. On success the global avatar JSON is updated and a handler message shows the
 * saved local file. photoPath and contentUri carry the saved file from the crop result to the
 * upload and display steps.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.ui.product.BigImageActivity;
import com.elravo.ifa.app.pro.ui.view.RoundImageView;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的基本信息页面
 */
public class MyBaseInfoActivity extends BaseHeadActivity {

	/**
	 * Posted after the avatar upload succeeds and handled in onHandleMessage, which then shows the
	 * local file.
	 */
	private static final int MSG_SEND_CODE_SUCCESS = 1001;
	
	private RoundImageView mPortraitImg;
	/**
	 * Set in the camera branch to the file the camera wrote, and deleted after the crop result is
	 * handled.
	 */
	private File tempFile;
	
	/* 头像文件 */
	private static final String PHOTO_FILE_NAME = "picture_head.jpg";
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_FILE = 2;// 从文件中选择
	/**
	 * The three request codes must differ so onActivityResult can tell camera, album and crop
	 * results apart.
	 */
	public static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Set by addSignatureToGallery to the saved JPEG; the upload reads this path to build the
	 * base64 payload.
	 */
	private String photoPath;
	/**
	 * Uri of the saved JPEG, used as a guard before upload and as the image shown after it.
	 */
	private Uri contentUri;
	/**
	 * Avatar URL taken from the "raw" field of the stored avatar JSON, and passed to
	 * BigImageActivity when the portrait is tapped.
	 */
	private String avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("基本信息");
		initUI();
	}

	private void initUI() {

		mPortraitImg = (RoundImageView) findViewById(R.id.my_head_img);
		// Ifa.faInfo.avatar holds JSON, not a URL; an empty or unparseable value yields "" and no
		// image is loaded.
		avatar = getAvatarFromJson(Ifa.faInfo.avatar);
		if (!TextUtils.isEmpty(avatar)) {
			ImageloaderWrapper.displayImage(avatar, mPortraitImg);
		}
		// onViewClick below handles this id by opening the full-size avatar.
		registerClickView(R.id.my_head_img);
		LinearLayout setting_myname_linear = (LinearLayout) findViewById(R.id.setting_myname_linear);
		// Tapping the name row opens the photo source chooser, not a name editor.
		setting_myname_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
			}
		});
		((TextView) findViewById(R.id.my_name)).setText(Ifa.faInfo.realName);
		((TextView) findViewById(R.id.my_phone)).setText(Ifa.faInfo.tel);

		// 新增三项信息
		// 1：身份证号
		if (TextUtils.isEmpty(Ifa.faInfo.idCardNo)) {
			// Each of the three optional rows is hidden when its field is empty and shown with the
			// value otherwise.
			findViewById(R.id.numberLinear).setVisibility(View.GONE);
		} else {
			findViewById(R.id.numberLinear).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.my_id_number)).setText(Ifa.faInfo.idCardNo);
		}
		// 2：所属机构
		if (TextUtils.isEmpty(Ifa.faInfo.company)) {
			findViewById(R.id.organizationLinear).setVisibility(View.GONE);
		} else {
			findViewById(R.id.organizationLinear).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.my_organization)).setText(Ifa.faInfo.company);
		}
		// 3：所属分司
		if (TextUtils.isEmpty(Ifa.faInfo.companyName)) {
			findViewById(R.id.companyLinear).setVisibility(View.GONE);
		} else {
			findViewById(R.id.companyLinear).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.my_company)).setText(Ifa.faInfo.companyName);
		}
	}

	public void camera() {
		CharSequence[] items = {
				getString(R.string.camera),
				getString(R.string.album) };

		// Index 1 is the album; any other index, including 0, takes the camera path.
		final AlertDialog dlg = new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 这里item是根据选择的方式，
						// 在items数组里面定义了两种方式，拍照的下标为0
						if (item == 1) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							/**
							 * 下面这句还是老样子，调用快速选择框，
							 * 下面选择框里面就会显示所有能够选择图片的应用程序
							 */
							intent.setType("image/*");
							startActivityForResult(intent, PHOTO_REQUEST_FILE);
						} else {
							/**
							 * 调用相机拍照
							 */
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断储存卡是否可以用，可用进行存储
							if (CommonUtil.hasSdcard()) {
								// With storage available, the camera writes the full image to
								// picture_head.jpg at the storage root; otherwise no output file
								// is given, and onActivityResult later shows a toast.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												PHOTO_FILE_NAME)));
							}
							startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
						}
					}
				}).create();
		dlg.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The album result is checked only for non-null data, while the camera result also needs
		 // RESULT_OK.
		 if (requestCode == PHOTO_REQUEST_FILE) {
	            if (data != null) {
	                Uri uri = data.getData();
	                ConverSion(uri);
	            }
	        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
	            if (resultCode == Activity.RESULT_OK) {
	                if (CommonUtil.hasSdcard()) {
	                    // Rebuilds the same path given as EXTRA_OUTPUT, because the camera result
	                    // carries no image when an output file was set.
	                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
	                    ConverSion(Uri.fromFile(tempFile));
	                } else {
	                    Toast.makeText(this, "未找到存储卡", Toast.LENGTH_SHORT).show();
	                }
	            }

	        } else if (requestCode == PHOTO_REQUEST_CUT) {
	            // Any exception in the crop branch is printed and swallowed, so a failed crop
	            // leaves the avatar unchanged.
	            try {
	                // The crop activity returns the bitmap in the "data" extra because ConverSion
	                // set return-data to true.
	                Bitmap bitmap = data.getParcelableExtra("data");
	                
	                /**
	                 * 保存图片，有通知机制
	                 */
	                if (addSignatureToGallery(bitmap)) {
	                	// The upload runs only after the save succeeded and both the saved path
	                	// and Uri are set.
	                	if (contentUri !=null && !TextUtils.isEmpty(contentUri.toString()) && !TextUtils.isEmpty(photoPath)) {
	    	                String baseStr = FileSystemUtil.imageToBase64String(photoPath);
	                		UplaodImg(baseStr);
	                	} 
					}
	                // The bitmap can be recycled here because its JPEG copy is already on disk.
	                bitmap.recycle();
	                /**
	                 * 自动删除
	                 */
	                boolean delete = tempFile.delete();
	                System.out.println("delete = " + delete);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
		// The superclass is called for every request code, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void UplaodImg(String base64Str) {
		// An empty base64 string sends no request.
		if (!TextUtils.isEmpty(base64Str)) {
			final HashMap<String, String> map = new HashMap<String, String>(1);
			map.put("image", base64Str);
			// JSON-RPC call with id "1" to fa.upload_avatar, carrying the single parameter
			// "image".
			final String postData = JsonrpcUtil.getPostData("1", "fa.upload_avatar",map);
			doAsync(new BaseActivity.Request(postData) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					// The progress bar is hidden before the result is checked, so it also
					// disappears when result is null.
					doHideProgressBar();
					Object ret = map.get("result");
					if (ret != null) {
						// The returned avatar JSON is stored in the global info so other screens
						// read the new value; the URL is parsed again for the big-image view.
						Ifa.faInfo.avatar = ret.toString();
						avatar = getAvatarFromJson(Ifa.faInfo.avatar);
						sendMessage(MSG_SEND_CODE_SUCCESS);
					}
				}
			});
		}
	}
	
	private void ConverSion(Uri uri) {

		// The crop request asks for a 1:1 square, 180x180 output returned inline as JPEG; its
		// result comes back as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true); // 输出裁剪的结果
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存头像到"获取到的文件"
	 * @param signature
	 * @return
	 */
	public boolean addSignatureToGallery(Bitmap signature) {
		boolean result = false;
		try {
			// The fixed file name means each new avatar overwrites the previous one in
			// Pictures/Noah.
			File photo = new File(getAlbumStorageDir("Noah"),
					PHOTO_FILE_NAME);

			// photoPath is set before writing, so it already holds the path if saveBitmapToJPG
			// throws.
			photoPath = photo.getPath();

			// An IOException here skips the media scan and leaves the result false, so no upload
			// follows.
			saveBitmapToJPG(signature, photo);

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			contentUri = Uri.fromFile(photo);
			mediaScanIntent.setData(contentUri);
			// The media scanner broadcast makes the saved file visible to gallery apps.
			this.sendBroadcast(mediaScanIntent);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 转化为JPG
	 * @param bitmap
	 * @param photo
	 * @throws IOException
	 */
	public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
		// The bitmap is drawn onto an opaque black canvas because JPEG has no alpha, so
		// transparent crop pixels become black instead of undefined.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bitmap, 0, 0, null);
		OutputStream stream = new FileOutputStream(photo);
		// Quality 100 keeps the most detail; the base64 upload is built from this file.
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		newBitmap.recycle();
		stream.close();
	}

	/**
	 * 获取文件存储目录
	 * @param albumName
	 * @return
	 */
	public File getAlbumStorageDir(String albumName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),albumName);
		// mkdirs also returns false when the directory already exists, so this log appears on
		// every save after the first; the directory is returned either way.
		if (!file.mkdirs()) {
			Log.e("ApplyTasteActivity", "Directory not created");
		}
		return file;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SEND_CODE_SUCCESS:
			// 本地显示下
			if (!TextUtils.isEmpty(contentUri.toString())) {
					ImageloaderWrapper.displayImage(contentUri.toString(),mPortraitImg);
			}
			break;
		default:
			break;
		}
	}
	 /**
	  * Returns "" for null or empty input, invalid JSON or a missing "raw" key, since getString
	  * throws JSONException when the key is absent.
	  */
	 private String getAvatarFromJson(String src) {
	        String ret = "";
	        if (!TextUtils.isEmpty(src)) {
	            try {
	                JSONObject object = new JSONObject(src);
	                ret = object.getString("raw");
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	        return ret;
	    }
	@Override
	public void onViewClick(int id) {
		switch (id) {
		case R.id.my_head_img:
			// Opens the server avatar URL at full size; the extra may be "" when no avatar is set.
			Intent intent = new Intent(this,BigImageActivity.class);
			intent.putExtra("imageurl", avatar);
			startActivity(intent);
			break;
		}
	}
	
}

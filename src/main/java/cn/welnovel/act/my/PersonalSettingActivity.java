/*
 * Lets the user edit a profile (nickname, signature, sex, age group) and replace the avatar, then
 * sends the changes to a web service. onCreate prepares the avatar file and the handler, binds the
 * views, fills them from stored preferences and builds the photo popup. Clicks go through onClick
 * to choice dialogs, text dialogs or the camera and gallery; picked images come back in
 * onActivityResult, are written to mCurrentPhotoFile and uploaded. The save and upload work runs
 * on worker threads that build a JSON request, call HolidayWebServiceHelper.get and report back
 * through handler messages, passing error text in the shared Message field.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.UpdateListener;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;

/**
 * 个人信息设置
 */
public class PersonalSettingActivity extends Activity implements
		View.OnClickListener {
	// 性别
	public static final int FLAG_SEX = 1;
	// 年龄
	public static final int FLAG_AGE = 2;
	// 使用ImageLoader加载
	private ImageLoader loader;
	// 性别Tv
	private TextView sexTv;
	// 年龄Tv
	private TextView ageTv;
	// 图像Iv
	private ImageView userImageIv;
	// 性别Me
	private LinearLayout sex_lay;
	// 年龄Me
	private LinearLayout age_lay;
	// 昵称Tv
	private TextView userNickNameTv;
	// 个性签名
	private EditText personalizedSignatureEt;
	// 昵称更新对话框
	private Dialog updateDialog;
	// 保存更新对话框
	private ProgressDialog progressDialog;
	// 图片选择框
	private PopupWindow popup;
	// 弹出相机的布局
	private RelativeLayout layoutAll = null;
	String filename;
	/**
	 * Set by postimage; the setuptouxiang handlers dismiss it, so they rely on postimage having
	 * shown it first.
	 */
	Dialog dialog;
	// 用户头像文件路径
	private File mCurrentPhotoFile = null;
	// 头像bitmap
	private Bitmap userBitmap;
	// 提示性内容
	private String Message;
	// 数据处理
	private Handler handler;
	// 性别与年龄对话框的选择项目数组
	private String selectArray[];
	// 点击监听器
	private ButtonOnClick buttonOnClick;
	// 性别文字
	private String sexStr;
	// 年龄段文字
	private String ageStr;
	// 个性签名
	private String signStr;
	// 昵称
	private String nickStr;
	// 是否连接网络
	protected boolean netConnection;
	// 性别选项下标
	private int sexIndex = 0;
	// 年龄选项下标
	private int ageIndex = 0;
	private int fontNum = 30;
	// 解除绑定手机对话框
	private Dialog isCancelBindDialog;
	// 头像Bitmap
	private Bitmap bitmap;
	// 保存用户信息错误状态
	private final int SAVE_USER_FAILURE = 22;
	// 保存用户信息成功状态
	private final int SAVE_USER_SUCCESS = 21;

	// 请求代码：相机
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
	// 请求代码：相册
	private final int REQUEST_CODE_CAPTURE_PHOTO = 2;
	// 照片目录
	private File photo_dir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the handler exists before any worker can post to it, views are bound
		// before setViewData writes to them, and initpop needs layoutAll as its anchor.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_setting);
		loader = BMapApiDemoApp.getImageLoader();
		// The photo directory is only created when Config.SDFLAG is set; mkdirs also creates any
		// missing parent directories.
		if (Config.SDFLAG) {
			photo_dir = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/renrenix/UseCamera/");
			if (!photo_dir.exists()) {
				photo_dir.mkdirs();
			}
		}
		// Every new avatar overwrites this same users.jpg, which setupPicture then uploads.
		mCurrentPhotoFile = new File(photo_dir, "users.jpg");
		getHandler();
		findViewById();
		setListener();
		setViewData();
		initpop();
	}

	/**
	 * 控件初始化
	 */
	private void findViewById() {
		userImageIv = (ImageView) findViewById(R.id.userImage);
		userNickNameTv = (TextView) findViewById(R.id.userNickName);
		personalizedSignatureEt = (EditText) findViewById(R.id.edit_text_desc);
		sex_lay = (LinearLayout) findViewById(R.id.sex_lay);
		age_lay = (LinearLayout) findViewById(R.id.age_lay);
		sexTv = (TextView) findViewById(R.id.sexTv);
		ageTv = (TextView) findViewById(R.id.ageTv);
		((TextView) findViewById(R.id.nav_title))
				.setText(R.string.personalSettingTitle);

		// 设置保存按钮的样式
		Button rightBtn = (Button) findViewById(R.id.nav_rightBtn);
		rightBtn.setBackgroundResource(R.drawable.navbtn_rightselect);
		rightBtn.setText("保存");
		rightBtn.setOnClickListener(this);

		Button leftBtn = (Button) findViewById(R.id.nav_leftBtn);
		leftBtn.setOnClickListener(this);

		layoutAll = (RelativeLayout) findViewById(R.id.main_relLay);
		layoutAll.setFocusable(true);
		layoutAll.setFocusableInTouchMode(true);
		// The root layout takes focus so that focus does not start on the signature EditText.
		layoutAll.requestFocus();

	}

	/**
	 * 添加监听
	 */
	private void setListener() {
		sex_lay.setOnClickListener(this);
		age_lay.setOnClickListener(this);
		userNickNameTv.setOnClickListener(this);
		personalizedSignatureEt.setOnClickListener(this);
		userImageIv.setOnClickListener(this);
	}

	/**
	 * 初始化拍照弹出的view
	 */
	private void initpop() {
		View view = getLayoutInflater().inflate(R.layout.popup_paizhao_view,
				null);

		Button paizhaoBtn = (Button) view.findViewById(R.id.btn_paizhao);
		Button tukuBtn = (Button) view.findViewById(R.id.btn_tuku);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

		paizhaoBtn.setOnClickListener(this);
		tukuBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		// The popup spans the full width and wraps its height. The background drawable set next
		// lets touches outside it dismiss it.
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		// 使其聚集
		popup.setFocusable(true);
		// 设置允许在外点击消失
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.anim_menu_bottombar);

	}

	/**
	 * 数据处理
	 */
	private void getHandler() {
		// The handler is created on the UI thread, so handleMessage runs there even when a worker
		// thread sends the message. The progress dialog is dismissed for every message before the
		// switch runs.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 2:
					Config.clearUserPhotoImg();
					break;
				case SAVE_USER_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Result code 3 is returned to the calling activity after a successful save.
					setResult(3);
					finish();
					break;
				case SAVE_USER_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Shows the text a worker thread last stored in the Message field.
					MyToast.showToast(PersonalSettingActivity.this, Message);
					break;
				}
			}
		};
	}

	/**
	 * 设置界面显示数据
	 */
	protected void setViewData() {
		// 昵称
		nickStr = Config.PREFERENCESLOGIN.read("usernick");
		// A missing or empty nickname shows a placeholder string instead.
		if (nickStr == null || "".equals(nickStr))
			userNickNameTv.setText(R.string.inNickName);
		else
			userNickNameTv.setText(nickStr);

		// 用户头像
		String imgUser = UserConfig.getStringToShare(this,"userface");
		
		// An empty stored userface URL shows the bundled default picture; any other value is
		// loaded through ImageLoader.
		if("".equals(imgUser)){
			userImageIv.setImageResource(R.drawable.personal_default);
		}else{
			loader.displayImage(imgUser, userImageIv, BMapApiDemoApp
					.getContext().option(3));
		}
			
		// 个性签名
		signStr = Config.PREFERENCESLOGIN.read("selfinfo");
		// Skips a signature that is null, empty or the literal text "null".
		if (!"".equals(signStr) && signStr != null && !"null".equals(signStr)) {
			personalizedSignatureEt.setText(signStr);
		}
		// 性别
		String sex = Config.PREFERENCESLOGIN.read("usersex");

		// The stored sex is a numeric code. It is parsed into sexIndex, which saveUserInfo sends
		// back.
		if (!TextUtils.isEmpty(sex))
			sexIndex = Integer.parseInt(sex);

		// "1" shows 女; any other value, including a missing one, shows 男.
		if ("1".equals(sex))
			sexStr = "女";
		else
			sexStr = "男";
		sexTv.setText(getResources().getString(R.string.sexTitle) + sexStr);

		// 年龄
		String age = Config.PREFERENCESLOGIN.read("AgeGroup");
		if (!TextUtils.isEmpty(age))
			ageIndex = Integer.parseInt(age);
		// Codes 1 to 5 map to age-range labels, so "3" gives ageIndex 3 and "30-39岁". A missing
		// code shows the lowest range while ageIndex stays 0.
		if ("5".equals(age))
			ageStr = "60岁以上";
		else if ("4".equals(age))
			ageStr = "40-59岁";
		else if ("3".equals(age))
			ageStr = "30-39岁";
		else if ("2".equals(age))
			ageStr = "19-29岁";
		else if ("1".equals(age))
			ageStr = "18岁及以下";
		else
			ageStr = "18岁及以下";

		ageTv.setText(getResources().getString(R.string.ageTitle) + ageStr);
	}

	private void loadImage(ImageView userImageIv, String imgUser) {
		// This must run after layout, because the divisions below need non-zero view sizes.
		int IHeight = userImageIv.getHeight();
		int IWidth = userImageIv.getWidth();
		// 按控件大小采样解码
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgUser, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		int scale = 1;
		int scaleX = width / IWidth;
		// Example: an 800x600 image in a 200x200 view gives scaleX 4 and scaleY 3, so the scale is
		// 4. An 800x200 image gives scaleY 1, which fails both tests, so the scale stays 1.
		int scaleY = height / IHeight;
		// 同时满足缩小(图片的大小大于imageview的大小)
		if (scaleX > scaleY && scaleY > 1)
			scale = scaleX;
		if (scaleY >= scaleX && scaleX > 1)
			scale = scaleY;
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imgUser, opts);
		userImageIv.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_leftBtn:
			finish();
			break;
		case R.id.nav_rightBtn:
			// Saving is attempted only when a network is available; otherwise the tap does
			// nothing.
			if (GetNetworkInfo.getNetwork(PersonalSettingActivity.this)) {
				saveUserInfo();
			}
			break;
		case R.id.userImage:
			// Each tap on the avatar toggles the popup at the bottom of layoutAll.
			if (!popup.isShowing()) {
				popup.showAtLocation(layoutAll, Gravity.BOTTOM, 0, 0);
				popup.update();
			} else {
				popup.dismiss();
			}

			break;
		case R.id.userNickName:
			updateNickName();
			break;
		case R.id.sex_lay:
			showSelectDialog(FLAG_SEX);
			break;
		case R.id.age_lay:
			showSelectDialog(FLAG_AGE);
			break;
		case R.id.btn_paizhao:
			if (Config.SDFLAG) {
				// No output file is passed to the camera, so its result is read from the "data"
				// extra in onActivityResult.
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				startActivityForResult(getImageByCamera,
						REQUEST_CODE_CAPTURE_CAMEIA);
			} else {
				Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
						Toast.LENGTH_LONG).show();
			}
			popup.dismiss();

			break;
		case R.id.btn_tuku:
			// The gallery pick returns the chosen image's Uri in data.getData().
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
			popup.dismiss();
			break;

		case R.id.btn_cancel:
			popup.dismiss();
			break;
		case R.id.personalizedSignature:
			updateSign();
			break;
		}
	}

	/**
	 * 保存个人信息
	 */
	private void saveUserInfo() {
		// trim never returns null, so only an empty signature blocks the save and shows a toast.
		final String text = personalizedSignatureEt.getText().toString().trim();
		if (text == null || "".equals(text)) {
			Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			// The progress dialog is created on the UI thread before the worker starts, so the
			// handler can dismiss it.
			progressDialog = MyProgressDialog.GetDialog(
					PersonalSettingActivity.this, "正在保存");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If building the JSON fails, an empty params string is sent.
					String params = "";
					try {
						JSONObject obj1 = new JSONObject();
						String memberid = Config.PREFERENCESLOGIN
								.read("memberid");
						String pwd = Config.PREFERENCESLOGIN.read("password");
						String phoneText = Config.PREFERENCESLOGIN
								.read("userphone");
						obj1.put("memberid", memberid);
						obj1.put("email", "");
						obj1.put("phone", phoneText);
						obj1.put("pwd", pwd);
						// Sex and age go to the server as the index codes, not as their labels.
						obj1.put("sex", sexIndex + "");
						obj1.put("age", ageIndex + "");
						obj1.put("petname", nickStr);
						obj1.put("info", text);
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "UpdateUser");
						obj.put("Data", obj1);
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(params);

					// An empty response is treated as a failed save.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(SAVE_USER_FAILURE);

					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							// optInt returns 0 when Success is missing, so a missing field also
							// counts as failure.
							int success = obj.optInt("Success");
							if (success == 0) {
								Message = obj.optString("Message");
								handler.sendEmptyMessage(SAVE_USER_FAILURE);
							} else {
								handler.sendEmptyMessage(SAVE_USER_SUCCESS);
								// The accepted values are stored locally so setViewData shows them
								// next time. The nickname is written both to Config preferences
								// and to UserConfig storage.
								Config.PREFERENCESLOGIN.save("usernick",
										userNickNameTv.getText().toString()
												.trim());
								Config.PREFERENCESLOGIN.save("selfinfo", text);
								Config.PREFERENCESLOGIN.save("usersex",
										sexIndex + "");
								Config.PREFERENCESLOGIN.save("AgeGroup",
										ageIndex + "");
								UserConfig.saveToShare(
										PersonalSettingActivity.this, "usernick", userNickNameTv.getText().toString()
										.trim());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(SAVE_USER_FAILURE);
						}
					}
				}
			}).start();
		}

	}

	/**
	 * Preselects the option whose label matches the current sexStr or ageStr, or position 0 if
	 * none matches. A new ButtonOnClick remembers that starting position.
	 */
	private void showSelectDialog(int flag) {
		int titleId = 0;
		int selectedIndex = 0;
		switch (flag) {
		case FLAG_SEX:
			// The position chosen in sex_array becomes sexIndex directly, so the array order must
			// match the stored sex codes.
			selectArray = getResources().getStringArray(R.array.sex_array);
			titleId = R.string.selectSexTitle;
			for (int i = 0; i < selectArray.length; i++) {
				if (selectArray[i].equals(sexStr)) {
					selectedIndex = i;
					break;
				}
			}
			break;
		case FLAG_AGE:
			// Age positions are stored as code index + 1, so position 0 maps to code 1.
			selectArray = getResources().getStringArray(R.array.age_array);
			titleId = R.string.selectAgeTitle;
			for (int i = 0; i < selectArray.length; i++) {
				if (selectArray[i].equals(ageStr)) {
					selectedIndex = i;
					break;
				}
			}
			break;
		default:
			break;
		}
		buttonOnClick = new ButtonOnClick(selectedIndex, flag);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		// dialog参数设置
		builder.setSingleChoiceItems(selectArray, selectedIndex, buttonOnClick);
		// 添加按钮
		builder.setPositiveButton(R.string.common_ok, buttonOnClick);
		builder.setNegativeButton(R.string.common_cancel, buttonOnClick);
		builder.show();
	}

	/**
	 * Updates only the label and ageStr; ButtonOnClick sets ageIndex before calling this.
	 */
	public void updateAge(String age) {
		ageTv.setText(getResources().getString(R.string.ageTitle) + age);
		ageStr = age;
	}

	public void updateSex(String sex) {
		sexTv.setText(getResources().getString(R.string.sexTitle) + sex);
		sexStr = sex;
	}

	/**
	 * The first listener cancels the dialog. The second reads the signature or nickname field,
	 * depending on isPersonalSign, rejects empty text with a toast and otherwise passes the text
	 * to the listener, which is also given itself as the second argument.
	 */
	public void showUpdateDialog(final boolean isPersonalSign, String oldText,
			final UpdateListener listener) {
		updateDialog = MyAlertDialog.getUpdateTextDialog(isPersonalSign,
				PersonalSettingActivity.this, oldText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = null;
						if (isPersonalSign) {
							text = ((EditText) updateDialog
									.findViewById(R.id.personalizedSignature))
									.getText().toString();
						} else
							text = ((EditText) updateDialog
									.findViewById(R.id.update_text)).getText()
									.toString();
						if (text == null || "".equals(text)) {
							MyToast.showToast(getApplicationContext(),
									R.string.updateTextNotNull);
						} else {
							if (listener != null) {
								listener.onUpdateText(text, listener);
							}
						}
					}
				});

	}

	/**
	 * Changes only the view and nickStr; the server gets the new nickname on the next save.
	 */
	private void updateNickName() {
		showUpdateDialog(false, userNickNameTv.getText().toString(),
				new UpdateListener() {
					@Override
					public void onUpdateText(String nick, UpdateListener listener) {
						userNickNameTv.setText(nick);
						nickStr = nick;
						if (updateDialog != null)
							updateDialog.dismiss();
					}
				});
	}

	/**
	 * Changes only the signature field and signStr; saveUserInfo later reads the field itself.
	 */
	private void updateSign() {
		showUpdateDialog(true, personalizedSignatureEt.getText().toString(),
				new UpdateListener() {
					@Override
					public void onUpdateText(String sign,
							UpdateListener listener) {
						personalizedSignatureEt.setText(sign);
						signStr = sign;
						if (updateDialog != null)
							updateDialog.dismiss();
					}
				});
	}

	/**
	 * 
	 * @param view
	 */
	public void postimage(View view) {
		// Shows a dialog at the bottom of the screen; the setuptouxiang handlers below act on its
		// choices and close it.
		dialog = new Dialog(this, R.style.Mdialog);
		View dialogView = getLayoutInflater()
				.inflate(R.layout.setuptouxiang, null);
		dialog.setContentView(dialogView);
		dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialog.show();
	}

	/**
	 * 
	 * @param view
	 */
	public void setuptouxiangpaizhao(View view) {
		// Request code 10 is neither camera nor gallery code in onActivityResult, so the image is
		// taken from the result's extras.
		doTakePhoto();
		dialog.dismiss();
	}

	/**
	 * 
	 * @param view
	 */
	public void setuptouxiangquxiao(View view) {

		dialog.dismiss();
	}

	/**
	 * 
	 * @param view
	 */
	public void setuptouxiangxiangce(View view) {
		// 从相册选取并裁剪
		Intent myIntent = getPhotoPickIntent();
		// Request code 20 also falls through to the extras path of onActivityResult, which expects
		// the cropped bitmap returned by return-data.
		startActivityForResult(myIntent, 20);

		dialog.dismiss();
	}

	protected void doTakePhoto() {
		// 启动系统拍照程序
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		startActivityForResult(getImageByCamera, 10);
	}

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		// Asks for a square 80x80 crop and for the bitmap to be returned inside the result instead
		// of as a Uri.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);

		return intent;
	}

	/**
	 * 启动相机 相册后的返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			// Only codes 1 and 2 read a Uri; codes 10 and 20 leave uri null and go to the extras
			// branch.
			if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
				uri = data.getData();
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
				uri = data.getData();
			}
			// 没有Uri时从返回的数据中取图片
			if (uri == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The bitmap comes back under the "data" extra. It is saved to users.jpg and
					// its path is stored under "imgUser".
					Bitmap photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
					if (photo != null) {
						userImageIv.setImageBitmap(photo);
						try {
							saveBitmap(photo, mCurrentPhotoFile);
							UserConfig.saveToShare(this, "imgUser",
									mCurrentPhotoFile.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
							// A failed write returns here, so nothing is uploaded.
							return;
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
					// A result with no extras shows a toast and skips the upload.
					return;
				}
			} else {
				// 通过Uri读取图片
				Bitmap bitmap = getSmallBitmap(getRealFilePath(this, uri));
				// When decoding yields null, nothing is written, but the upload below still runs
				// with the file's current contents.
				if (bitmap != null) {
					userImageIv.setImageBitmap(bitmap);
					try {
						saveBitmap(bitmap, mCurrentPhotoFile);
						UserConfig.saveToShare(this, "imgUser",
								mCurrentPhotoFile.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
			// 开线程传递图片数据
			setupPicture();
		}

	}

	/**
	 * Returns null if MediaStore throws for any reason.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 将bitmap保存到文件
	 * 
	 * @throws IOException
	 */
	public void saveBitmap(Bitmap mBitmap, File f) throws IOException {
		// Writes JPEG at quality 70 and replaces the file's contents. A false result from compress
		// and any other error all surface as IOException carrying the error text. The stream is
		// closed in finally even when compress fails.
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
					out.flush();
				} else {
					throw new IOException("compress failed");
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * 设置图片到服务器
	 */
	public void setupPicture() {
		// Uploads the file on a worker thread and shows no progress dialog. A stored userid of
		// null is sent as "0".
		if (mCurrentPhotoFile != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String uidString = null;
					if (Config.PREFERENCESLOGIN.read("userid") == null) {
						uidString = "0";
					} else
						uidString = Config.PREFERENCESLOGIN.read("userid");

					String base64Str = StrUtil.FileToBase64(mCurrentPhotoFile);
					String params = "";
					try {
						JSONObject obj1 = new JSONObject();
						obj1.put("uid", uidString);
						obj1.put("imgdata", base64Str);
						obj1.put("imgext", "jpg");
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "UserFaceUpload");
						obj.put("Data", obj1);
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String result = HolidayWebServiceHelper.get(params);
					// An empty response sends no message, so the user sees nothing.
					if (!"".equals(result)) {
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							int success = obj.optInt("Success");
							if (success == 0) {
								Message = obj.optString("Message");
								handler.sendEmptyMessage(SAVE_USER_FAILURE);
							} else {
								// The Data field is itself read as a JSON string and parsed again
								// to get UserFace.
								JSONObject object = new JSONObject(obj
										.optString("Data"));
								// The new avatar URL is kept in three places: the static
								// UserConfig.USER_FACE, Config preferences and UserConfig's
								// "userface" entry, which setViewData reads.
								UserConfig.USER_FACE = object
										.optString("UserFace");

								Config.PREFERENCESLOGIN.save("userface",
										object.optString("UserFace"));
								UserConfig.saveToShare(PersonalSettingActivity.this, "userface", UserConfig.USER_FACE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(SAVE_USER_FAILURE);
						}

					}

				}
			}).start();

		}
	}

	/**
	 * 通过数据库查询获取数据，该方法主要用来获取URI的真实路径
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		// A null Uri returns null. A Uri without a scheme, or with a file scheme, returns its
		// path. A content Uri returns the DATA column of the first row. Any other scheme, an empty
		// cursor or a missing column returns null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 采样压缩图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// A first pass reads only the bounds, then a second pass decodes with a sample size aimed
		// at a 54dp square avatar.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int scale = 1;
		int width = options.outWidth;
		int height = options.outHeight;

		int IVWidth_Height = DensityUtil.dip2px(BMapApiDemoApp.context, 54);
		int scaleX = width / IVWidth_Height;
		int scaleY = height / IVWidth_Height;
		// Example: with a 108-pixel target, a 1080x720 image gives scaleX 10 and scaleY 6, so the
		// scale is 10. The decoder rounds that down to the power of two, 8.
		if (scaleX > scaleY && scaleY > 1)
			scale = scaleX;
		if (scaleY >= scaleX && scaleX > 1)
			scale = scaleY;

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);

	}

	/**
	 * Tracks the highlighted item of a choice dialog and applies it only when OK is pressed and
	 * the item differs from the one first shown; Cancel changes nothing.
	 */
	private class ButtonOnClick implements android.content.DialogInterface.OnClickListener {
		private int index; // 从0开始
		private int flag; // 对话框类型

		private int defaultIndex; // 初始选中项

		public ButtonOnClick(int index, int flag) {
			this.index = index;
			this.flag = flag;
			this.defaultIndex = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// List taps arrive with which >= 0; button presses arrive as negative constants.
			// Tapping the already-highlighted item matches neither test, so nothing happens.
			if (which >= 0 && which != index)
				index = which;
			else if (which == DialogInterface.BUTTON_POSITIVE) {
				// Example: an age dialog that opened at position 2, where the user then taps
				// position 3 and presses OK, sets ageIndex to 4 and shows selectArray[3].
				if (index != defaultIndex) {
					switch (flag) {
					case FLAG_SEX:
						sexIndex = index;
						updateSex(selectArray[index]);
						break;
					case FLAG_AGE:
						ageIndex = index + 1;
						updateAge(selectArray[index]);
						break;
					default:
						break;
					}
				}
			}
		}
	}

}

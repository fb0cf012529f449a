/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, real name, sex, ID
 * number and region. initData fills the screen from values kept by UserConfig, and each successful
 * server update writes its new value back there. The nickname, real name and ID number are edited
 * in UserEditInfoActivity, and the toEditText flag makes onResume reload the screen when that
 * screen closes. Picking a picture, loading provinces and Base64-encoding the photo run off the UI
 * thread, then post a message to mHandler so that the dialogs and the upload start back on the
 * main thread. Each choice is shown in a bottom popup that dims the window while it is open.
 */
package smartcity.mineui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.mineui.bean.ProvinceBean;
import smartcity.mineui.bean.ProvinceBean.City;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.StringUtils;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.StringCallback;
import smartcity.util.saop.SystemBuilder;
import smartcity.util.sqlite.RegionDbHelper;
import smartcity.view.WheelPicker.WheelPicker;

/**
 *
 *    个人资料
 */
public class UserInfoUpdateActivity extends Activity implements View.OnClickListener{
    /**
     * 昵称,实名,身份证号
     */
    private TextView mTvNickName, mTvRealName, mTvSex, mTvIDNumber, mTvRegion;
    /**
     * 头像
     */
    private ImageView mIvIcon;
    /**
     * 当前拍照拿到的文件
     */
    private File mCurrentPhotoFile;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a camera
     * capture (1) from a gallery pick (2).
     */
    private final int REQUEST_CODE_CAPTURE_CAMERA = 1;
    private final int REQUEST_CODE_CAPTURE_PHOTO = 2;
    /**
     * Set only when Config.SDFLAG is true; if it was never set, checkSaveFileAndCreate builds the
     * photo file with a null parent directory.
     */
    private File photoDir;
    /**
     * Camera/gallery chooser, built once by initPop and reused; its buttons are handled in this
     * activity's onClick.
     */
    private PopupWindow popup;
    /**
     * 当前的性别,0:男,1:女
     */
    private int mCurrentSex;
    /**
     * 选择性别对话框
     */
    private AlertDialog chooseSexDialog;

    /**
     * The order matters: views must be found before initData writes into them, and mHandler must
     * exist before any click starts a worker thread that posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_upadte);
        findChildrenView();
        initData();
        getHandler();
    }

    /***
     * 查找相关子view
     */
    private void findChildrenView() {
        // The back button and every profile row use this activity as their listener, so all clicks
        // go through the single switch in onClick.
        findViewById(R.id.backbtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.nav_title_tv)).setText("个人资料");
        mIvIcon = (ImageView) findViewById(R.id.iv_user_info_icon);
        mTvNickName = (TextView) findViewById(R.id.tv_user_info_nickname);
        mTvRealName = (TextView) findViewById(R.id.tv_user_info_real_name);
        mTvSex = (TextView) findViewById(R.id.tv_user_info_sex);
        mTvIDNumber = (TextView) findViewById(R.id.tv_user_info_IDNumber);
        mTvRegion = (TextView) findViewById(R.id.tv_user_info_region);

        findViewById(R.id.ll_user_icon_item).setOnClickListener(this);
        findViewById(R.id.ll_user_nickname_item).setOnClickListener(this);
        findViewById(R.id.ll_user_real_name_item).setOnClickListener(this);
        findViewById(R.id.ll_user_sex_item).setOnClickListener(this);
        findViewById(R.id.ll_user_IDNumber_item).setOnClickListener(this);
        findViewById(R.id.ll_user_region_item).setOnClickListener(this);
    }

    /**
     * Reloads the profile only when returning from UserEditInfoActivity, so that an edited
     * nickname, real name or ID number shows up; other resumes keep the current views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (toEditText) {
            initData();
            toEditText = false;
        }
    }

    /**
     * Set just before UserEditInfoActivity is launched and cleared in onResume after the reload.
     */
    private boolean toEditText = false;

    /***
     * 初始填充数据
     */
    private void initData() {
        ImageLoader imageLoader = BMapApiDemoApp.getImageLoader();
        // An empty stored face URL shows the bundled default avatar; otherwise the image is loaded
        // from that URL.
        String imgUser = UserConfig.getStringToShare(this, "userface");
        if ("".equals(imgUser)) {
            mIvIcon.setImageResource(R.drawable.mine_default_avatar);
        } else {
            imageLoader.displayImage(imgUser, mIvIcon);
        }
        String username = UserConfig.getStringToShare(getBaseContext(), "username");
        String nickStr = UserConfig.getStringToShare(this, "usernick");
        if (!"".equals(nickStr)) {
            mTvNickName.setText(nickStr);
        } else if (!"".equals(username)) {
            // With no nickname stored, the login name is shown masked: characters 3 to 6 become
            // "****", so an 11-digit name 13812345678 shows as 138****5678.
            mTvNickName.setText(username.substring(0, 3) + "****" + username.substring(7));
        }else{
            mTvNickName.setText(R.string.inNickName);
        }
        String trueName = UserConfig.getStringToShare(this, "trueName");
        if (!"".equals(trueName)) {
            // A stored real name that passes StringUtils.isMobileNo is not shown, so the field
            // stays as laid out.
            if (!StringUtils.isMobileNo(trueName)) {
                mTvRealName.setText(trueName);
            }
        }
        // Only "0" and "1" set mCurrentSex; any other or empty value leaves it at its default of 0
        // and leaves the sex label untouched.
        String usersex = UserConfig.getStringToShare(this, "usersex");
        if (!"".equals(usersex)) {
            if ("1".equals(usersex)) {
                mCurrentSex = 1;
                mTvSex.setText("女");
            } else if ("0".equals(usersex)) {
                mCurrentSex = 0;
                mTvSex.setText("男");
            }
        }
        String idNumber = UserConfig.getStringToShare(this, "IDNumber");
        if (!"".equals(idNumber)) {
            mTvIDNumber.setText(idNumber);
        }

        // Shown as "province city", or just the province when no city name is stored; both names
        // come from UserConfig.
        String provinceName = UserConfig.getStringToShare(this, "provinceName");
        String cityName = UserConfig.getStringToShare(this, "cityName");
        String region = provinceName;
        if (!"".equals(cityName)) {
            region += " " + cityName;
        }
        mTvRegion.setText(region);
    }

    /**
     * Runs on the main thread after setupPicture's worker has put the Base64 JPEG in
     * mPotoFile2Str; an empty string means the encoding gave nothing, and only a log line is
     * written.
     */
    private void submitUserPhoto() {
        if (!TextUtils.isEmpty(mPotoFile2Str)) {
            String userid = UserConfig.getStringToShare(this, "userId");
            // An empty stored user id is sent as "0".
            if ("".equals(userid)) {
                userid = "0";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", userid);
            params.put("imgdata", mPotoFile2Str);
            params.put("imgext", "jpg");
            // Sends the encoded image with the "jpg" extension to the UserFaceUpload method; the
            // progress dialog opened by setupPicture is closed on exception, on an unusable
            // network and on finish.
            new SystemBuilder().moduleMethod("UserFaceUpload").params(params).netWorkChecker(new NetWorkCheckerImpl(false, this)).build().execute(new StringCallback() {

                @Override
                public void onBefore(RequestBuilder request) {
                    super.onBefore(request);
                }

                @Override
                public void onException(Exception e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void networkInvalid(int flag) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(BaseResultBean baseResultBean, String response, PageInfo pageInfo) {
                    // Here success is checked as getSuccess() == 1, while the sex and region
                    // updates treat getSuccess() == 0 as the failure case.
                    if (baseResultBean.getSuccess() == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The returned UserFace URL is stored under "userface", the key
                            // initData reads, so the new avatar URL is used on the next reload; a
                            // response that is not JSON leaves the stored URL unchanged.
                            UserConfig.USER_FACE = jsonObject.optString("UserFace");
                            UserConfig.saveToShare(UserInfoUpdateActivity.this,"userface", UserConfig.USER_FACE);
                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(UserInfoUpdateActivity.this, baseResultBean.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }else {
            Log.e(UserInfoUpdateActivity.class.getSimpleName(), "压缩图片失败!");
        }
    }

    /**
     * Sex chooser popup, built once by showSelectSexPop and reused.
     */
    private PopupWindow sexPop;
    /**
     * Shared by the photo upload and the sex and region updates; setupPicture makes a new dialog,
     * while showLoadingDialog reuses whichever dialog the field already holds.
     */
    private ProgressDialog progressDialog;

    /**
     * Handles both the profile rows and the camera/gallery/cancel buttons inside the chooser
     * popup, because initPop registers this activity on those buttons as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.ll_user_icon_item:
                initPop();
                break;
            case R.id.ll_user_nickname_item:
                // Each of the three text edits opens the same editor screen, told which field to
                // edit by the "type" extra: 1 nickname, 2 real name, 3 ID number.
                toEditText = true;
                Intent nickIntent = new Intent(this, UserEditInfoActivity.class);
                nickIntent.putExtra("type", 1);
                startActivity(nickIntent);
                break;
            case R.id.ll_user_real_name_item:
                toEditText = true;
                Intent realName = new Intent(this, UserEditInfoActivity.class);
                realName.putExtra("type", 2);
                startActivity(realName);
                break;
            case R.id.ll_user_sex_item:
                showSelectSexPop();
                break;
            case R.id.ll_user_IDNumber_item:
                toEditText = true;
                Intent IDNumber = new Intent(this, UserEditInfoActivity.class);
                IDNumber.putExtra("type", 3);
                startActivity(IDNumber);
                break;
            case R.id.ll_user_region_item:
                getProvinces();
                break;
            case R.id.btn_paizhao:
                // The camera is launched only when Config.SDFLAG is set; otherwise a toast asks
                // for an SD card.
                if (Config.SDFLAG) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
                // The chooser closes after every choice, which also restores the window alpha
                // through its dismiss listener.
                popup.dismiss();
                break;
            case R.id.btn_tuku:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
                popup.dismiss();
                break;
            case R.id.btn_cancel:
                popup.dismiss();
                break;
        }
    }

    /**
     * 选择相机还是图库
     */
    private void initPop() {
        // The popup view and its listeners are built on the first call only.
        if (popup == null) {
            View popview = LayoutInflater.from(this).inflate(R.layout.popup_paizhao_view, null);
            Button btn_paizhao = (Button) popview.findViewById(R.id.btn_paizhao);
            Button btn_tuku = (Button) popview.findViewById(R.id.btn_tuku);
            Button btn_cancel = (Button) popview.findViewById(R.id.btn_cancel);
            btn_paizhao.setOnClickListener(this);
            btn_tuku.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            popup = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            popup.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));

            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setAnimationStyle(R.style.anim_menu_bottombar);
            // Undoes the dimming applied when the popup is shown, whether it is closed by a
            // button, an outside touch or the back key.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
        // Dims the activity to half opacity and shows the popup at the bottom; a call while it is
        // already showing does nothing.
        if (!popup.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            popup.showAtLocation(mIvIcon, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Written on the worker thread in setupPicture and read on the main thread in submitUserPhoto;
     * the MSG_ENCRYPTION_FILE message is sent only after the write.
     */
    private String mPotoFile2Str;
    /**
     * Message codes for mHandler: 202 follows the photo encoding, 203 follows the province load.
     */
    private final int MSG_ENCRYPTION_FILE = 202;
    private final int MSG_GET_PROVINCE = 203;
    private Handler mHandler;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread from onCreate, so both message cases run their UI work on the main thread.
     */
    private void getHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ENCRYPTION_FILE:
                        submitUserPhoto();
                        break;
                    case MSG_GET_PROVINCE:
                        showRegionPop();
                        break;
                }
            }
        };
    }

    /**
     * 选择完的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Both request codes first try the Uri in the result
        // Intent; data is assumed non-null when the result is OK.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
                uri = data.getData();
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
                uri = data.getData();
            }

            // With no Uri, the Bitmap in the "data" extra is used instead; no extras at all shows
            // an "error" toast and stops before any upload.
            if (uri == null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                    return;
                }
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap != null) {
                    mIvIcon.setImageBitmap(bitmap);
                    try {
                        checkSaveFileAndCreate();
                        saveBitmap(bitmap, mCurrentPhotoFile);
                        // The saved file path is kept under "imgUser", a key apart from the
                        // "userface" URL that initData reads.
                        UserConfig.saveToShare(this, "imgUser", mCurrentPhotoFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }

            } else {
                // The Uri is turned into a file path and decoded at a reduced size, and that
                // decoded Bitmap, not the picked file, is saved to mCurrentPhotoFile and uploaded.
                checkSaveFileAndCreate();
                String file = getRealFilePath(UserInfoUpdateActivity.this, uri);
                final Bitmap bitmap = getSmallBitmap(file);
                if (bitmap != null) {
                    mIvIcon.setImageBitmap(bitmap);
                    try {
                        saveBitmap(bitmap, mCurrentPhotoFile);
                        UserConfig.saveToShare(this, "imgUser", mCurrentPhotoFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            // Runs for every accepted result whose picture was saved. If the thumbnail was missing on
            // the very first pick, mCurrentPhotoFile is still null and nothing is uploaded.
            setupPicture();
        }
    }

    /**
     * Creates the photo File once; later pictures overwrite the same users.jpg, so every upload
     * reads the file from mCurrentPhotoFile.
     */
    private void checkSaveFileAndCreate() {
        if (mCurrentPhotoFile == null) {
            if (Config.SDFLAG) {
                photoDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "renrenix" + "/" + "UseCamera" + "/");
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
            }
            // If SDFLAG was false and photoDir was never set, the parent is null and java.io.File
            // resolves "users.jpg" as a relative path.
            mCurrentPhotoFile = new File(photoDir, "users" + ".jpg");
        }
    }

    /**
     * Writes bm to file as JPEG at quality 70, and closes the stream in every case.
     */
    public void saveBitmap(Bitmap bm, File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the Bitmap cannot be encoded; that is turned into an
            // IOException so the callers' catch blocks stop before setupPicture.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
            } else {
                throw new IOException("compress failed");
            }
        } catch (Exception e) {
            // Every failure, including the compress-failed IOException thrown just above, is
            // wrapped again, so callers get one IOException whose cause holds the first error.
            throw new IOException(e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Decodes the image at a reduced scale: a bounds-only pass reads the size, a divisor is worked
     * out from a 54dp target, and a second pass decodes with it.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode only fills outWidth and outHeight and returns
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // The target edge is 54dp in pixels; at a density of 2 that is 108 px.
        int dpm =DensityUtil.dip2px(BMapApiDemoApp.context,54);
        int vWidth = width / dpm;
        int vHeight = height / dpm;

        // The larger of the two ratios becomes the sample size, but only when the smaller one is
        // above 1. With a 108 px target, 4000x3000 gives 37 and 27, so 37 is used, and the decoder
        // may round it down to a power of two; 200x4000 gives 1 and 37, neither branch applies,
        // and the full size is decoded.
        if (vWidth > vHeight && vHeight > 1) {
            inSampleSize = vWidth;
        } else if (vHeight >= vWidth && vWidth > 1) {
            inSampleSize = vHeight;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * 获取真实的文件路径
     *
     * @param context
     * @param contentUri
     * @return
     */
    public static String getRealFilePath(final Context context, final Uri contentUri) {
        // A Uri with no scheme or the file scheme gives its path directly; a content Uri is looked
        // up in the MediaStore DATA column; any other scheme, a null cursor or an empty result
        // gives null.
        if (null == contentUri)
            return null;
        final String scheme = contentUri.getScheme();
        String data = null;
        if (scheme == null)
            data = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is asked for, and the cursor is closed after its first row has
            // been read.
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Does nothing when mCurrentPhotoFile was never created; otherwise it shows a progress dialog
     * and starts the encode-then-upload chain.
     */
    public void setupPicture() {
        if (mCurrentPhotoFile != null) {
            progressDialog = MyProgressDialog.GetDialog(this, "正在更新资料..");
            progressDialog.show();
            // The file is Base64-encoded on a worker thread, and the message to mHandler brings
            // control back to the main thread for submitUserPhoto.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPotoFile2Str = StrUtil.FileToBase64(mCurrentPhotoFile);
                    mHandler.sendEmptyMessage(MSG_ENCRYPTION_FILE);
                }
            }).start();
        }
    }

    /**
     * The popup is built once; the male button starts enabled only when the current sex is female
     * and the female button only when it is not, so only the opposite choice can be tapped.
     */
    private void showSelectSexPop() {
        if (sexPop == null) {
            View popview = LayoutInflater.from(this).inflate(R.layout.popup_select_sex_view, null);
            final Button btnMale = (Button) popview.findViewById(R.id.bt_sex_male);
            final Button btnFemale = (Button) popview.findViewById(R.id.btn_sex_female);
            btnFemale.setEnabled(mCurrentSex != 1);
            btnMale.setEnabled(mCurrentSex == 1);
            // The cancel button shares the listener but matches no case, so tapping it only
            // dismisses the popup.
            Button btCommit = (Button) popview.findViewById(R.id.btn_sex_cancel);
            OnClickListener sexClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first; a chosen sex then flips the enabled buttons for the
                    // next opening and is sent by updateSex.
                    sexPop.dismiss();
                    switch (v.getId()) {
                        case R.id.bt_sex_male:
                            mCurrentSex = 0;
                            btnMale.setEnabled(false);
                            btnFemale.setEnabled(true);
                            updateSex();
                            break;

                        case R.id.btn_sex_female:
                            mCurrentSex = 1;
                            btnMale.setEnabled(true);
                            btnFemale.setEnabled(false);
                            updateSex();
                            break;
                    }
                }
            };
            btnMale.setOnClickListener(sexClickListener);
            btnFemale.setOnClickListener(sexClickListener);
            btCommit.setOnClickListener(sexClickListener);
            sexPop = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            sexPop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
            sexPop.setFocusable(true);
            sexPop.setOutsideTouchable(true);
            sexPop.setAnimationStyle(R.style.anim_menu_bottombar);
            sexPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
        if (!sexPop.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            sexPop.showAtLocation(mIvIcon, Gravity.BOTTOM, 0, 0);
        }
    }

    /***
     * 显示更新性别的对话框
     */
    private void showSelectDialog() {
        if (chooseSexDialog == null) {
            chooseSexDialog = new AlertDialog.Builder(this).create();
            chooseSexDialog.show();
            chooseSexDialog.getWindow().setContentView(R.layout.view_choose_sex);
            final CheckBox cbFemale = (CheckBox) chooseSexDialog.getWindow().findViewById(R.id.cb_sex_female);
            final CheckBox cbMale = (CheckBox) chooseSexDialog.getWindow().findViewById(R.id.cb_sex_male);
            cbFemale.setChecked(mCurrentSex == 1);
            cbMale.setChecked(mCurrentSex != 1);
            OnClickListener sexClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cb_sex_male) {
                        if (mCurrentSex != 0) {
                            mCurrentSex = 0;
                            cbFemale.setChecked(false);
                            cbMale.setChecked(true);
                            chooseSexDialog.dismiss();
                            updateSex();
                        }
                    } else {
                        if (mCurrentSex != 1) {
                            mCurrentSex = 1;
                            cbMale.setChecked(false);
                            cbFemale.setChecked(true);
                            chooseSexDialog.dismiss();
                            updateSex();
                        }
                    }
                }
            };
            cbFemale.setOnClickListener(sexClickListener);
            cbMale.setOnClickListener(sexClickListener);
        } else {
            chooseSexDialog.show();
        }
    }

    /***
     * 更新性别
     */
    private void updateSex() {
        // Sends the new sex code (0 male, 1 female) with the stored member id to UpdateUser; the
        // label and stored value change only after the server accepts it.
        new SystemBuilder().needPageInfo(false).netWorkChecker(new NetWorkCheckerImpl(false, this))
                .moduleMethod("UpdateUser").addParameter("sex", String.valueOf(mCurrentSex))
                .addParameter("memberid", UserConfig.getStringToShare(this, "memberid")).build().execute(new StringCallback() {
            @Override
            public void onBefore(RequestBuilder request) {
                showLoadingDialog();
            }

            @Override
            public void onException(Exception e) {
                hideLoadingDialog();
                Toast.makeText(UserInfoUpdateActivity.this, "修改性别失败,请稍后再试!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkInvalid(int flag) {
                hideLoadingDialog();
                Toast.makeText(UserInfoUpdateActivity.this, R.string.network_disable_hint, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseResultBean baseResultBean, String response, PageInfo pageInfo) {
                // On failure mCurrentSex already holds the new value while the label and the
                // stored "usersex" keep the old one.
                if (baseResultBean.getSuccess() == 0) {
                    Toast.makeText(UserInfoUpdateActivity.this, baseResultBean.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    mTvSex.setText(mCurrentSex == 0 ? "男" : "女");
                    UserConfig.saveToShare(UserInfoUpdateActivity.this, "usersex", String.valueOf(mCurrentSex));
                }
            }
        });
    }

    /***
     * 更新管委会区域选中的弹出框
     */
    private PopupWindow regionPop;
    /**
     * Region picker state: provinces is loaded by getProvinces, cities follows the selected
     * province, and the two selections are read later by updateRegion.
     */
    private List<ProvinceBean> provinces;
    private WheelPicker wpCities;
    private List<City> cities;
    /**
     * Both stay null until the user moves a wheel; updateRegion falls back to the first entries.
     */
    private ProvinceBean mSelectProvince;
    private City mSelectCity;

    /**
     * Called from the handler after getProvinces has filled provinces, so the first province can
     * be read when the popup is first built.
     */
    private void showRegionPop() {
        if (regionPop == null) {
            View popview = LayoutInflater.from(this).inflate(R.layout.pop_region_select, null, false);
            WheelPicker wpProvince = (WheelPicker) popview.findViewById(R.id.wv_region_province);
            wpProvince.setData(provinces);
            // Moving the province wheel swaps the city wheel's data for that province's cities;
            // mSelectCity is not cleared here.
            wpProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    mSelectProvince = (ProvinceBean) data;
                    cities = mSelectProvince.getCities();
                    wpCities.setData(cities);
                }
            });
            wpCities = (WheelPicker) popview.findViewById(R.id.wv_region_cities);
            // Before the user touches the province wheel, the city wheel shows the first
            // province's cities.
            ProvinceBean provinceBean = provinces.get(0);
            cities = provinceBean.getCities();
            //初始数据
            wpCities.setData(cities);
            wpCities.setSelectedItemPosition(0);
            wpCities.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    mSelectCity = (City) data;
                }
            });
            // Confirming closes the popup and sends the current selections through updateRegion.
            popview.findViewById(R.id.btn_region_commit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    regionPop.dismiss();
                    updateRegion();
                }
            });

            regionPop = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            regionPop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
            regionPop.setFocusable(true);
            regionPop.setOutsideTouchable(true);
            regionPop.setAnimationStyle(R.style.anim_menu_bottombar);
            regionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
        if (!regionPop.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            regionPop.showAtLocation(mIvIcon, Gravity.BOTTOM, 0, 0);
        }
    }

    /***
     * 更新地址区域
     */
    private void updateRegion() {
        // Missing selections fall back to the first province and, when it has cities, to the first
        // city. A city whose parent code does not match the province is dropped. For example,
        // choosing city a1 of province A and then moving to province B without touching the city
        // wheel sends B with no city.
        if (mSelectProvince == null) {
            mSelectProvince = provinces.get(0);
        }
        String provinceCode = mSelectProvince.getCode();
        if (cities != null && cities.size() > 0 && mSelectCity == null) {
            mSelectCity = cities.get(0);
        }
        if (mSelectCity != null) {
            if (!mSelectCity.getParent().equals(mSelectProvince.getCode())) {
                mSelectCity = null;
            }
        }

        // A request is sent only when no city is selected or the selected city's code differs from
        // the stored "cityCode"; choosing the city already saved sends nothing and changes nothing
        // on screen.
        String savedCityCode = UserConfig.getStringToShare(this, "cityCode");
        if (mSelectCity == null || !savedCityCode.equals(mSelectCity.getCode())) {
            String cityCode = "";
            HashMap<String, Object> params = new HashMap<>();
            params.put("province", provinceCode);
            if (mSelectCity != null) {
                cityCode = mSelectCity.getCode();
                params.put("city", cityCode);
            }
            new SystemBuilder().needPageInfo(false).netWorkChecker(new NetWorkCheckerImpl(false, this))
                    .moduleMethod("UpdateUser").params(params).addParameter("memberid",
                    UserConfig.getStringToShare(this, "memberid")).build().execute(new StringCallback() {

                @Override
                public void onBefore(RequestBuilder requestBuilder) {
                    showLoadingDialog();
                }

                @Override
                public void onException(Exception e) {
                    hideLoadingDialog();
                    Toast.makeText(UserInfoUpdateActivity.this, "所在地!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void networkInvalid(int flag) {
                    hideLoadingDialog();
                    Toast.makeText(UserInfoUpdateActivity.this, R.string.network_disable_hint, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish() {
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(BaseResultBean baseResultBean, String response, PageInfo pageInfo) {
                    // On success the label shows the short province name, with the city's short
                    // name after a space when one is selected, and both codes are stored, with an
                    // empty city code when no city was sent.
                    if (baseResultBean.getSuccess() == 0) {
                        Toast.makeText(UserInfoUpdateActivity.this, baseResultBean.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        String provinceName = mSelectProvince.getShortName();
                        String cityName = "";
                        String cityCode = "";
                        if (mSelectCity != null) {
                            cityCode = mSelectCity.getCode();
                            cityName = mSelectCity.getShortName();
                            provinceName += " " + cityName;
                        }
                        mTvRegion.setText(provinceName);
                        // Stores both codes and passes them to UserConfig.saveRegionByCode.
                        UserConfig.saveToShare(UserInfoUpdateActivity.this, "provinceCode", mSelectProvince.getCode());
                        UserConfig.saveToShare(UserInfoUpdateActivity.this, "cityCode", cityCode);
                        UserConfig.saveRegionByCode(UserInfoUpdateActivity.this, mSelectProvince.getCode(), cityCode);
                    }
                }
            });
        }
    }

    /**
     * Every tap on the region row reads the provinces from the local region database on a new
     * thread, then posts MSG_GET_PROVINCE so showRegionPop runs on the main thread.
     */
    private void getProvinces() {
        new Thread() {
            @Override
            public void run() {
                RegionDbHelper regionDbHelper = new RegionDbHelper(UserInfoUpdateActivity.this);
                provinces = regionDbHelper.getProvinces();
                mHandler.sendEmptyMessage(MSG_GET_PROVINCE);
            }
        }.start();
    }

    /**
     * Reuses the dialog in progressDialog when there is one, so it may be the one setupPicture
     * made, with its own text.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.GetDialog(this, "正在更新数据..");
        }
        progressDialog.show();
    }

    /**
     * Safe to call before any dialog exists; the sex and region callbacks call it on exception, on
     * an unusable network and on finish.
     */
    private void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}

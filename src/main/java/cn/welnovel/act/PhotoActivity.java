/*
 * Shows a grid of photos, taken from the launching intent and, in scenic mode, also fetched from a
 * web service. onCreate reads the extras, stores the screen size in ConfigP, builds the
 * main-thread handler and starts a background task. The task saves each photo's large or normal
 * image through FileUtil, collects the saved paths, then posts a success or failure code to the
 * handler. The handler builds the adapter, dismisses the progress dialog and shows or hides the
 * empty-state text. Tapping a cell opens SinglePhotoActivity with every saved path and the tapped
 * position.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.MyPhotoAdapter;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.global.Config;
import cn.welnovel.global.ConfigP;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.DeviceTools;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends Activity {
    
    /**
     * Holds the path returned by the latest savesBig call; it is overwritten for each photo and
     * read only to append to photoPaths.
     */
    private String  bigpic_file;
    private boolean hasNetConnection;
    /**
     * Starts as the intent's list, or empty; scenic mode appends fetched photos after those from
     * the intent.
     */
    private List<SmallPhoto> photos;
    private GridView gridView;
    private Intent intent;
    private TextView title, nonePhotoTextView;
    /**
     * Kept parallel to photos: entry i is the saved file for photo i, so a grid position indexes
     * both lists.
     */
    private ArrayList<String> photoPaths;
    private ProgressDialog progressDialog;
    private Handler handler;
    private int p = 1;
    boolean isloading = false;
    private boolean isScenic;
    
    /* Handler的常量 */
    private final int NET_ERROR = 0;
    /**
     * Message codes posted from the background task once it has processed every photo or found
     * none.
     */
    private final int GET_PHOTO_SUCCESS = 1;
    private final int GET_PHOTO_FAILURE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos);
        ConfigP.deviceWidthHeight = DeviceTools.getDeviceInfo(this);
        ConfigP.deviceWidth = ConfigP.deviceWidthHeight[0];
        // The stored height leaves out 73 dp, converted to pixels for this screen's density.
        ConfigP.deviceHeight = ConfigP.deviceWidthHeight[1] - DensityUtil.dip2px(this, 73);
        // Must run before getData, because the task posts to this handler; it is built here on the
        // UI thread, so handleMessage runs there too.
        getHandler();
        photos = new ArrayList<SmallPhoto>();
        // The cast needs the extra to be an ArrayList; a missing extra gives null, which the next
        // check replaces with an empty list.
        photos = (ArrayList<SmallPhoto>) this.getIntent().getSerializableExtra("photos");
        if (photos == null) {
            photos = new ArrayList<SmallPhoto>();
        }
        String titleStr = this.getIntent().getStringExtra("title");
        isScenic = this.getIntent().getBooleanExtra("isScenic", false);
        gridView = (GridView) this.findViewById(R.id.imagesGridView);
        title = (TextView) findViewById(R.id.title);
        nonePhotoTextView = (TextView) findViewById(R.id.none_photo_TextView);
        this.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoActivity.this.finish();
            }

        });
        // A missing or empty title falls back to a fixed default title.
        if (titleStr == null || "".equals(titleStr)) {
            title.setText("景点图片");
        } else {
            title.setText(titleStr);
        }
        // Both photoPaths and the dialog must exist before getData, since the task appends paths
        // and the handler dismisses the dialog.
        photoPaths = new ArrayList<String>();
        progressDialog = MyProgressDialog.GetDialog(PhotoActivity.this);
        getData();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps do nothing until paths are stored. The viewer gets the whole path list plus
                // the position, so it opens at the tapped photo.
                if (photoPaths != null && photoPaths.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", photoPaths);
                    bundle.putInt("position", position);
                    intent = new Intent(PhotoActivity.this, SinglePhotoActivity.class);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            }

        });
    }

    private void getData() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Only scenic mode calls the web service.
                if (isScenic) {
                    String paramsUrl = "";
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("RCode", "YOUR_RCODE");
                        obj.put("ClientType", "1");
                        obj.put("Module", "scenic");
                        obj.put("Method", "GetScenicPicList");
                        // The request carries Config.scenicId as Data. If building the JSON fails,
                        // paramsUrl stays empty and is still sent.
                        obj.put("Data", Config.scenicId);
                        paramsUrl = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String reuslt = HolidayWebServiceHelper.get(paramsUrl);
                    // An empty reply is skipped. Success must be positive, and Data holds the
                    // array as text, so it is parsed a second time.
                    if (!"".equals(reuslt)) {
                        try {
                            JSONObject obj = new JSONObject(reuslt);
                            int success = obj.optInt("Success");
                            if (success > 0) {
                                JSONArray array = new JSONArray(obj.optString("Data"));
                                if (array.length() > 0) {
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        SmallPhoto photo = new SmallPhoto();
                                        JSONObject itemObj = array.optJSONObject(i);
                                        photo.setId(itemObj.optString("id"));
                                        photo.setName(itemObj.optString("name"));
                                        photo.setUrl(itemObj.optString("url"));
                                        photo.setUrlmax(itemObj.optString("urlmax"));
                                        // A JSONException partway through this loop stops parsing
                                        // but keeps the photos already added.
                                        photos.add(photo);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (photos != null && photos.size() > 0) {
                    String picPath;
                    if (photos != null && photos.size() > 0) {
                        // Each photo adds exactly one entry. If savesBig throws, that photo adds
                        // null, which the viewer shows as a placeholder, as it does when savesBig
                        // saves nothing.
                        for (SmallPhoto p : photos) {
                            // Prefer the large image, fall back to the normal one
                            picPath = p.getUrlmax();
                            // org.json's optString gives the text "null" for a JSON null value, so
                            // that text counts as absent, just like an empty string.
                            if (picPath == null || "".equals(picPath) || "null".equals(picPath)) {
                                picPath = p.getUrl();
                            }
                            try {
                                // The network state is read again for each photo and passed to
                                // savesBig with that photo's URL.
                                hasNetConnection = GetNetworkInfo.getNetwork(PhotoActivity.this);
                                bigpic_file = FileUtil.savesBig(hasNetConnection, picPath);
                                photoPaths.add(bigpic_file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                photoPaths.add(null);
                            }
                        }
                        // Posted once, after the loop, from the background thread; the handler
                        // then updates the views on the UI thread.
                        handler.sendEmptyMessage(GET_PHOTO_SUCCESS);
                    }
                } else {
                    // Reached when the intent brought no photos and none were fetched.
                    handler.sendEmptyMessage(GET_PHOTO_FAILURE);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread after doInBackground returns; onPreExecute below sets the
                // flag before the task starts.
                isloading = false;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isloading = true;
            }

        };
        task.execute();
    }

    private void getHandler() {
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case NET_ERROR:
                    MyToast.showToast(PhotoActivity.this, R.string.neterror);
                    // Dismissing and then clearing the field means a later message finds null and
                    // does not dismiss again.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case GET_PHOTO_SUCCESS:
                    BMapApiDemoApp application = (BMapApiDemoApp) getApplication();
                    gridView.setSelection((p - 1) * 12 - 1);
                    // The adapter shows photos in the same order as photoPaths, so a clicked
                    // position selects the matching saved path.
                    gridView.setAdapter(new MyPhotoAdapter(PhotoActivity.this, photos));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Success is only posted when photos is non-empty, so this branch hides the
                    // empty-state text.
                    if (photos != null && photos.size() > 0) {
                        nonePhotoTextView.setVisibility(View.GONE);
                    } else {
                        nonePhotoTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case GET_PHOTO_FAILURE:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Failure is only posted when photos is empty, so the empty-state text is
                    // shown.
                    if (photos != null && photos.size() > 0) {
                        nonePhotoTextView.setVisibility(View.GONE);
                    } else {
                        nonePhotoTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

        };
    }
}

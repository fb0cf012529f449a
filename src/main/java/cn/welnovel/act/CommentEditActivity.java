/*
 * Lets a user write a comment and pick a 1–5 score for an item, then posts it to a remote service
 * on a background thread. The item id and comment type come from the launching Intent, and the
 * type picks the request: a line comment (type 3), a scenic comment (types 1 and 2), or a hotel
 * comment (type 4). Each worker builds a JSON envelope with Module, Method and a Data object,
 * sends it through HolidayWebServiceHelper.get, reads the integer "Success" field of the reply and
 * posts a message code to the handler. The handler runs on the main thread, dismisses the progress
 * dialog, shows a toast and closes the screen; workers read the fields the main thread filled in
 * before the thread was started.
 */
package cn.welnovel.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.ShareActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentEditActivity extends ShareActivity implements View.OnClickListener {
    private String itemId;
    private String userId;
    private String userName;
    private EditText commentEditText;
    private Button backBtn;
    private Button submitBtn;
    private Button scoreBtn01;
    private Button scoreBtn02;
    private Button scoreBtn03;
    private Button scoreBtn04;
    private Button scoreBtn05;
    private TextView shareTextView;
    private LinearLayout shareLayout;
    private String commentContent;
    /**
     * Starts at 5, so submitting without tapping any score button sends the top score.
     */
    private int commentScore = 5;
    private ProgressDialog progressDialog;
    /**
     * Replaced from the Intent in onCreate and again in init, with 0 when the extra is absent; in
     * commitContent only 1 to 4 start a request.
     */
    private int commentType = 2;	// 门票、景区 1，语音解说 2，打包 3，酒店 4，默认值0
    
    public static final int COMMENT_TYPE_TICKET = 1;
    public static final int COMMENT_TYPE_VOICE = 2;
    public static final int COMMENT_TYPE_VACATION = 3;
    public static final int COMMENT_TYPE_HOTEL = 4;
    
    /**
     * Message codes used as Message.what between the worker threads and the handler.
     */
    public final int COMMENT_SUCCESS = 1; 		// 评论成功
    public final int COMMENT_FAILURE = 2;		// 评论失败
    public final int NETERROR = 3;				// 网络错误
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
            
        // init reads these same two extras again, so both reads give the same values.
        itemId = getIntent().getStringExtra("itemId");
        commentType = getIntent().getIntExtra("commentType", 0);
        
        init();
        initData();
    }
    
    /**
     * Binds the views and reads the logged-in user id and name from Config.PREFERENCESLOGIN; it
     * must run before initData, which uses the buttons bound here.
     */
    public void init() {
    	itemId = getIntent().getStringExtra("itemId");
    	commentType = getIntent().getIntExtra("commentType", 0);
    	
        commentEditText = (EditText) findViewById(R.id.evaluate_content_EditText);
        backBtn = (Button) findViewById(R.id.vacation_evaluate_back);
        submitBtn = (Button) findViewById(R.id.evaluate_submit_btn);
        scoreBtn01 = (Button) findViewById(R.id.evaluate_score_01);
        scoreBtn02 = (Button) findViewById(R.id.evaluate_score_02);
        scoreBtn03 = (Button) findViewById(R.id.evaluate_score_03);
        scoreBtn04 = (Button) findViewById(R.id.evaluate_score_04);
        scoreBtn05 = (Button) findViewById(R.id.evaluate_score_05);
        shareTextView = (TextView) findViewById(R.id.share_TextView);
        shareLayout = (LinearLayout) findViewById(R.id.sina_login_lay);
        
        userId = Config.PREFERENCESLOGIN.read("userid");
        userName = Config.PREFERENCESLOGIN.read("username");
        
        // 2 is COMMENT_TYPE_VOICE, the only type for which the share text and share layout are
        // made visible.
        if (commentType == 2) {
        	shareTextView.setVisibility(View.VISIBLE);
        	shareLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void initData() {
        // Every button routes to onClick with this activity as the listener, and the view id picks
        // the branch.
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        scoreBtn01.setOnClickListener(this);
        scoreBtn02.setOnClickListener(this);
        scoreBtn03.setOnClickListener(this);
        scoreBtn04.setOnClickListener(this);
        scoreBtn05.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Score button i gives buttons 1..i the img_05 background and the rest img_04, and sets
        // commentScore to i; for example, tapping the third gives 05, 05, 05, 04, 04 and a score
        // of 3.
        switch (v.getId()) {
        case R.id.vacation_evaluate_back:
        	finish();
            break;
        case R.id.evaluate_score_01:
        	scoreBtn01.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn02.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn03.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn04.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn05.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			commentScore = 1;
			break;
        case R.id.evaluate_score_02:
        	scoreBtn01.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn02.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn03.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn04.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn05.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			commentScore = 2;
			break;
        case R.id.evaluate_score_03:
        	scoreBtn01.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn02.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn03.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn04.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			scoreBtn05.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			commentScore = 3;
			break;
        case R.id.evaluate_score_04:
        	scoreBtn01.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn02.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn03.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn04.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn05.setBackgroundResource(R.drawable.vacation_evaluate_img_04);
			commentScore = 4;
			break;
        case R.id.evaluate_score_05:
        	scoreBtn01.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn02.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn03.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn04.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			scoreBtn05.setBackgroundResource(R.drawable.vacation_evaluate_img_05);
			commentScore = 5;
			break;
        case R.id.evaluate_submit_btn:
        	commitContent();
            break;
        }
    }
    
    private void commitContent() {
		// Trimmed, so text made only of whitespace counts as empty and is rejected below.
		commentContent = commentEditText.getText().toString().trim();
		
		if (commentContent.length() == 0) {
			MyToast.showToast(this, R.string.content_not_null);
		} else if (commentScore == 0) {
			MyToast.showToast(this, R.string.score_not_null);
		} else if (!GetNetworkInfo.getNetwork(this)) {	// 没网络
			// Goes through the handler like the worker results; the NETERROR branch shows a toast
			// and leaves the screen open for another try.
			handler.sendEmptyMessage(NETERROR);
		} else {
			// The dialog is stored before any worker starts so the handler can dismiss it when a
			// reply arrives.
			progressDialog = MyProgressDialog.GetDialog(this, "");
			// Ticket comments are sent with CommenType "1" and voice comments with "3"; any other
			// type starts no request.
			if (commentType == COMMENT_TYPE_VACATION) {
				new Thread(new CommitTask(itemId, commentScore, commentContent)).start();
			} else if (commentType == COMMENT_TYPE_TICKET) { 
				commentScenic("1");
			} else if (commentType == COMMENT_TYPE_VOICE) {
				commentScenic("3");
			} else if (commentType == COMMENT_TYPE_HOTEL) {
				commentHotel();
			}
		}
    }
    
	// 提交评论请求的参数
    private String initParams(String lineId, String userId, int score,
    		String content, String userName) {
    	
        // Stays empty if building the JSON throws, and CommitTask then passes that empty string to
        // the service.
        String params = "";
        
        try {
        	// The Data object: Id is fixed at "0", CreateTime is empty, and Score is sent as a
        	// JSON number.
        	JSONObject obj2 = new JSONObject();
			obj2.put("Id", "0");
			obj2.put("LineId", lineId);
			obj2.put("UserId", userId);
			obj2.put("Score", score);
			obj2.put("Content", content);
			obj2.put("CreateTime", "");
			obj2.put("UserName", userName);
        	
        	// The envelope that names the target: Module "tongcheng", Method "AddLineComment",
        	// with the comment nested under Data.
        	JSONObject obj3 = new JSONObject();
        	obj3.put("RCode", "YOUR_RCODE");
        	obj3.put("ClientType", "1");
        	obj3.put("Module", "tongcheng");
        	obj3.put("Method", "AddLineComment");
        	obj3.put("Data", obj2);
			params = obj3.toString();
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
        return params;
    }
    
    
    /**
     * 评论门票和语音
     @param commenType 评论类型
     */
    private void commentScenic(final String commenType) {
		// The network call blocks, so it runs on a new thread; itemId, commentContent and
		// commentScore are read when run executes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("ScenicId", itemId);
					obj1.put("spotId", "");
					obj1.put("UserId", userId);
					obj1.put("UserName", userName);
					obj1.put("ClientTypeId", "1");
					obj1.put("CommenType", commenType);
					obj1.put("Content", commentContent);
					// Sent as a string, so a score of 4 becomes "4"; the hotel and line requests
					// send the score as a number.
					obj1.put("StarLeve", "" + commentScore);
					obj1.put("Remark", "");

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "AddComment");
					obj.put("Data", obj1);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				Log.e("commentScenic", "result = " + result);

				// A null or empty reply is a failure without parsing. Otherwise optInt returns 0
				// when "Success" is missing or not numeric, so only a value of exactly 1 counts as
				// success, and a reply that is not JSON is a failure.
				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(COMMENT_FAILURE);
				} else {
					try {
						int status = (new JSONObject(result)).optInt("Success");

						if (1 == status) {	// 评论成功
							handler.sendEmptyMessage(COMMENT_SUCCESS);
						} else {
							handler.sendEmptyMessage(COMMENT_FAILURE);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(COMMENT_FAILURE);
						e.printStackTrace();
					}
				}
			}
		}).start();
    }
    
    // 酒店评论
    private void commentHotel() {
		// Same flow as commentScenic, but with Module "hotel" and the item id sent as HotelId.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";

				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("UserId", userId);
					obj1.put("UserName", userName);
					obj1.put("HotelId", itemId);
					obj1.put("Score", commentScore);
					obj1.put("Content", commentContent);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "hotel");
					obj.put("Method", "AddComment");
					obj.put("Data", obj1);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				// Uses the same log tag as commentScenic, so hotel replies show up under
				// "commentScenic" in the log.
				Log.e("commentScenic", "result = " + result);

				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(COMMENT_FAILURE);
				} else {
					try {
						int status = (new JSONObject(result)).optInt("Success");

						if (1 == status) {	// 评论成功
							handler.sendEmptyMessage(COMMENT_SUCCESS);
						} else {
							handler.sendEmptyMessage(COMMENT_FAILURE);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(COMMENT_FAILURE);
						e.printStackTrace();
					}
				}
			}
		}).start();
    }
    
    /**
     * Holds the line id, score and content given at construction; userId and userName are read
     * from the activity fields when run executes.
     */
    private class CommitTask implements Runnable {
    	private String lineId;
    	private int score;
    	private String content;
    	
    	public CommitTask(String lineId, int score, String content) {
    		this.lineId = lineId;
    		this.score = score;
    		this.content = content;
    	}
    	
		@Override
		public void run() {
			// initParams returns "" if the JSON could not be built, and that string is still sent.
			String params = initParams(lineId, userId, score, content, userName);
			String result = HolidayWebServiceHelper.get(params);
			Log.e("commentEdit", "result = " + result);
			// Uses the same rules as the other workers: an empty or null reply, a non-1 "Success"
			// or a parse error all post COMMENT_FAILURE.
			if (result == null || result.length() == 0) {
				handler.sendEmptyMessage(COMMENT_FAILURE);
			} else {
				try {
					int status = (new JSONObject(result)).optInt("Success");
					if (1 == status) {	// 评论成功
						handler.sendEmptyMessage(COMMENT_SUCCESS);
					} else {
						handler.sendEmptyMessage(COMMENT_FAILURE);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(COMMENT_FAILURE);
					e.printStackTrace();
				}
			}
			
		}
    }
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can show toasts, dismiss the dialog and finish the activity.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMMENT_SUCCESS:
            	// The dialog is null when no request was ever started, so every branch checks it
            	// before dismissing.
            	if (progressDialog != null) {
            		progressDialog.dismiss();
            	}
            	MyToast.showToast(CommentEditActivity.this, R.string.pinglun_success);
            	finish();
                break;
            case COMMENT_FAILURE:
            	if (progressDialog != null) {
            		progressDialog.dismiss();
            	}
            	MyToast.showToast(CommentEditActivity.this, R.string.pinglun_failure);
            	// On failure the result code is the comment type, for example 4 for a hotel
            	// comment; the success branch finishes without calling setResult.
            	setResult(commentType);
            	finish();
                break;
            // Unlike success and failure, this branch does not finish, so the typed comment stays
            // in place.
            case NETERROR:
            	if (progressDialog != null) {
            		progressDialog.dismiss();
            	}
            	Toast.makeText(CommentEditActivity.this, R.string.neterror,Toast.LENGTH_SHORT).show();
            	break;
            }
            super.handleMessage(msg);
        }
	};
}

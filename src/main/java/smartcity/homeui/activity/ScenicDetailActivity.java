/*
 * Shows the detail screen for the scenic spot whose id and name sit in Config.scenicId and
 * Config.scenicName. onCreate builds the handler, binds views, then starts worker threads that
 * send JSON requests through HolidayWebServiceHelper for the spot info, its first comments and, if
 * the info says tickets are sold, its ticket list. Each thread fills a field (sinfo, commentList,
 * spotList, commentCount) and posts a message code that the main-thread handler turns into view
 * updates. Click methods named in the layout open other screens. Actions that need a login store a
 * code in action, call denglu, and are replayed by goToAction from onLoginSuccess or onResume.
 */
package smartcity.homeui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.CircumActivity;
import cn.welnovel.act.CommentEditActivity;
import cn.welnovel.act.ScenicDetailIntroActivity;
import cn.welnovel.act.CommentListActivity;
import cn.welnovel.act.MapDetailActivity;
import cn.welnovel.act.PhotoActivity;
import cn.welnovel.act.SActiveActivity;
import cn.welnovel.act.StaticMapActivity;
import cn.welnovel.act.TicketOrderActivity;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.adapter.SpotListAdapter;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.Scenic;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyListView;
import cn.welnovel.view.MyToast;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.view.StatusView;

/**
 * Extends BaseLoginActivity for denglu, dialog, isNonUser and loginListener, and implements
 * LoginSuccessListener so a finished login can resume the pending action.
 */
@SuppressLint("NewApi")
public class ScenicDetailActivity extends BaseLoginActivity implements LoginSuccessListener {
	private StatusView mStatusView;
	private ImageView simage;
	private Scenic sinfo;
	/**
	 * Only read in the GET_SCENIC_FAILURE branch, which puts it on the header image and then nulls
	 * it.
	 */
	protected Bitmap bm;
	private TextView scenicnumpopTv, picCountTextView;
	private TextView scenicGrade;
	private Button scMapBtnlay;
	protected SpotListAdapter adapter;
	private LinearLayout ticketLayout;
	private Button collectBtn;
	private MyListView commentListView,ticketListView;
	private CommentListAdapter commentAdapter;
	private TextView commentCountTextView;
	private int commentCount;
	private Button commentMoreBtn;
	private ArrayList<SmallPhoto> imgList;
	private FinalBitmap mImageLoader;
	private ProgressDialog loadDialog;
	/**
	 * Message codes from NET_ERROR to GET_COMMENT_SUCCESS are the what values that the worker
	 * threads post and that handleMessage switches on; each must stay distinct.
	 */
	public final static int NET_ERROR = 0;// 网络不稳定
	public final static int GET_SCENIC_SUCCESS = 1;// 获取景区信息成功
	public final static int GET_SCENIC_FAILURE = 2;// 获取景区信息失败
	public final static int GET_TICKET_SUCCESS = 3;// 获取门票信息成功
	public final static int GET_TICKET_FAILURE = 4;// 获取门票信息失败
	public final static int COLLECT_SUC = 17;
	public final static int COLLECT_FAIL = 18;
	public final static int COLLECT_ALERDY_COL = 19;
	private final int GET_COMMENT_FAILURE = 20;
	private final int GET_COMMENT_SUCCESS = 21;
	/**
	 * Collected state as last confirmed by the server or the spot info; collect() sends IsAdd from
	 * it and COLLECT_SUC flips it.
	 */
	private boolean isCollect=false;
	/**
	 * Set before a collect request starts and cleared only by the NET_ERROR and COLLECT_* handler
	 * branches, so taps on the collect button are ignored while a request is pending.
	 */
	private boolean isLoading=false;
	/**
	 * goToAction resets this to 0 after running it, so the pending action happens once even if
	 * both onLoginSuccess and onResume fire.
	 */
	private int action=0;// 0-表示没有操作，1-收藏，2-点评，3-购票
	private Handler handler;
	/**
	 * List position of the last tapped ticket, kept so goToAction can order that same ticket after
	 * the login finishes.
	 */
	private int ticketIndex=0;
	/**
	 * Filled by the ticket thread and read on the main thread by initTicketData and the ticket
	 * click paths.
	 */
	private ArrayList<Ticket> spotList;
	/**
	 * Lets onStart show the loading state only on the first start, not each time the user comes
	 * back from another screen.
	 */
	private boolean firstIn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the inherited loginListener to this activity, so the base class can call
		// onLoginSuccess when a login finishes.
		loginListener=this;
		// The handler has to exist before getData starts threads that post to it; it is built here
		// on the main thread, so its messages run on the UI thread.
		getHandler();
		setContentView(R.layout.scenic_detail);

		// Views are bound first because getData attaches the comment adapter to commentListView.
		getView();
		getData();
		
		simage.setFocusableInTouchMode(true);
	}


	/**
	 * 页面视图初始化
	 */
	private void getView() {
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title= (TextView)findViewById(R.id.nav_title_tv);
		title.setText(Config.scenicName);
		mStatusView = (StatusView) findViewById(R.id.status_view);
		simage = (ImageView) findViewById(R.id.scenicpic);
		scenicnumpopTv = (TextView) findViewById(R.id.scenicnumpop);

		commentListView =(MyListView)findViewById(R.id.voice_comment_ListView);
		scMapBtnlay = (Button) findViewById(R.id.voice_voice_map_btn);
		commentCountTextView=(TextView)findViewById(R.id.voice_comment_count);
		commentMoreBtn=(Button)findViewById(R.id.voice_comment_more);
		
		ticketListView = (MyListView) findViewById(R.id.voice_tiket_ListView);
		ticketLayout = (LinearLayout) findViewById(R.id.voice_ticket_Layout);
		scenicGrade = (TextView) findViewById(R.id.scenicGrade);
		collectBtn=(Button)findViewById(R.id.voice_collect_btn);
		// For these two fixed spot ids the collect button becomes a buy-ticket button;
		// collect(View) and goToStaticMap then open web pages for those ids instead of the normal
		// flow.
		if("9827".equals(Config.scenicId)||"9831".equals(Config.scenicId)){
			Drawable drawable= getResources().getDrawable(R.drawable.buy_ticket);
			// setCompoundDrawables draws a drawable using only the bounds already set on it, so
			// the bounds are set to the drawable's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			collectBtn.setCompoundDrawables(null, drawable, null, null);
			collectBtn.setText("购票");
		}
		picCountTextView=(TextView)findViewById(R.id.photo_count_TextView);
		scMapBtnlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToStaticMap();
			}
		});
	}	

	@Override
	protected void onStart() {
		super.onStart();
		// Only the first onStart starts the loading view; handleMessage hides it when the spot
		// request succeeds or fails.
		if(firstIn){
			mStatusView.startLading();
			firstIn=false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Opens the map for the spot. The two fixed ids get a web page; any other id needs sinfo and a
	 * map path, which only exist after the spot request has succeeded.
	 */
	private void goToStaticMap() {
		if("9827".equals(Config.scenicId)){
			Intent intent = new Intent(this,XWebViewActivity.class);
			intent.putExtra("url", "http://weizhan.scenic.example/map/index.html?bid=115&sid=13&rs=3");
			startActivity(intent);
		}else if("9831".equals(Config.scenicId)){
			Intent intent = new Intent(this,XWebViewActivity.class);
			intent.putExtra("url", "http://weizhan.scenic.example//map/index.html?sid=24&bid=196");
			startActivity(intent);
		}else{
			if(sinfo != null && sinfo.getMapPath() != null) {
				// The satellite map of the guide (StarMapActivity) centres on Config.scenicLat/Lng.
				if (!TextUtils.isEmpty(sinfo.getLat()) && !TextUtils.isEmpty(sinfo.getLon()) && !"null".equals(sinfo.getLat()) && !"null".equals(sinfo.getLon())) {
					Config.scenicLat = Double.valueOf(sinfo.getLat());
					Config.scenicLng = Double.valueOf(sinfo.getLon());
				}
				Intent intent = new Intent(this, StaticMapActivity.class);
				intent.putExtra("mapPath", sinfo.getMapPath());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 初始化景区信息
	 */
	private void getData() {
		if(!isFinishing()) {
			
		}
		// The spot request blocks on the network, so it runs on its own thread while the comment
		// request runs in parallel on another.
		new Thread() {
			public void run() {
				getScenicInfo();
			}
		}.start();
		
		getScenicComment();
		// The adapter stays empty until GET_COMMENT_SUCCESS hands it commentList.
		commentAdapter=new CommentListAdapter(this,false);
	    commentListView.setAdapter(commentAdapter);
	}


	/**
	 * 获取默认景区信息
	 */
	protected void getScenicInfo() {
		String params = "";
		String userId = "";
		// A missing stored user id is sent as an empty string, so the request still goes out for
		// visitors who are not logged in.
		if (Config.PREFERENCESLOGIN.read("userid") == null) {
			userId = "";
		} else {
			userId = Config.PREFERENCESLOGIN.read("userid");
		}

		try {
			JSONObject obj2 = new JSONObject();
			obj2.put("scenicId", Config.scenicId);
			obj2.put("userId", userId);

			// Every request in this class uses the same envelope: RCode, ClientType, Module,
			// Method, and a Data payload specific to the method.
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", "1");
			obj.put("Module", "scenic");
			obj.put("Method", "getscenicofvoice");
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		// The two timestamps only serve the log line, which records how many milliseconds the
		// request took along with the raw reply.
		long time = System.currentTimeMillis();
		String reuslt = HolidayWebServiceHelper.get(params);
		long time2 = System.currentTimeMillis();
		Log.e("TicketDetail", "reuslt = " + (time2 - time) + "--" + reuslt);
		// An empty reply is reported as failure, and the handler then hides the loading view and
		// shows an error toast.
		if ("".equals(reuslt)) {
			handler.sendEmptyMessage(GET_SCENIC_FAILURE);
		} else {
			try {
				JSONObject objResult = new JSONObject(reuslt);

				// optInt returns 0 when Success is missing, so a reply without that field is
				// treated as failure too.
				int success = objResult.optInt("Success");
				if (success != 0) {

					// Data is read with optString and parsed again, which works whether the server
					// sends a nested object or a JSON string.
					JSONObject objData = new JSONObject(objResult.optString("Data"));

					sinfo = new Scenic();
					sinfo.setScenicId(objData.optString("ScenicId"));
					sinfo.setSName(objData.optString("SName"));
					sinfo.setPriceNotes(objData.optString("PriceNotes"));
					sinfo.setCity(objData.optString("City"));
					sinfo.setCounty(objData.optString("County"));
					sinfo.setLevel(objData.optString("Level"));
					sinfo.setScenicMes(objData.optString("ScenicMes"));
					sinfo.setScenicPic(objData.optString("ScenicPic"));
					sinfo.setListionVoiceCount(objData.optString("ListionVoiceCount"));
					sinfo.setTicketCounT(objData.optString("TicketCounT"));
					sinfo.setSalePrice(objData.optString("SalePrice"));
					sinfo.setVoice_Picture(objData.optString("voice_Picture"));
					sinfo.setVoice(objData.optBoolean("isVoice"));
					boolean isPiao = objData.optBoolean("isPiao");
					sinfo.setPiao(isPiao);
					// The ticket request starts from this worker thread only when isPiao is true;
					// otherwise no ticket message is posted and the ticket section keeps its
					// layout state.
					if(isPiao){
						getTicketData();
					}
					sinfo.setLon(objData.optString("lon"));
					sinfo.setLat(objData.optString("lat"));
					sinfo.setAddress(objData.optString("Address"));
					sinfo.setMapPath(objData.optString("mapPath"));
					sinfo.setIsFavoriteOfVoice(objData.optBoolean("IsFavoriteOfVoice"));
					sinfo.setIsScenicTrfface(objData.optBoolean("IsScenicTrfface"));
					sinfo.setIsScenicNews(objData.optBoolean("IsScenicNews"));
					sinfo.setIsScenicCustom(objData.optBoolean("IsScenicCustom"));
					sinfo.setIsScenicFood(objData.optBoolean("IsScenicFood"));
					sinfo.setTraffic(objData.optString("Traffic"));
					sinfo.setPicCount(objData.optInt("PicCount"));					
					// Posted only after every field of sinfo is set, so setViewData never sees a
					// half-filled object.
					handler.sendEmptyMessage(GET_SCENIC_SUCCESS);
				} else {
					handler.sendEmptyMessage(GET_SCENIC_FAILURE);
				}
			} catch (JSONException e) {
				 handler.sendEmptyMessage(GET_SCENIC_FAILURE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取景区门票信息
	 */
	private void getTicketData() {
		// Unlike the other requests, Data here is the bare spot id string and not an object.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					JSONObject obj = new JSONObject();
					obj.put("RCode", "RCODE_PLACEHOLDER");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetNpasaleList");
					obj.put("Data", Config.scenicId);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				Log.e("ticket", "result = " + result);
				if (result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success == 0) {
							handler.sendEmptyMessage(GET_TICKET_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj
									.optString("Data"));
							// The list is replaced on each call. An empty array posts
							// GET_TICKET_FAILURE and then still falls through to
							// GET_TICKET_SUCCESS, where initTicketData finds the list empty and
							// hides the ticket section.
							spotList = new ArrayList<Ticket>();
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_TICKET_FAILURE);
							} else {
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array
											.optJSONObject(i);
									Ticket spot = new Ticket();
									spot.setProductID(itemObj
											.optString("ProductID"));// id
									spot.setName(itemObj.optString("Name"));// 标题
									spot.setOutPrice(itemObj
											.optString("OutPrice"));
									spot.setSalePrice(itemObj
											.optString("SalePrice"));
									spot.setBasePrice(itemObj
											.optString("BasePrice"));
									spot.setBonus(itemObj
											.optString("Bonus"));
									spot.setPayMent(itemObj
											.optString("PayMent"));
									spot.setTakeTicketAddress(itemObj
											.optString("TakeTicketAddress"));
									spot.setExChangeName(itemObj
											.optString("ExChangeName"));
									spotList.add(spot);
								}
							}
							handler.sendEmptyMessage(GET_TICKET_SUCCESS);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_TICKET_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_TICKET_FAILURE);
				}
			}
		}).start();
	}
	
	/**
	 * 获取景区评论信息
	 */
	private ArrayList<Comment> commentList;
	/**
	 * Asks for page 1 with PageSize 5, so at most five comments are shown here; the full list is
	 * in CommentListActivity.
	 */
	private void getScenicComment() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					JSONObject obj2 = new JSONObject();
					obj2.put("ScenicId",Config.scenicId);
					obj2.put("SpotId","");
					obj2.put("CommentType", "3");
					
					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex","1");
					obj1.put("PageSize","5");
					obj1.put("RecordCount",0);
					obj1.put("QueryDict",obj2);
					
					
					JSONObject obj = new JSONObject();
					obj.put("RCode", "RCODE_PLACEHOLDER");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetCommentList");
					obj.put("Data",obj1);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				Log.e("comment", "result = " + result);
				if (result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success == 0) {
							handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj
									.optString("Data"));
						    // An empty array posts GET_COMMENT_FAILURE but still goes on to read
						    // PageInfo and post GET_COMMENT_SUCCESS, so the count label is
						    // refreshed even when there are no comments.
						    commentList = new ArrayList<Comment>();
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_COMMENT_FAILURE);
							} else {
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array
											.optJSONObject(i);
									Comment comment = new Comment();
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									// The head image URL is always left empty for comments loaded
									// here.
									comment.setHeadImgUrl("");
									comment.setScore(itemObj.optString("Score"));
								    commentList.add(comment);
								}
							}
							// RecordCount is the total number of comments, not the number on this
							// page. With 12 in total and 5 loaded, the handler shows the "more"
							// button; with 3 and 3 it hides it.
							JSONObject infoObj=new JSONObject(obj.optString("PageInfo"));
							commentCount=infoObj.optInt("RecordCount");
							handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_COMMENT_FAILURE);
				}
			}
		}).start();
	}
	/**
	 * handler
	 */
	private void getHandler() {

		// Created with the no-argument constructor on the main thread, so handleMessage runs on
		// the UI thread and may touch views that the worker threads must not touch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Clears isLoading and the dialog so the user can try collecting again after a
				// network error.
				case NET_ERROR:
					MyToast.showToast(ScenicDetailActivity.this, R.string.neterror);
					mStatusView.hideLoading();
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					isLoading=false;
					break;
				case GET_SCENIC_SUCCESS:
					mStatusView.hideLoading();
					setViewData();
					break;
				case GET_SCENIC_FAILURE:
					MyToast.showToast(ScenicDetailActivity.this, "数据请求失败");
					mStatusView.hideLoading();
					simage.setImageBitmap(bm);
					bm = null;
					break;
				case GET_TICKET_SUCCESS:
					initTicketData();
					break;
				case GET_TICKET_FAILURE:
					break;
				case GET_COMMENT_SUCCESS:
					// The adapter only gets the new list when it has entries; an empty result
					// keeps whatever list was shown before.
					if(commentList!=null&&commentList.size()>0){
						commentAdapter.setList(commentList);
					    commentAdapter.notifyDataSetChanged();
					}
					commentCountTextView.setText("共"+commentCount+"条点评");
					if(commentList!=null&&commentCount>commentList.size()){
						commentMoreBtn.setVisibility(View.VISIBLE);	
					}else{
						commentMoreBtn.setVisibility(View.GONE);
					}							
								
					break;
				case GET_COMMENT_FAILURE:
					break;					
				case COLLECT_SUC:
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					// isCollect still holds the state from before the request. If it was true,
					// IsAdd "0" was sent, so success means the collection was removed and the
					// plain icon comes back; if false, the item was added and the highlighted icon
					// is shown.
					if(isCollect){
						isCollect=false;
						collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_nav_collect, 0, 0);
					    MyToast.showToast(ScenicDetailActivity.this, "取消收藏成功");
					}else{
						isCollect=true;
						collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_nav_collect_hover, 0, 0);
	                    MyToast.showToast(ScenicDetailActivity.this, R.string.collect_suc);	                    
					}					
					isLoading=false;
					break;
				// On failure isCollect is left unchanged; it only selects which message fits the
				// operation that was attempted.
				case COLLECT_FAIL:
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					if(isCollect){
					   MyToast.showToast(ScenicDetailActivity.this,"取消收藏失败");	
					}else{		
				       MyToast.showToast(ScenicDetailActivity.this, R.string.collect_fail);
					}					
					isLoading=false;
					break;
				// The server says the item is already collected, so the local state and icon are
				// updated to match instead of showing an error.
				case COLLECT_ALERDY_COL:
					MyToast.showToast(ScenicDetailActivity.this, R.string.collect_already_col);
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
					isCollect=true;
					collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_nav_collect_hover, 0, 0);
					isLoading=false;
					break;
				// Code 15 is not one of the named constants; it only shows the network error
				// toast.
				case 15:
					MyToast.showToast(ScenicDetailActivity.this, R.string.neterror);
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 加载景区信息
	 */

	private void setViewData() {
		// Runs on the UI thread after GET_SCENIC_SUCCESS and fills the header, labels and button
		// visibility from sinfo.
		if (sinfo != null) {
			mImageLoader = FinalBitmap.create(this);
			// view_logo is passed for both drawable arguments, so the same default picture shows
			// until or unless the spot picture loads.
			mImageLoader.display(simage, sinfo.getVoice_Picture(), R.drawable.view_logo, R.drawable.view_logo);
			String lsCount = sinfo.getListionVoiceCount();
			String ls = lsCount + "人听过";
			scenicnumpopTv.setText(ls);

			// imgList is non-null only after this point, which is the check scenicPhoto makes
			// before opening the gallery.
			imgList = new ArrayList<SmallPhoto>();
			
            // Levels containing "A" are wrapped in a phrase, and the span colours just the level.
            // For level "5A" the text is "国家5A景区" and the span covers indexes 2 to 4, which is
            // "5A".
            if(sinfo.getLevel().indexOf("A")>-1){
				SpannableString spanLevel = new SpannableString("国家"+sinfo.getLevel()+"景区");
			    ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.juhong_normal));
			    spanLevel.setSpan(span, 2, sinfo.getLevel().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    scenicGrade.setText(spanLevel);
			}else{
			    scenicGrade.setText(sinfo.getLevel());
			}
            Button adressBtn=(Button)findViewById(R.id.scenic_address_intro);
            if(!TextUtils.isEmpty(sinfo.getAddress())){
            	adressBtn.setVisibility(View.VISIBLE);
            	adressBtn.setText(sinfo.getAddress());
            }else{
            	adressBtn.setVisibility(View.GONE);
            }
            Button listenBtn=(Button)findViewById(R.id.listenBtn);
            if(sinfo.isVoice()){
            	listenBtn.setVisibility(View.VISIBLE);
            }else
            	listenBtn.setVisibility(View.GONE);
            // Only marks the spot as collected; isCollect starts false, so a spot that is not a
            // favourite needs no change here.
            if(sinfo.isFavoriteOfVoice()){
            	collectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_nav_collect_hover, 0, 0);
            	isCollect=true;
            }
            
            String mapPath = sinfo.getMapPath();
            if(mapPath != null && !"".equals(mapPath)) {
            	scMapBtnlay.setVisibility(View.VISIBLE);
            } else {
            	scMapBtnlay.setVisibility(View.GONE);
            }
            Button mswhLay=(Button)findViewById(R.id.guidlayoutminsu);
            Button jtLay=(Button)findViewById(R.id.guidlayoutjiaotong);
            // One button serves both flags; it is shown when the spot has news or custom content.
            if(sinfo.isScenicNews() || sinfo.isScenicCustom()) {
            	mswhLay.setVisibility(View.VISIBLE);
            }else{
            	mswhLay.setVisibility(View.GONE);
            }
            if(sinfo.isScenicTrfface()) {
            	jtLay.setVisibility(View.VISIBLE);
            }else{
            	jtLay.setVisibility(View.GONE);
            }
            // Without usable coordinates the address button gets an icon drawable and is made not
            // clickable.
            if(sinfo.getLat() == null || "".equals(sinfo.getLat()) || "null".equals(sinfo.getLat()) || sinfo.getLon() == null || "".equals(sinfo.getLon()) || "null".equals(sinfo.getLon())) {
            	adressBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.voice_address_img), null, null, null);
            	adressBtn.setClickable(false);
            }
		}
		// The photo count label is set only for a positive count, so a count of 0 keeps the
		// layout's default text.
		if(sinfo.getPicCount() > 0) {
			picCountTextView.setText("共" + sinfo.getPicCount() + "张");
		}
	}

	/**
	 * 初始化景区门票信息
	 */
	public void initTicketData() {
		// The adapter and item click listener are created once; later calls only swap in the new
		// list. A null or empty list hides the whole ticket section.
		if(spotList != null && spotList.size() > 0) {
			ticketLayout.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new SpotListAdapter(this,false);
				ticketListView.setAdapter(adapter);
				ticketListView.setOnItemClickListener(MyOnItemClickListener);
			}
			adapter.setList(spotList);
			adapter.notifyDataSetChanged();
			
		} else {			
			ticketLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 点击返回按钮
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	/**
	 * 收藏
	 * 
	 * @param view
	 */
	public void collect(View view) {
		// For the two fixed ids the button opens a web page instead of collecting. For other ids a
		// pending request blocks new taps; logged-out users are sent to login with action 1, so
		// collecting resumes afterwards.
		if("9827".equals(Config.scenicId)){
			Intent intent = new Intent(this,XWebViewActivity.class);
			intent.putExtra("url", "http://weizhan.scenic.example/Scenic/Detail?Bid=115&rs=3");
			startActivity(intent);
		}else if("9831".equals(Config.scenicId)){
			Intent intent = new Intent(this,XWebViewActivity.class);
			intent.putExtra("url", "http://weizhan.scenic.example/Scenic/Detail?Bid=196&rs=3");
			startActivity(intent);
		}else{
			if(!isLoading){
				if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
					//已登录的用户行为
					collect();
				}else{
					action =1;
					denglu(false);
				}
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		goToAction();
		
	}
	
	/**
	 * Each resume with a stored login dismisses the inherited login dialog and replays any pending
	 * action; with action 0, goToAction does nothing, so normal resumes have no effect.
	 */
	@Override
	protected void onResume() {		
		super.onResume();
		if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
			if (dialog!=null) {
				dialog.dismiss();
			}
			goToAction();
		}
	}
	/**
	 * 去往相应的操作
	 */
	public void goToAction() {
		// Action 2 mirrors comment(View) and uses request code 2 so onActivityResult reloads the
		// comments. Action 3 orders the ticket at ticketIndex and also passes the inherited
		// isNonUser flag.
		if(action==1){
			collect();
		}else if(action==2){
			Intent intent=new Intent(this,CommentEditActivity.class);
			intent.putExtra("itemId", "" + Config.scenicId);
			int commentType=2;
			intent.putExtra("commentType", commentType);
			startActivityForResult(intent,2);
		} else if(action == 3){
			Intent intent = new Intent(ScenicDetailActivity.this, TicketOrderActivity.class);
			intent.putExtra("ticket", spotList.get(ticketIndex));
			intent.putExtra("isNonUser", isNonUser);
			Config.ticket_piao_id=spotList.get(ticketIndex).getProductID();
			startActivity(intent);
		}
		action=0;
	}

	/**
	 * 收藏
	 */
	private void collect() {
		// Without a network no request is sent and isLoading stays false, so the user can tap
		// again at once.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			isLoading =true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String params = "";
					try {
						// A missing stored user id is sent as "0".
						String uidString = "0";
						if (Config.PREFERENCESLOGIN.read("userid") == null) {
							uidString = "0";
						}else{
							uidString = Config.PREFERENCESLOGIN.read("userid");
						}
						JSONObject obj2 = new JSONObject();
						obj2.put("DetailId", Config.scenicId);
						obj2.put("ContentTypeId", "2");
						obj2.put("UserId", uidString);
						// IsAdd "0" asks to remove the collection and "1" asks to add it, chosen
						// from the state last confirmed in isCollect.
						if(isCollect){
							obj2.put("IsAdd", "0");
						}else{
							obj2.put("IsAdd", "1");
						}
						
						JSONObject obj = new JSONObject();
						obj.put("RCode", "RCODE_PLACEHOLDER");
						obj.put("ClientType", "1");
						obj.put("Module", "scenic");
						obj.put("Method", "AddCollect");
						obj.put("Data", obj2);
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(params);

					// 请求数据异常
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(NET_ERROR);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success=obj.optInt("Success");
							// Both SuccessNo and Success must be non-zero for success; since
							// optInt returns 0 for a missing field, a reply lacking either one
							// counts as failure. A failure whose Message is "已收藏" is treated as
							// already collected.
							if (successNo == 0||success==0) {
									String Message=obj.optString("Message");
									if("已收藏".equals(Message)){
										handler.sendEmptyMessage(COLLECT_ALERDY_COL);
									}else{
										handler.sendEmptyMessage(COLLECT_FAIL);
									}
								
							} else {
								handler.sendEmptyMessage(COLLECT_SUC);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(COLLECT_FAIL);
							e.printStackTrace();
						}
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, R.string.netException);
			if(loadDialog!=null){
				loadDialog.dismiss();
			}
		}
	}
	
	/**
	 * 听语音讲解
	 * 
	 * @param view
	 */
	public void listen(View view) {
	
		// The picture is handed over through the shared Config.scenicImage, while the text goes as
		// an extra; nothing happens until the spot info has loaded.
		if (sinfo != null && sinfo.getVoice_Picture() != null && sinfo.getScenicMes() != null) {
			Config.scenicImage = sinfo.getVoice_Picture();
			Intent intent = new Intent(this, VoiceActivity.class);
			intent.putExtra("content", sinfo.getScenicMes());
			intent.putExtra("entrance", "jingqu");
			startActivity(intent);
		}
	}

	/**
	 * 民俗文化
	 * 
	 * @param view
	 */
	public void wenhuaminsu(View view) {
		Intent intent = new Intent(this, SActiveActivity.class);
		startActivity(intent);
	}

	/**
	 * 交通
	 * 
	 * @param view
	 */
	public void jiaotong(View view) {
		// Does nothing before sinfo has loaded; the traffic text goes to STrafficActivity as an
		// extra.
		if(sinfo != null) {
			Intent intent = new Intent(this, STrafficActivity.class);
			intent.putExtra("title", "乘车指南");
			intent.putExtra("traffic", sinfo.getTraffic());
			startActivity(intent);
		}
		
	}
	/**
	 * 景区图片
	 * 
	 * @param view
	 */

	public void scenicPhoto(View view) {
		if(imgList != null) {
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("isScenic", true);
			intent.putExtra("photos", imgList);
			startActivity(intent);
		}
		
	}

	/**
	 * 周边
	 * 
	 * @param view
	 */
	public void surround(View view) {
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// The same coordinate check as goToStaticMap; the values are handed to CircumActivity
			// only through the shared Config fields, since the intent carries no extras.
			if (sinfo != null && sinfo.getLat() != null && !"".equals(sinfo.getLat()) && !"null".equals(sinfo.getLat()) && sinfo.getLon() != null && !"".equals(sinfo.getLon()) && !"null".equals(sinfo.getLon())) {

				Config.scenicLat = Double.valueOf(sinfo.getLat());
				Config.scenicLng = Double.valueOf(sinfo.getLon());

				Intent intent = new Intent(this, CircumActivity.class);
				startActivity(intent);
			}else{
				MyToast.showToast(this,"暂无相关信息");
			}
		} else {
			MyToast.showToast(ScenicDetailActivity.this, R.string.neterror);
		}

	}

	public void goToMap(View view) {
		// Passes the coordinates as the raw strings from the server, unlike surround, which parses
		// them into Config.
		if (sinfo != null && sinfo.getLat() != null && !"".equals(sinfo.getLat()) && !"null".equals(sinfo.getLat()) && sinfo.getLon() != null && !"".equals(sinfo.getLon()) && !"null".equals(sinfo.getLon())) {

			Intent intent = new Intent(this, MapDetailActivity.class);
			intent.putExtra("lat",sinfo.getLat());
			intent.putExtra("lon", sinfo.getLon());
			intent.putExtra("name", Config.scenicName);
			intent.putExtra("dist", "");
			intent.putExtra("address", sinfo.getAddress());
			intent.putExtra("tel", "");
			startActivity(intent);
		}else{
			MyToast.showToast(this,"暂无相关信息");
		}
	}
	/**
	 *点评
	 * 
	 * @param view
	 */
	public void comment(View view) {
		// Request code 2 makes onActivityResult reload the comment preview when the edit screen
		// closes; logged-out users are sent to login with action 2.
		if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
			//已登录的用户行为
			Intent intent=new Intent(ScenicDetailActivity.this,CommentEditActivity.class);
			intent.putExtra("itemId", "" + Config.scenicId);
			int commentType=2;
			intent.putExtra("commentType", commentType);
			startActivityForResult(intent,2);
		}else{
			action =2;
			denglu(false);
		}
	}

	/**
	 * 去往点评列表
	 * @param view
	 */
	public void goToCommentList(View view) {
		
		// Passes the total comment count from PageInfo, not the number of comments in the preview.
		Intent intent=new Intent(ScenicDetailActivity.this,CommentListActivity.class);
		intent.putExtra("commentCount", commentCount);
		intent.putExtra("itemId", "" + Config.scenicId);
		int commentType=2;
		intent.putExtra("commentType", commentType);
		startActivity(intent);
	}

	/**
	 * 景区介绍
	 * 
	 * @param v
	 */

	public void intro(View v) {
		if(sinfo != null && sinfo.getScenicMes() != null) {
			Intent intent = new Intent(this, ScenicDetailIntroActivity.class);
			// Turns the server's markup into display text through FileUtil.replace: each {$t}
			// becomes two full-width spaces as a paragraph indent, and each {$n} becomes a
			// newline.
			String scenicContent = FileUtil.replace(FileUtil.replace(sinfo.getScenicMes(), "{$t}", "　　"), "{$n}", "\n");
			intent.putExtra("scenicContent", scenicContent);
			startActivity(intent);
		} 

	}

	/**
	 * 门票列表点击，未登录时先登录再下单
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped position in spotList. It is stored before the login check so that
			// goToAction can order the same ticket if a login comes first.
			ticketIndex=arg2;
			if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
				//已登录的用户行为
				Intent intent = new Intent(ScenicDetailActivity.this, TicketOrderActivity.class);
				intent.putExtra("ticket", spotList.get(ticketIndex));
				Config.ticket_piao_id=spotList.get(ticketIndex).getProductID();
				startActivity(intent);
			}else{
				action = 3;
				denglu(true);
			}
		}
	};
	/**
	 * / 判断图片和默认的图片Drawable比较是否一致。 参数： ctx - 上下文环境。 imageView -
	 * 要比较的ImageView图像控件。 resourceId - 默认资源图片Id(R..drawable.default)。 返回值： -
	 * 如果相等则返回true，否则返回false。
	 */
	@SuppressWarnings("deprecation")
	public boolean judgeImageDrawable(Context ctx, ImageView imageView, int resourceId) {
		// Two drawables loaded from the same resource share one ConstantState, so comparing those
		// states tells whether the view still shows the default image; if either state is null,
		// the result is false.
		Drawable currentDrawable = imageView.getDrawable();
		Drawable.ConstantState currentConstantState = currentDrawable.getConstantState();
		Drawable defaultDrawable = ctx.getResources().getDrawable(resourceId);
		Drawable.ConstantState defaultConstantState = defaultDrawable.getConstantState();
		if (currentConstantState == null || defaultConstantState == null) {
			return false;
		}
		return currentConstantState.equals(defaultConstantState);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes only from the comment editor, and the comments are reloaded
		// whatever the result code, so a new comment appears in the preview and the count.
		if(requestCode==2){
			getScenicComment();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

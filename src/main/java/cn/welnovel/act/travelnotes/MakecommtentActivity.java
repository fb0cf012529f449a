/*
 * Shows the comments on one track, whose id, name and comment count come from intent extras.
 * Comments are fetched 20 per page on a worker thread, and further pages come from the list's
 * scroll listener. sendComment posts the trimmed text of the input box. When the passed count is
 * null or "0", no first load is made and the user is prompted to comment instead.
 */
package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.common.AppState;
import cn.welnovel.domain.Comment2;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MakecommtentActivity extends Activity {

	EditText commentInput;
	ListView commentList;
	
	List<Comment2> comments;

	Context context = this;
	Dialog loadingDialog;
	Handler handler;
	
	String[] unusedNames;
	int pageNumber = 1;
	String commentUrl;
	private String trackName;
	private String trackId;
	private String commentCount;
	private String commentText;
	private Boolean hasNetwork;
	
	private TextView titleText;
	
	private void bindScroll() {
		commentList.setOnScrollListener(new CommentScrollListener(this));
	}
	
	/**
	 * The parameter hides the pageNumber field, so the page to load is whatever the caller passes.
	 * comments is replaced with an empty list on every call.
	 */
	final void loadComments( int pageNumber ) {
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		commentUrl = "http://android.travelsite.example/Track/GetATrackCommentList.aspx?AreaTrackId=" + trackId + "&curpage="+ pageNumber +"&pageCount=20";
		comments = new ArrayList<Comment2>();
		if(hasNetwork) {
			if(loadingDialog == null  || !loadingDialog.isShowing()) {
				loadingDialog = DialogUtil2.createProgressDialog(context);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
			new Thread(new CommentLoadTask(this)).start();
		}else {
			ToastUtil.showToast(context, R.string.neterror);
		}
	}
	
	private void initHandler() {
		handler = new CommentHandler( this );
	}
	
	private void initViews() {
		trackId = getIntent().getStringExtra("AreaTrackId");
		trackName = getIntent().getStringExtra("AreaTrackName");
		commentCount = getIntent().getStringExtra("CommentCount");
		commentList = (ListView) findViewById(R.id.comm_list);
		commentInput = (EditText)findViewById(R.id.makecomm_et);
		titleText = (TextView)findViewById(R.id.commentbiao);
		// When no usable track name is passed, a fixed title is shown instead.
		if(trackName != null && trackName.length() > 0)
			titleText.setText(trackName);
		else
			titleText.setText("游记评论");
	}

	public void fanhui(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makecomment_layout);
		initHandler();
		initViews();
		bindScroll();
		// Skips the network request when there are no comments to fetch.
		if( "0".equals( commentCount ) || commentCount == null ) {
			ToastUtil.showToast(context, "亲，留个言呗！");
		}else {
			loadComments( pageNumber );
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no view consumed. A press on an empty area hides
		// the keyboard and toasts according to whether the trimmed input is empty.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			commentText = commentInput.getText().toString().trim();
			if( commentText.length() > 0 ) {
				ToastUtil.showToast(context, "输入内容已保存");
			}else {
				ToastUtil.showToast(context, "请输入评论内容。。");
			}
		}
		return super.onTouchEvent(event);
	}
	
	public void sendComment(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		commentText = commentInput.getText().toString().trim();
		// trim() never returns null, so for the check below only the length matters. The text is
		// URL-encoded so spaces and non-ASCII characters survive in the query.
		String url = "http://android.travelsite.example/Track/AddAreaTrackComment.aspx?AreaTrackId=" + trackId +"&uid="+AppState.preferences.getString("userid")+"&CommentContent="+URLEncoder.encode(commentText);
		if(commentText != null && commentText.length() > 0) {
			if(hasNetwork) {
				// Unlike loadComments, this always creates and shows a new dialog.
				loadingDialog = DialogUtil2.createProgressDialog(context);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				new Thread(new CommentSendTask(this,url)).start();
			}else {
				ToastUtil.showToast(context, R.string.neterror);
			}
		}else {
			ToastUtil.showToast(context, "对不起，您还没有输入内容。。");
		}
	}

}

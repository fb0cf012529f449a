/*
 * Shows the booking notes for the item whose id arrives in the intent. onCreate shows a progress
 * dialog, hides the first text view, sets up the handler, then starts xuzhi(). That worker thread
 * downloads the text into the xuzhi field and posts 1 or 0. On the main thread the handler shows
 * the text, or shows an error and closes the screen.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;
import cn.welnovel.view.MyProgressDialog;

public class InstructionsActivity extends Activity {
	/**
	 * Written by the worker thread and read by the handler once message 1 arrives.
	 */
	private String xuzhi=null,id;
	private Handler handler;
	private TextView suntextbiao,helpContent,helpContent1;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_content);
		progressDialog=MyProgressDialog.GetDialog(InstructionsActivity.this);
		id=getIntent().getStringExtra("id");
		
		suntextbiao=(TextView)findViewById(R.id.suntextbiao);
		suntextbiao.setText("预订须知");
		helpContent=(TextView)findViewById(R.id.helpContent);
		// Only helpContent1 receives the downloaded text, so helpContent stays hidden.
		helpContent.setVisibility(View.GONE);
		helpContent1=(TextView)findViewById(R.id.helpContent1);
		// Must run before xuzhi(), whose thread posts to this handler.
		handMessage();//handler信息处理
		xuzhi();
	}
	
	//返回上一级页面
	public void fanhui(View view){
		finish();
	}
	
	/**
	 * handler信息处理
	 */
	private void handMessage() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 shows a network error and closes the screen. The worker sends 0 on
				// failure and 1 on success.
				case 0:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					Toast.makeText(InstructionsActivity.this,R.string.neterror, Toast.LENGTH_LONG).show();
					InstructionsActivity.this.finish();
					break;
				case 1:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					helpContent1.setText(xuzhi);
					break;
				default:
					break;
				}
			};
		};

	}
	
	//预订须知
	public void xuzhi(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The id from the intent is appended unchanged as the PID query value.
					String spath=Config.URL+"serviceface/GetDescription.aspx?PID="+id;
					xuzhi=GetRequest.getPointString(spath);
					// When the text is null or loading throws, message 0 is sent so the progress
					// dialog is dismissed and the error is shown.
					if(xuzhi != null){
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}

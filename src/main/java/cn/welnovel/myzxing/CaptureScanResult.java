/*
 * Shows a scan result passed in through the intent extras content and url, and opens url in a
 * viewer when the text is tapped. A url equal to the literal string "null" marks a result with no
 * link: the text is shown plain and taps do nothing.
 */
package cn.welnovel.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;

public class CaptureScanResult extends Activity{
	private String url;
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result);
		getView();
		setListener();
	}
	/**获取控件*/
	private void getView(){
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		url = intent.getStringExtra("url");
		textView = (TextView) findViewById(R.id.scanresulttext);
		if("null".equals(url)){
			textView.setText(content);
		}else{
			// 去掉内容中的url，再把url以高亮颜色拼接在后面
			content = content.replace(url, "");
			// replace strips every occurrence of url from content, so the link appears exactly
			// once, appended in a fixed colour.
			String t = content+"<font color='#1b4970'>"+url+"</font></p>";
			textView.setText(Html.fromHtml(t));
		}
	}
	/**添加控件的监听事件*/
	private void setListener(){
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!"null".equals(url)){
					Uri uri = Uri.parse(url);//Uri 是对整个网络资源和本地资源的一个定位标准
					//Intent所有的激活动作都要经过intent
					Intent it = new Intent(Intent.ACTION_VIEW,uri);//查看uri所指向位置的数据
					startActivity(it);//代表要启动的一个页面
				}
			}
		});
	}
}

/*
 * Shows the device contacts, loaded on a worker thread into the static contacts list, next to a
 * SideBar index whose floating letter view is added straight to the window. It then texts a share
 * message by SMS to every entry in AppState.selectedContacts. That map is replaced with an empty
 * one on each create, so selections never carry over from an earlier visit. toPinyin reduces a
 * name to lowercase initials, for example "张三" becomes "zs", while characters up to 128 are copied
 * as they are.
 */
package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.common.AppState;
import cn.welnovel.domain.Contacts;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.SideBar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsActivity extends Activity  {

	private Context context = this;
	
	private WindowManager windowManager;
    private TextView positionView;
    private SideBar sideBar;
    
	static List<Contacts> contacts;
	ListView contactListView;
	ProgressDialog loadingDialog;
	Handler handler;
	ContactsAdapter adapter;
	Contacts selectedContact = null;
	
	private String trackName = "beijing";
	private String homeUrl = "http://www.hao123.com/";
	/**
	 * Field initialisers run once with the default trackName. initViews rebuilds the text after
	 * reading the intent, because changing trackName alone would not update this string.
	 */
	private String shareText = " 我在"+trackName+"旅行，我用乐游手机客户端记录下了我的点点滴滴！"
	+"分享给你们，关注我，我将带着你们的期望重新踏上旅程.  "+homeUrl;
	
	//获取汉字拼音
	public static String toPinyin(String chinese) { 
        String pinyinStr = ""; 
        char[] newChar = chinese.toCharArray(); //转为单个字符 
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat(); 
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE); 
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE); 
        for (int i = 0; i < newChar.length; i++) { 
	        if (newChar[i] > 128) { 
		        try { 
		        	// Only the first reading of a character is used, and only its first letter.
		        	// With WITHOUT_TONE and LOWERCASE, "张" gives "zhang" and so "z".
		        	pinyinStr += PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0].charAt(0); 
		        } catch (BadHanyuPinyinOutputFormatCombination e) { 
		        	e.printStackTrace(); 
		        } 
	        } else { 
	        	pinyinStr += newChar[i]; 
	        }
        } 
        return pinyinStr; 
    }
	
	private void initHandler() {
		handler = new ContactsHandler(this);
	}
	
	private void initViews() {
		if(null!=this.getIntent()){
			// If the extra is missing, trackName becomes null and Java string concatenation puts
			// "null" into the share text.
			trackName=this.getIntent().getStringExtra("trackName");
			shareText = " 我在"+trackName+"旅行，我用乐游手机客户端记录下了我的点点滴滴！"
			+"分享给你们，关注我，我将带着你们的期望重新踏上旅程.  "+homeUrl;
		}
		contactListView = (ListView) findViewById(R.id.lvContact);
		sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setListView(contactListView);
        // The letter view is inflated with no parent and added to the window as a non-focusable,
        // non-touchable translucent overlay. windowManager must already be set in onCreate, and
        // onDestroy must remove the view.
        positionView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        positionView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionView, lp);
        sideBar.setPositionView(positionView);
	}
	
	private void loadContacts() {
		loadingDialog = DialogUtil2.createProgressDialog(context);
		// The list is static and outlives the activity, so the old one is emptied before a fresh
		// list is created for the new load task.
		if(contacts != null) {
			contacts.clear();
			contacts = null;
		}
		contacts = new ArrayList<Contacts>();
		new Thread(new ContactsLoadTask(this)).start();
	}
	
	public void fanhui(View view) {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_layout);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if(null!=AppState.selectedContacts){
			AppState.selectedContacts.clear();
			AppState.selectedContacts=null;
		}
        AppState.selectedContacts=new HashMap<Integer, Contacts>();
		initHandler();
		initViews();
		loadContacts();
	}

	@Override
	protected void onDestroy() {
		// A view added through WindowManager stays attached after the activity ends unless it is
		// removed here.
		if(positionView != null && windowManager != null) {
			windowManager.removeView(positionView);
		}
		super.onDestroy();
	}

	//分享给联系人
	public void share(View view) {
		
		SmsManager smsManager = SmsManager.getDefault();
		// A broadcast PendingIntent with an empty intent, request code 0 and flags 0. It is passed
		// as the sent-status intent for every message.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		
    	Set sets = AppState.selectedContacts.entrySet();
        Iterator iterator = sets.iterator();
        
        Map.Entry entry;    
        Integer Key;    
        Contacts Value;
    	while(iterator.hasNext()){
    		entry = (Map.Entry) iterator.next();    
            Key = (Integer) entry.getKey();    
            Value = (Contacts) entry.getValue();
            String name = Value.getName();
            String phone = Value.getPhone();
        	System.out.println(Key + "------2------" + name + "-------------" + phone);
            // 70 characters is one SMS part for UCS-2 text. Longer text is split by divideMessage
            // and each part is sent to the same number as a separate message.
            if(shareText.length()>70){
            	List<String> texts=smsManager.divideMessage(shareText);    
                for(String text:texts){    
                    smsManager.sendTextMessage(Value.getPhone(), null, text, sentIntent, null);    
                }    
            }else{
                smsManager.sendTextMessage(phone, null, shareText+"", sentIntent, null);
            }
    	}
    	
    	// sendTextMessage only queues each message, so this toast appears once the loop ends,
    	// whatever the delivery outcome.
    	Toast.makeText(context, "短信发送完成", Toast.LENGTH_LONG).show();
	}
	
}

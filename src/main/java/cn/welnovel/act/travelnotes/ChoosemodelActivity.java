/*
 * Lists the user's text templates from a paged server request and returns the chosen template's
 * content to the caller with result code 2 under "choosedModel". Adding and editing go through
 * MakemodelActivity: its result comes back in onActivityResult and is sent to the server by
 * addModel or editModel. Deleting is sent directly. Every network action first checks
 * connectivity, shows a progress dialog unless one is already showing, and runs its task object on
 * a new thread, handing it this activity. The static selectedIndex is the shared cursor that the
 * edit, delete and return actions all read from templates.
 */
package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.common.AppState;
import cn.welnovel.domain.TemplateItem;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChoosemodelActivity extends Activity {

	List<TemplateItem> templates;    //存放模板
	Context context = this;
	ListView listView; 	//列表
	TemplateAdapter adapter;    //listview的适配器
	String[] unusedNames = null;
	Intent resultIntent;	//返回数据的intent
	Dialog loadingDialog;   //加载对话框
	
	int pageNumber = 1;   //当前页码
	String requestUrl;	//请求接口
	
	private boolean hasNetwork;   //网络是否可用
	RelativeLayout overlayLayout;   //遮盖层
	String selectedModel;	//编辑后的模板内容
	Handler handler;	//handle对象
	private String way;		//操作方式
	
	/**
	 * Static, so it outlives any one instance; onCreate resets it to 0 so a new screen never
	 * starts on an index left over from an earlier one.
	 */
	static int selectedIndex = 0; //选中的列表项索引
	
	private void bindListeners() {
		//添加滑动监听
		listView.setOnScrollListener(new ScrollListener(this));			
		listView.setOnItemClickListener(new ItemClickListener(this));			//添加点击监听
		//长按监听
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
	
	
	//加载模板列表
	private void loadPage( int page ) {
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		// Each request asks for one page of 20 items. The page argument goes into curpage, so
		// loadPage(2) asks for items 21 to 40.
		requestUrl = "http://android.travelsite.example/Track/GetTemplateList.aspx?uid=" + AppState.preferences.getString("userid") + "&curpage=" + page + "&pageCount=20";
		// The list is replaced with an empty one before every load, so items from earlier pages
		// are not kept in templates.
		templates = new ArrayList<TemplateItem>();
		if(hasNetwork) {
			// An existing dialog that is still showing is reused, so repeated calls never stack a
			// second dialog over it.
			if(loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogUtil2.createProgressDialog(context);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
			new Thread(new ModelLoadTask(this)).start();
		}else {
			ToastUtil.showToast(context, R.string.neterror);
		}
	}
	
	//添加模板
	private void addModel(String model) {
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		// The content is URL-encoded because template text can contain spaces, "&" or non-ASCII
		// characters that would otherwise break the query string.
		String url = "http://android.travelsite.example/Track/AddEditeTemplate.aspx?uid="+AppState.preferences.getString("userid")+"&content="+URLEncoder.encode(model)+"&type=Add";
		// A null or empty model sends nothing and shows no message.
		if(!"".equals(model) && model != null) {
			if(hasNetwork) {
				if(loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = DialogUtil2.createProgressDialog(context);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
				}
				new Thread(new AddModelTask(this,url)).start();
			}else {
				ToastUtil.showToast(context, R.string.neterror);
			}
		}
	}
	
	//编辑模板
	final void editModel(String templateId, String model) {
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		String url = "http://android.travelsite.example/Track/AddEditeTemplate.aspx?templateId="+ templateId+"&content="+URLEncoder.encode(model)+"&type=Edite";
		
		//已有模板被编辑
		if((!templates.get(selectedIndex).getContent().equals(selectedModel) ) 
			&& !"".equals(selectedModel) && selectedModel != null ) {
			if(hasNetwork) {
				if(loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = DialogUtil2.createProgressDialog(context);
					loadingDialog.setCanceledOnTouchOutside(false );
					loadingDialog.show();
				}
				new Thread(new EditModelTask(this,url)).start();
			}else {
				ToastUtil.showToast(context, R.string.neterror);
			}
		}else if(templates.get(selectedIndex).getContent().equals(selectedModel) ){
			Toast.makeText(context, "模板没有被修改。。",Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(context, "新建模板为空，请重新创建。。",Toast.LENGTH_SHORT).show();
		}
	}

	//初始化handler
	private void initHandler() {
		handler =  new  TemplateHandler( this );
	}
	
	//获得列表和遮盖层布局
	private void initViews() {
		listView = (ListView)findViewById(R.id.choosemodel_list);
		overlayLayout = (RelativeLayout)findViewById(R.id.over_lay);
	}
	
	//点击编辑按钮
	public void bianji(View view) {
		overlayLayout.setVisibility(View.GONE);
		Intent intent = new Intent(context,MakemodelActivity.class);
		// The selected template's current text is passed in as the starting text, and "edit" is
		// passed back unchanged so onActivityResult knows to call editModel.
		intent.putExtra("bianjiModel", templates.get(selectedIndex).getContent());
		intent.putExtra("way", "edit");
		startActivityForResult(intent, 100);
	}
	
	//点击取消按钮
	public void cancel(View view) {
		overlayLayout.setVisibility(View.GONE);
	}	
	
	//删除模板
	public void delete(View view) {
		hasNetwork = NetworkUtil.isNetworkAvailable(context);
		String url = "http://android.travelsite.example/Track/DelTemplate.aspx?templateId=" + templates.get(selectedIndex).getTemplateId();
		if(hasNetwork) {
			if(loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogUtil2.createProgressDialog(context);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
			new Thread(new DeleteModelTask(this,url)).start();
		}else {
			ToastUtil.showToast(context,R.string.neterror);
		}
	}

	//确定选中的模板并返回
	public void fanhui(View view) {
		// With no templates loaded, an empty string is returned rather than indexing into an empty
		// list.
		resultIntent = new Intent();
		if(templates != null && templates.size() > 0)
			resultIntent.putExtra("choosedModel", templates.get(selectedIndex).getContent());
		else
			resultIntent.putExtra("choosedModel", "");
		setResult(2,resultIntent);
		finish();
	}
	
	//添加新模板
	public void makenew(View view) {
		Intent intent = new Intent(context,MakemodelActivity.class);
		intent.putExtra("way", "built");
		// Request codes 100 and 10 are not checked on return; the "way" extra alone tells an edit
		// apart from a new template.
		startActivityForResult(intent, 10);
	}
	
	//接收数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 20 is the result code MakemodelActivity sets when it returns text. Any other code,
		// including a cancelled editor, is ignored here.
		if(resultCode == 20) {
			selectedModel = data.getStringExtra("model");
			way = data.getStringExtra("way");
			
			if("edit".equals(way)) {
				editModel(templates.get(selectedIndex).getTemplateId(), selectedModel);			
			}else if("built".equals(way)) { 
				addModel(selectedModel);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedIndex = 0;
		setContentView(R.layout.choosemodel_layout);
		// The handler and the views must exist before loadPage starts its worker and before
		// bindListeners attaches listeners to listView.
		initHandler();
		initViews();
		loadPage(pageNumber);
		bindListeners();
	}


	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key builds the same result as fanhui, then still passes the event on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			resultIntent = new Intent();
			if(templates != null && templates.size() > 0)
				resultIntent.putExtra("choosedModel", templates.get(selectedIndex).getContent());
			else
				resultIntent.putExtra("choosedModel", "");
			setResult(2,resultIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	
}

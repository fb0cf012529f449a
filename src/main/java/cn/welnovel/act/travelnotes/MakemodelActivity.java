/*
 * Edits a single template's text, starting from the "bianjiModel" extra when one is given. It
 * returns the trimmed text and the unchanged "way" extra with result code 20, the code
 * ChoosemodelActivity checks for. Empty text only shows a toast and leaves the screen open, except
 * on the back key.
 */
package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.welnovel.R;

public class MakemodelActivity extends Activity {

	private EditText modelInput;  
	private String editingModel;	//传入的模板文字
	private String way;		//传输方式
	private String modelText;
	
	private void returnResult() {
		modelText = modelInput.getText().toString().trim();
		Intent intent = new Intent();
		// trim() never returns null, so the empty-string test is the one that matters here.
		if("".equals(modelText) || modelText == null) {
			Toast.makeText(this, "您还没有输入内容。。", Toast.LENGTH_SHORT).show();
		}else {
			intent.putExtra("model", modelText);
			intent.putExtra("way", way);
			setResult(20, intent);
			finish();
		}
	}
	
	//返回键
	public void fanhui(View view) {
		returnResult();
	}
	
	@Override
	public void onBackPressed() {
		// If the text was empty, returnResult set no result, and super.onBackPressed still closes
		// the screen with the default cancelled result, which ChoosemodelActivity ignores.
		returnResult();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makemodel_layout);
		modelInput = (EditText)findViewById(R.id.model_et);
		editingModel = getIntent().getStringExtra("bianjiModel");
		way = getIntent().getStringExtra("way");
		if(editingModel != null && !"".equals(editingModel))
			modelInput.setText(editingModel);
	}
	
	public void queding(View v) {
		returnResult();
	}
}

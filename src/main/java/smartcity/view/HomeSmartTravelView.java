/*
 * A compound item showing an icon, a name and a usage count, inflated from
 * homeactivity_smarttravel into itself. setName ignores empty names. setNum builds the count text
 * through setTexColor, colouring the number and the fixed suffix with two different colour
 * resources.
 */
package smartcity.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;

public class HomeSmartTravelView extends LinearLayout{
	private View mRootView;

	private Context mContext;
	
	private ImageView mIcon;
	private TextView mName;
	private TextView mNum;

	public HomeSmartTravelView(Context context) {
		this(context, null);
	}

	public HomeSmartTravelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		mRootView = View.inflate(mContext, R.layout.homeactivity_smarttravel,
				this);
		mIcon = (ImageView) mRootView.findViewById(R.id.iv_homeactivity_smarttravel_icon);
		mName = (TextView) mRootView.findViewById(R.id.tv_homeactivity_smarttravel_name);
		mNum = (TextView) mRootView.findViewById(R.id.tv_homeactivity_smarttravel_num);
	}

	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}
	
	public ImageView getIcon() {
		return mIcon;
	}
	
	public TextView getName() {
		return mName;
	}

	public void setName(String name) {
		// Null or empty names keep the current text.
		if(!TextUtils.isEmpty(name)) {
			mName.setText(name);
		}
	}
	
	public void setNameColor(int color) {
		mName.setTextColor(color);
	}
	
	
	public TextView getNum() {
		return mNum;
	}
	
	public void setNum(int num) {
		// For example, num 12 becomes "12 人已使用", with "12" in comm_main_text and " 人已使用" in
		// home_use_num.
		SpannableString setTexColor = setTexColor(num + "", " 人已使用");
		mNum.setText(setTexColor);
	}
	
	private SpannableString setTexColor(String name,String ztext){


		// Holds the same text as sp; it is used only to find the span boundaries.
		String dtext=name+ztext;//获得要显示的内容
		
		SpannableString sp=new SpannableString(name+ztext);
		
		//“name”部分的字体颜色
		ForegroundColorSpan nameColor=new ForegroundColorSpan(mContext.getResources().getColor(R.color.comm_main_text));
		//“ztext”部分的字体颜色
		ForegroundColorSpan ztextColor=new ForegroundColorSpan(mContext.getResources().getColor(R.color.home_use_num));
		//开始设置
		sp.setSpan(nameColor, 0, dtext.indexOf(ztext),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置前一部分的颜色 
		// The first span ends at indexOf(ztext) and this one starts at name.length(); for a
		// number's digits both are the same index.
		sp.setSpan(ztextColor, name.length(), dtext.length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置后一部分的颜色
		//返回设置完的文本
		return sp;
		}
	
}

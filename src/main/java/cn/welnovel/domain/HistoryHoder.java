/*
 * Bundles the image and text views of one sign-in list row in public fields.
 */
package cn.welnovel.domain;

import android.widget.ImageView;
import android.widget.TextView;

public class HistoryHoder {

	public ImageView imageUserFace;// 签到人头像
	public TextView textNickNmae, textSignTime, textSignPlace, textImageNum,
			textCommentNum, textContent;// 签到人昵称,签到时间,签到地点，签到数量数字,评论数量,签到相关文本内容
}

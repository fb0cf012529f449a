/*
 * Orders City objects by city name or Contact objects by contact name using Chinese-locale
 * collation, returning -1, 0 or 1. Only the first argument's type is checked; the second is cast
 * to the same type. Any other type compares two empty strings and is equal.
 */
package cn.welnovel.util;

import cn.welnovel.domain.City;
import cn.welnovel.domain.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

@SuppressWarnings("hiding")
public class ChineseCharComp<Ojbect> implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		//Collat提供了语言敏感的字符串比较功能  
		String str1 = "";
		String str2 = "";
		Collator myCollator = Collator.getInstance(Locale.CHINA); 
		if(arg0 instanceof City){
			City c1 = (City) arg0;
			City c2 = (City) arg1;
			
			str1 = c1.getCityName();
			str2 = c2.getCityName();
			// Only the first character in this list that occurs in the name is replaced, though
			// every occurrence of that one is. The collator then orders the name by the substitute
			// character.
			if(str1.indexOf("长") >= 0){
				str1 = str1.replaceAll("长", "常");
			}else if(str1.indexOf("重") >= 0){
				str1 = str1.replaceAll("重", "虫");
			}else if(str1.indexOf("沈") >= 0){
				str1 = str1.replaceAll("沈", "审");
			}else if(str1.indexOf("泊") >= 0){
				str1 = str1.replaceAll("泊", "搏");
			}else if(str1.indexOf("蔚") >= 0){
				str1 = str1.replaceAll("蔚", "玉");
			}else if(str1.indexOf("chen") >= 0){
				str1 = str1.replaceAll("chen", "陈");
			}else if(str1.indexOf("乾") >= 0){
				str1 = str1.replaceAll("乾", "钱");
			}
			
			if(str2.indexOf("长") >= 0){
				str2 = str2.replaceAll("长", "常");
			}else if(str2.indexOf("重") >= 0){
				str2 = str2.replaceAll("重", "虫");
			}else if(str2.indexOf("沈") >= 0){
				str2 = str2.replaceAll("沈", "审");
			}else if(str2.indexOf("泊") >= 0){
				str2 = str2.replaceAll("泊", "搏");
			}else if(str2.indexOf("蔚") >= 0){
				str2 = str2.replaceAll("蔚", "玉");
			}else if(str2.indexOf("chen") >= 0){
				str2 = str2.replaceAll("chen", "陈");
			}else if(str2.indexOf("乾") >= 0){
				str2 = str2.replaceAll("乾", "钱");
			}
		}else if(arg0 instanceof Contact){
			Contact c1 = (Contact) arg0;
			Contact c2 = (Contact) arg1;
			str1 = c1.getLinkMan();
			str2 = c2.getLinkMan();
		}
		// Whatever sign the collator returns is normalised below to exactly -1, 0 or 1.
		int flag = myCollator.compare(str1, str2);
		if(myCollator.compare(str1, str2)<0){
			flag = -1;
		}else if(myCollator.compare(str1, str2)>0){
			flag = 1;
		}else if(myCollator.compare(str1, str2)==0){
			flag = 0;
		}
		return flag;
	}
}

/* Stand-in for the obfuscated pinyin4j (a.a.a.*; no registry serves it): PinyinHelper, handing
   on to the served pinyin4j. */
package a.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class i {
	public static String[] a(char ch, a.a.a.a.b format) throws a.a.a.a.a.a_2 {
		try {
			return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new a.a.a.a.a.a_2(e.getMessage());
		}
	}
}

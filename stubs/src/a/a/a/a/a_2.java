/* Stand-in for the obfuscated pinyin4j (a.a.a.*; no registry serves it): HanyuPinyinCaseType. */
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

public class a_2 {
	public static final a_2 a = new a_2(HanyuPinyinCaseType.LOWERCASE);
	public static final a_2 b = new a_2(HanyuPinyinCaseType.UPPERCASE);

	final HanyuPinyinCaseType type;

	private a_2(HanyuPinyinCaseType type) {
		this.type = type;
	}
}

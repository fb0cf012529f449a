/* Stand-in for the obfuscated copy of pinyin4j the contacts screen names (a.a.a.*; no registry
   serves it): HanyuPinyinOutputFormat, handing on to the served pinyin4j. */
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class b {
	public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public void a(a_2 caseType) {
		format.setCaseType(caseType.type);
	}

	public void a(c toneType) {
		format.setToneType(toneType.type);
	}
}

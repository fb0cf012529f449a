/* Stand-in for the obfuscated pinyin4j (a.a.a.*; no registry serves it): HanyuPinyinToneType. */
package a.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class c {
	public static final c a = new c(HanyuPinyinToneType.WITH_TONE_NUMBER);
	public static final c b = new c(HanyuPinyinToneType.WITHOUT_TONE);

	final HanyuPinyinToneType type;

	private c(HanyuPinyinToneType type) {
		this.type = type;
	}
}

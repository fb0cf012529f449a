/* Stand-in for the obfuscated pinyin4j (a.a.a.*; no registry serves it):
   BadHanyuPinyinOutputFormatCombination. */
package a.a.a.a.a;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}

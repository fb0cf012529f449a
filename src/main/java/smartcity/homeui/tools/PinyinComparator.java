package smartcity.homeui.tools;

import java.util.Comparator;

import smartcity.homeui.bean.City;

/**
 * Orders cities by their first letter, "#" last, then by sort key.
 */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
			return 1;
		} else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
			return -1;
		}
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (c != 0 || o1.getSortKey() == null || o2.getSortKey() == null) {
			return c;
		}
		return o1.getSortKey().compareTo(o2.getSortKey());
	}
}

package smartcity.homeui.bean;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.Comparator;

/**
 * A city of the region list, as read by fastjson from {Code, Name, IsSmartTourCity}. The pinyin
 * search unit, sort key, sort letter and match data are filled in on the phone.
 */
public class City {
	/** Search results: by sort key, so the list keeps alphabetical order. */
	public static Comparator<City> mSearchComparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			String l = lhs.getSortKey() == null ? "" : lhs.getSortKey();
			String r = rhs.getSortKey() == null ? "" : rhs.getSortKey();
			return l.compareTo(r);
		}
	};

	/** How a city got into the search result. */
	public enum SearchByType {
		SearchByNull, SearchByName
	}

	private int Code;
	private String Name;
	private boolean IsSmartTourCity;
	private PinyinSearchUnit namePinyinSearchUnit;
	/** Next city of the same entry; none is linked yet, so chains end at the first city. */
	private City nextCity;
	private SearchByType searchByType = SearchByType.SearchByNull;
	private String matchKeywords;
	private String sortKey;
	private String sortLetters;

	public City() {
	}

	public City(int code, String name, boolean isSmartTourCity) {
		Code = code;
		setName(name);
		IsSmartTourCity = isSmartTourCity;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
		namePinyinSearchUnit = new PinyinSearchUnit(name);
	}

	public boolean isIsSmartTourCity() {
		return IsSmartTourCity;
	}

	public void setIsSmartTourCity(boolean isSmartTourCity) {
		IsSmartTourCity = isSmartTourCity;
	}

	public PinyinSearchUnit getNamePinyinSearchUnit() {
		return namePinyinSearchUnit;
	}

	public City getNextCity() {
		return nextCity;
	}

	public SearchByType getSearchByType() {
		return searchByType;
	}

	public void setSearchByType(SearchByType searchByType) {
		this.searchByType = searchByType;
	}

	public String getMatchKeywords() {
		return matchKeywords;
	}

	public void setMatchKeywords(String matchKeywords) {
		this.matchKeywords = matchKeywords;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

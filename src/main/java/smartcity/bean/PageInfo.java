package smartcity.bean;

/**
 * Paging block of a reply: {PageIndex, PageSize, RecordCount, Orderby, QueryDict, TotalPages}.
 * Read by fastjson from the "PageInfo" key.
 */
public class PageInfo {
	private int PageIndex;
	private int PageSize;
	private int RecordCount;
	private int TotalPages;

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getRecordCount() {
		return RecordCount;
	}

	public void setRecordCount(int recordCount) {
		RecordCount = recordCount;
	}

	public int getTotalPages() {
		return TotalPages;
	}

	public void setTotalPages(int totalPages) {
		TotalPages = totalPages;
	}
}

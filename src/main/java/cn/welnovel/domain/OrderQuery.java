package cn.welnovel.domain;

/** A query of my ticket orders: the status filter ("" for all) and the page asked for. */
public class OrderQuery {
	private String status = "";
	private int page = 1;
	private int pageCount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}

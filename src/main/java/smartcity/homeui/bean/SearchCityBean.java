/*
 * Wraps a city search result. A String status number, int counters and flags that default to 0,
 * and message and error text sit beside a SearchCity payload, which holds an ArrayList of City
 * objects.
 */
package smartcity.homeui.bean;

import java.util.ArrayList;

public class SearchCityBean {
		private String StatusNo;

		private int SuccessNo;

		private int HasData;

		private int Success;

		private String Message;

		private String Error;

		private SearchCity Data;

		public String getStatusNo() {
			return this.StatusNo;
		}

		public void setStatusNo(String StatusNo) {
			this.StatusNo = StatusNo;
		}

		public int getSuccessNo() {
			return this.SuccessNo;
		}

		public void setSuccessNo(int SuccessNo) {
			this.SuccessNo = SuccessNo;
		}

		public int getHasData() {
			return this.HasData;
		}

		public void setHasData(int HasData) {
			this.HasData = HasData;
		}

		public int getSuccess() {
			return this.Success;
		}

		public void setSuccess(int Success) {
			this.Success = Success;
		}

		public String getMessage() {
			return this.Message;
		}

		public void setMessage(String Message) {
			this.Message = Message;
		}

		public String getError() {
			return this.Error;
		}

		public void setError(String Error) {
			this.Error = Error;
		}

		public SearchCity getData() {
			return this.Data;
		}

		public void setData(SearchCity Data) {
			this.Data = Data;
		}
		/**
		 * SearchCity is an inner, non-static class, so creating one directly needs an enclosing
		 * SearchCityBean instance, written as outer.new SearchCity(). Its list stays null until
		 * setCitys is called.
		 */
		public class SearchCity {
			private ArrayList<City> Citys;

			public ArrayList<City> getCitys() {
				return Citys;
			}

			public void setCitys(ArrayList<City> citys) {
				Citys = citys;
			}
		}
	}

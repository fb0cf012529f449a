package smartcity.homeui.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city the user picked before (table historycity of ToolDatabase).
 */
@DatabaseTable(tableName = "historycity")
public class HistoryCity {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "code")
	private int code;
	@DatabaseField(columnName = "smartTourCity")
	private boolean smartTourCity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSmartTourCity() {
		return smartTourCity;
	}

	public void setSmartTourCity(boolean smartTourCity) {
		this.smartTourCity = smartTourCity;
	}
}

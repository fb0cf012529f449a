package cn.welnovel.domain;

/**
 * 酒店房型
 */
public class RoomInfo {
	private String bedType;
	private String roomId;
	private String roomName;
	private String rateCount;

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRateCount(String rateCount) {
		this.rateCount = rateCount;
	}
}

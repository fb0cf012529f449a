/*
 * Holds a list response: status fields (StatusNo, SuccessNo, Success, HasData, Message, Error)
 * plus Data, a list of FindingBean items. Each FindingBean carries one business's id, name, type,
 * image, summary, detail URL, lowest price and distance. Both classes are plain getter/setter
 * holders with no checks or logic of their own.
 */
package smartcity.findingui;

import java.util.ArrayList;

/**
 * 发现列表bean
 */
public class FindingListBean {

    private String StatusNo;
    private int SuccessNo;
    private int HasData;
    private int Success;
    private String Message;
    private String Error;
    /**
     * Stays null until setData is called; the getter returns the same list object, not a copy.
     */
    private ArrayList<FindingBean> Data;

    public String getStatusNo() {
        return StatusNo;
    }

    public void setStatusNo(String StatusNo) {
        this.StatusNo = StatusNo;
    }

    public int getSuccessNo() {
        return SuccessNo;
    }

    public void setSuccessNo(int SuccessNo) {
        this.SuccessNo = SuccessNo;
    }

    public int getHasData() {
        return HasData;
    }

    public void setHasData(int HasData) {
        this.HasData = HasData;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public ArrayList<FindingBean> getData() {
        return Data;
    }

    public void setData(ArrayList<FindingBean> Data) {
        this.Data = Data;
    }

    /**
     * Non-static inner class, so every FindingBean instance is tied to an enclosing
     * FindingListBean instance.
     */
    public class FindingBean{

        private int BusinessId;
        private String BusinessName;
        private String MainImage;
        private int BusinessType;
        private String Summary;
        private String DetailUrl;
        /**
         * The price is a float, while the distance below is kept as the text it was set with, so
         * any unit stays inside that string.
         */
        private float LowestPrice;
        private String Distance;

        public int getBusinessType() {
            return BusinessType;
        }

        public void setBusinessType(int businessType) {
            BusinessType = businessType;
        }

        public int getBusinessId() {
            return BusinessId;
        }

        public void setBusinessId(int businessId) {
            BusinessId = businessId;
        }

        public float getLowestPrice() {
            return LowestPrice;
        }

        public void setLowestPrice(float lowestPrice) {
            LowestPrice = lowestPrice;
        }

        public String getBusinessName() {
            return BusinessName;
        }

        public void setBusinessName(String businessName) {
            BusinessName = businessName;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        public String getMainImage() {
            return MainImage;
        }

        public void setMainImage(String mainImage) {
            MainImage = mainImage;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }

        public String getDetailUrl() {
            return DetailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            DetailUrl = detailUrl;
        }
    }

}

package smartcity.homeui.bean;

/**
 * Reply of GetRegionList / GetRegionHotList: {..., Data: {Citys: [City]}}. Same shape as
 * SearchCityBean, whose fields and getters it takes over.
 */
public class CityListBean extends SearchCityBean {
}

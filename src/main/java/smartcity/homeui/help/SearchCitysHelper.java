/*
 * Filters a bound list of cities by typed input, matching each city's pinyin search unit with
 * QwertyUtil and keeping the matches in a list read through getSearchCitysResult. One shared
 * instance comes from getInstance, and bindData must supply the full list before searching, since
 * searches read mAllCitysList. A top-level city may chain further cities through getNextCity, and
 * a match adds the whole chain. stringBuffer remembers an input that found nothing, so later
 * inputs containing it skip the search.
 */
package smartcity.homeui.help;

import android.content.Context;

import cn.welnovel.app.BMapApiDemoApp;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.QwertyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import smartcity.homeui.bean.City;

public class SearchCitysHelper {

    // 当前上下文
    private Context mContext = null;
    /**
     * Created lazily by getInstance and dropped by destroy; after that, getInstance builds a fresh
     * instance with empty lists.
     */
    private static SearchCitysHelper mInstance = null;
    private List<City> mAllCitysList = null;        //本地所有城市列表
    private List<City> mSearchCitysList = null;     //城市搜索结果列表
    /**
     * Holds the last input that gave no results, or is empty.
     */
    private StringBuffer stringBuffer = null;

    private SearchCitysHelper(){
        initSearchCityHelper();
    }

    private void initSearchCityHelper() {
        mContext = BMapApiDemoApp.getContext();
        if(null == mAllCitysList){
            mAllCitysList = new ArrayList<City>();
        }else{
            mAllCitysList.clear();
        }
        if(null == mSearchCitysList){
            mSearchCitysList = new ArrayList<City>();
        }else{
            mSearchCitysList.clear();
        }
        if(null == stringBuffer){
            stringBuffer = new StringBuffer();
        }else{
            stringBuffer.delete(0, stringBuffer.length());
        }
    }

    public void bindData(List<City> mAllCitysList) {
        // Keeps the caller's list by reference, so later changes to it show up in searches.
        this.mAllCitysList = mAllCitysList;
    }

    public static  SearchCitysHelper getInstance() {
        if(mInstance == null) {
            mInstance = new SearchCitysHelper();
        }
        return mInstance;
    }

    public void destroy() {
        if(mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 方法说明：返回搜索结果
     *
     * @return List<City>
     */
    public List<City> getSearchCitysResult() {
        // Returns the live list, which the next search clears and refills.
        return mSearchCitysList;
    }

    public void searchCitysByInputValue(String search) {
        // Null input lists every city with its chain, each marked SearchByNull, and forgets any
        // remembered empty input.
        if (null == search) {
            if(null != mSearchCitysList){
                mSearchCitysList.clear();
            }else{
                mSearchCitysList = new ArrayList<City>();
            }
            City currentCitys;
            for (int i = 0; i < mAllCitysList.size(); i++) {
                currentCitys = mAllCitysList.get(i);
                for (; currentCitys != null; currentCitys = currentCitys.getNextCity()) {
                    currentCitys.setSearchByType(City.SearchByType.SearchByNull);
                    mSearchCitysList.add(currentCitys);
                }
            }
            stringBuffer.delete(0, stringBuffer.length());
        } else {                            //输入框中有有内容的情况
            if (stringBuffer.length() > 0) {
                // Example: "xq" found nothing and was stored. Typing "xqa" contains it, so the
                // method returns and the results stay empty. Typing "x" does not contain it, so
                // the buffer is cleared and the search runs.
                if (search.contains(stringBuffer.toString())) {
                    // 此前无结果的输入是当前输入的一部分，结果仍为空
                    return;
                } else {
                    stringBuffer.delete(0, stringBuffer.length());
                }
            }
            if(null != mSearchCitysList){
                mSearchCitysList.clear();
            }else{
                mSearchCitysList = new ArrayList<City>();
            }
            City currentCity;
            PinyinSearchUnit pinyinSearchUnit;
            int cityCount = mAllCitysList.size();
            boolean isSearched = false;
            for (int i = 0; i < cityCount; i++) {
                pinyinSearchUnit = mAllCitysList.get(i).getNamePinyinSearchUnit();
                isSearched = QwertyUtil.match(pinyinSearchUnit, search);
                if (true == isSearched) {
                    currentCity = mAllCitysList.get(i);
                    // The whole chain gets the keyword from the top-level city's match, since only
                    // that city's pinyin unit is tested.
                    for (; currentCity != null; currentCity = currentCity.getNextCity()) {
                        currentCity.setSearchByType(City.SearchByType.SearchByName);
                        currentCity.setMatchKeywords(pinyinSearchUnit.getMatchKeyWord().toString());
                        mSearchCitysList.add(currentCity);
                    }
                }
            }
            // An empty result is remembered for the shortcut above; otherwise the matches are
            // sorted with City.mSearchComparator.
            if (mSearchCitysList.size() <=0) {
                if (stringBuffer.length() <=0)
                    stringBuffer.append(search);
            } else {
                Collections.sort(mSearchCitysList, City.mSearchComparator);
            }
        }
    }

}

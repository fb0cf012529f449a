/* Stand-in for PinyinSearchLibrary (com.pinyinsearch, not served by any registry): the pinyin comes from pinyin4j. */
package com.pinyinsearch.model;

import java.util.ArrayList;
import java.util.List;

/** A text to search by pinyin: PinyinUtil.parse fills its units, QwertyUtil.match sets the matched part. */
public class PinyinSearchUnit {
    private String baseData;
    private final List<PinyinUnit> pinyinUnits = new ArrayList<PinyinUnit>();
    private final StringBuffer matchKeyWord = new StringBuffer();

    public PinyinSearchUnit() {
    }

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    public void setBaseData(String baseData) {
        this.baseData = baseData;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    /** The part of the base data the last match hit. */
    public StringBuffer getMatchKeyWord() {
        return matchKeyWord;
    }
}

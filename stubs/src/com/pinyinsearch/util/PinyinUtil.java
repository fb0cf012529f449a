/* Stand-in for PinyinSearchLibrary (com.pinyinsearch, not served by any registry): the pinyin comes from pinyin4j. */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.model.PinyinUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Splits the base data into units: each kanji with its readings, each run of other characters as itself. */
    public static void parse(PinyinSearchUnit unit) {
        List<PinyinUnit> units = unit.getPinyinUnits();
        units.clear();
        String data = unit.getBaseData();
        if (data == null) {
            return;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            List<String> readings = isKanji(c) ? readings(c) : null;
            if (readings == null || readings.isEmpty()) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                units.add(new PinyinUnit(other.toString(), Collections.singletonList(other.toString().toLowerCase()), false));
                other.setLength(0);
            }
            units.add(new PinyinUnit(String.valueOf(c), readings, true));
        }
        if (other.length() > 0) {
            units.add(new PinyinUnit(other.toString(), Collections.singletonList(other.toString().toLowerCase()), false));
        }
    }

    private static List<String> readings(char c) {
        List<String> list = new ArrayList<String>();
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (all != null) {
                for (String p : all) {
                    if (!list.contains(p)) {
                        list.add(p);
                    }
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return list;
    }

    /** The first reading of every unit, joined: "北京" gives "beijing". */
    public static String getSortKey(PinyinSearchUnit unit) {
        StringBuilder key = new StringBuilder();
        for (PinyinUnit u : unit.getPinyinUnits()) {
            key.append(u.getPinyins().get(0));
        }
        return key.toString();
    }

    public static boolean isKanji(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}

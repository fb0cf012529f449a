/* Stand-in for PinyinSearchLibrary (com.pinyinsearch, not served by any registry): the pinyin comes from pinyin4j. */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.model.PinyinUnit;

import java.util.List;

public class QwertyUtil {
    /**
     * Whether the typed text finds the unit, ignoring case: as a part of the base data, or as pinyin
     * of consecutive characters, each given by its whole reading or its first letter, the last one by
     * any start of its reading ("bj", "beij", "jing" all find "北京"). The matched characters go into
     * getMatchKeyWord().
     */
    public static boolean match(PinyinSearchUnit unit, String keyword) {
        StringBuffer matched = unit.getMatchKeyWord();
        matched.setLength(0);
        String data = unit.getBaseData();
        if (data == null || keyword == null || keyword.length() == 0) {
            return false;
        }
        String key = keyword.toLowerCase();
        int at = data.toLowerCase().indexOf(key);
        if (at >= 0) {
            matched.append(data, at, at + key.length());
            return true;
        }
        List<PinyinUnit> units = unit.getPinyinUnits();
        for (int start = 0; start < units.size(); start++) {
            int end = matchFrom(units, start, key);
            if (end > start) {
                for (int i = start; i < end; i++) {
                    matched.append(units.get(i).getOriginal());
                }
                return true;
            }
        }
        return false;
    }

    /** Matches key from unit i on; returns the index after the last unit used, or -1. */
    private static int matchFrom(List<PinyinUnit> units, int i, String key) {
        if (key.length() == 0) {
            return i;
        }
        if (i >= units.size()) {
            return -1;
        }
        for (String p : units.get(i).getPinyins()) {
            if (p.startsWith(key)) {
                return i + 1;
            }
            if (key.startsWith(p)) {
                int end = matchFrom(units, i + 1, key.substring(p.length()));
                if (end > 0) {
                    return end;
                }
            }
            if (units.get(i).isPinyin() && p.charAt(0) == key.charAt(0)) {
                int end = matchFrom(units, i + 1, key.substring(1));
                if (end > 0) {
                    return end;
                }
            }
        }
        return -1;
    }
}

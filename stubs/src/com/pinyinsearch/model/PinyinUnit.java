/* Stand-in for PinyinSearchLibrary (com.pinyinsearch, not served by any registry): the pinyin comes from pinyin4j. */
package com.pinyinsearch.model;

import java.util.List;

/** One Chinese character with its pinyin readings, or a run of other characters standing for itself. */
public class PinyinUnit {
    private final String original;
    private final List<String> pinyins;
    private final boolean pinyin;

    public PinyinUnit(String original, List<String> pinyins, boolean pinyin) {
        this.original = original;
        this.pinyins = pinyins;
        this.pinyin = pinyin;
    }

    public String getOriginal() {
        return original;
    }

    /** Lower-case readings without tones; the first is the usual one. */
    public List<String> getPinyins() {
        return pinyins;
    }

    public boolean isPinyin() {
        return pinyin;
    }
}

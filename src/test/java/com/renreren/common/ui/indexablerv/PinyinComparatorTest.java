package com.renreren.common.ui.indexablerv;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Rows of the indexed list sorted by their pinyin. */
public class PinyinComparatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aTaggedRowSortsBeforeALongerTaggedRowItPrefixes() {
        IndexItem<Object> shorter = new IndexItem<>();
        shorter.pinyin = "#HOT#ab";
        IndexItem<Object> longer = new IndexItem<>();
        longer.pinyin = "#HOT#abc";
        List<IndexItem<Object>> rows = new ArrayList<>();
        rows.add(longer);
        rows.add(shorter);

        Collections.sort(rows, new PinyinComparator());

        assertSame(shorter, rows.get(0));
    }
}

package com.dalveren.luban.common.lcp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SegmentUnionCalculatorTest {

    @Test
    public void zeroWidthRectangleKeepsTheAreaOfTheOthers() {
        ArrayList<int[]> rectangles = new ArrayList<>(Arrays.asList(
                new int[]{0, 0, 10, 10},
                new int[]{5, 2, 5, 4}));
        assertEquals(100, SegmentUnionCalculator.computeCoveredLength(rectangles));
    }
}

/*
 * Computes the union area of rectangles with a sweep over one axis and a lazily built segment tree
 * over the other. Each rectangle becomes an opening and a closing event; after the events are
 * sorted, each one updates the tree, which returns the length currently covered. Area grows by
 * that length times the gap to the next event, and the long total is reduced modulo 1000000007
 * before the int cast. The list must be non-empty, since events[0] is read unconditionally.
 */
package com.dalveren.luban.common.lcp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class SegmentUnionCalculator {

    /**
     * 扫描线算法，计算多个矩形不重叠的总面积
     */
    public static int computeCoveredLength(ArrayList<int[]> rectangleList) {
        // 构建扫描线事件
        int[][] events = new int[rectangleList.size() * 2][4];
        HashSet<Integer> yCoordinates = new HashSet<>();
        int index = 0;
        for (int[] rectangle : rectangleList) {
            // Indices 1 and 3 are the sweep positions and 0 and 2 the span on the other axis,
            // whatever the trailing comments say; a span with [0] not below [2] is ignored by
            // update.
            events[index++] = new int[]{rectangle[1], 1, rectangle[0], rectangle[2]}; // 底边
            events[index++] = new int[]{rectangle[3], -1, rectangle[0], rectangle[2]}; // 顶边
            yCoordinates.add(rectangle[0]); // 左边
            yCoordinates.add(rectangle[2]); // 右边
        }

        // 排序扫描线事件
        Arrays.sort(events, new com.google.android.exoplayer2.upstream.cache.SweepEventComparator(1));

        // 初始化线段树
        Integer[] sortedYCoordinates = yCoordinates.toArray(new Integer[0]);
        Arrays.sort(sortedYCoordinates);
        // Every event's [2] and [3] were added to the set, so the lookups below find an index for
        // each.
        HashMap<Integer, Integer> yCoordinatesMap = new HashMap<>(); // 离散化
        for (int i = 0; i < sortedYCoordinates.length; i++) {
            yCoordinatesMap.put(sortedYCoordinates[i], i);
        }
        // The root spans indices 0 to n-1; for coordinates {0,1,2,3} it covers lengths between 0
        // and 3.
        SegmentTreeNode segmentTree = new SegmentTreeNode(0, sortedYCoordinates.length - 1, sortedYCoordinates);

        // 扫描线算法
        long totalArea = 0; // 总面积
        long totalHeight = 0; // 线段树覆盖的高度
        // Starting from the first event's position makes the first gap zero.
        int prevX = events[0][0]; // 扫描线的y坐标
        for (int[] event : events) {
            // Area is added with the height from before this event, so it must precede the update;
            // two squares 0..2 and 1..3 give 2*1 + 3*1 + 2*1 = 7.
            totalArea += totalHeight * (event[0] - prevX); // 累加面积
            prevX = event[0]; // 更新扫描线的y坐标
            totalHeight = segmentTree.update(yCoordinatesMap.get(event[2]), yCoordinatesMap.get(event[3]), event[1]); // 更新线段树
        }
        return (int) (totalArea % 1000000007); // 返回结果

    }

    /**
     * 线段树节点类
     */
    public static final class SegmentTreeNode {
        /**
         * start and end are coordinate indices, count is how many intervals span the whole node,
         * and covered is real length covered.
         */
        public int start, end;
        public int count;
        public long covered;
        public Integer[] coordinates;
        public SegmentTreeNode left, right;

        public SegmentTreeNode(int start, int end, Integer[] coordinates) {
            this.start = start;
            this.end = end;
            this.coordinates = coordinates;
            this.left = null;
            this.right = null;
            this.count = 0;
            this.covered = 0;
        }

        // 更新线段树的指定区间
        public final long update(int leftBoundary, int rightBoundary, int inc) {
            // An empty or reversed index range changes nothing and returns the current covered length.
            if (leftBoundary >= rightBoundary) {
                return covered; // 线段无效
            }
            // An exact match is recorded in count here and not passed down to children.
            if (this.start == leftBoundary && this.end == rightBoundary) {
                count += inc; // 更新计数
            } else {
                // 如果左子节点不存在，则创建它
                if (left == null) {
                    // Children split at mid and share it as an endpoint: node 0..3 splits into
                    // 0..1 and 1..3.
                    left = new SegmentTreeNode(start, (end - start) / 2 + start, coordinates);
                }
                // 更新左子节点
                left.update(leftBoundary, Math.min((end - start) / 2 + start, rightBoundary), inc);

                // 如果右子节点不存在，则创建它
                if (right == null) {
                    right = new SegmentTreeNode((end - start) / 2 + start, end, coordinates);
                }
                // 更新右子节点
                right.update(Math.max((end - start) / 2 + start, leftBoundary), rightBoundary, inc);
            }
            // A positive count covers the whole span: with coordinates {0,1,2,3}, node 1..3 gives
            // 3 - 1 = 2.
            if (count > 0) {
                // 如果当前节点计数大于0，则计算覆盖区域大小
                covered = coordinates[end] - coordinates[start];
            } else {
                // 如果当前节点计数不大于0，则计算左右子节点覆盖区域大小之和
                if (left == null) {
                    // Children are created here too so their lengths can be summed; a new child
                    // contributes 0.
                    left = new SegmentTreeNode(start, (end - start) / 2 + start, coordinates);
                }
                covered = left.covered;
                if (right == null) {
                    right = new SegmentTreeNode((end - start) / 2 + start, end, coordinates);
                }
                covered += right.covered;
            }
            return covered; // 返回覆盖区域大小
        }
    }
}

/*
 * Immutable record of one folder's cleanup: its size before and after, the amount removed, and two
 * execution times. Gson maps the fields to the snake_case names in the SerializedName annotations.
 * equals, hashCode and toString all cover the same five fields, so two results with equal values
 * behave the same as map keys.
 */
package com.dalveren.diskusagemanager.data;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import unnamed.StringBuilders;

public final class FolderInfo {

    @SerializedName("execution_time")
    private final long executionTime;

    @SerializedName("folder_size_query_execution_time")
    private final long folderSizeQueryExecutionTime;

    @SerializedName("original_size")
    private final long originalSize;

    @SerializedName("size_after_cleanup")
    private final long sizeAfterCleanup;

    @SerializedName("total_cleaned_up_amount")
    private final long totalCleanedUpAmount;

    /**
     * Values are stored as given; nothing checks that the original size minus the size after
     * cleanup equals the cleaned-up amount.
     */
    public FolderInfo(long originalSize, long sizeAfterCleanup, long totalCleanedUpAmount, long executionTime, long folderSizeQueryExecutionTime) {
        this.originalSize = originalSize;
        this.sizeAfterCleanup = sizeAfterCleanup;
        this.totalCleanedUpAmount = totalCleanedUpAmount;
        this.executionTime = executionTime;
        this.folderSizeQueryExecutionTime = folderSizeQueryExecutionTime;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FolderInfo)) {
            return false;
        }
        FolderInfo folderInfo = (FolderInfo) obj;
        // Equal only to another FolderInfo whose five longs are all identical; since the class is
        // final, no subclass can take part.
        return this.originalSize == folderInfo.originalSize && this.sizeAfterCleanup == folderInfo.sizeAfterCleanup && this.totalCleanedUpAmount == folderInfo.totalCleanedUpAmount && this.executionTime == folderInfo.executionTime && this.folderSizeQueryExecutionTime == folderInfo.folderSizeQueryExecutionTime;
    }

    public final long getExecutionTime() {
        return this.executionTime;
    }

    public final long getFolderSizeQueryExecutionTime() {
        return this.folderSizeQueryExecutionTime;
    }

    public final long getOriginalSize() {
        return this.originalSize;
    }

    public final long getSizeAfterCleanup() {
        return this.sizeAfterCleanup;
    }

    public final long getTotalCleanedUpAmount() {
        return this.totalCleanedUpAmount;
    }

    @Override // java.lang.Object
    public int hashCode() {
        long original = this.originalSize;
        long afterCleanup = this.sizeAfterCleanup;
        long cleanedUp = this.totalCleanedUpAmount;
        long execution = this.executionTime;
        long queryExecution = this.folderSizeQueryExecutionTime;
        // Each long is folded to an int by XORing its high and low halves, and the results are
        // combined as h*31 plus the next one. With originalSize 1 and the rest 0, the result is
        // 31^4 = 923521. A value of 2^32+1 folds to 0, the same as a zero field.
        return ((((((((((int) (original ^ (original >>> 32))) * 31) + ((int) (afterCleanup ^ (afterCleanup >>> 32)))) * 31) + ((int) (cleanedUp ^ (cleanedUp >>> 32)))) * 31) + ((int) (execution ^ (execution >>> 32)))) * 31) + ((int) (queryExecution ^ (queryExecution >>> 32))));
    }

    @Override
    @NotNull
    public String toString() {
        // Appends each field after its label in constructor order, then closes with a parenthesis.
        StringBuilder builder = StringBuilders.create("FolderInfo(originalSize=");
        builder.append(this.originalSize);
        builder.append(", sizeAfterCleanup=");
        builder.append(this.sizeAfterCleanup);
        builder.append(", totalCleanedUpAmount=");
        builder.append(this.totalCleanedUpAmount);
        builder.append(", executionTime=");
        builder.append(this.executionTime);
        builder.append(", folderSizeQueryExecutionTime=");
        return builder.append(this.folderSizeQueryExecutionTime).append(')').toString();
    }
}

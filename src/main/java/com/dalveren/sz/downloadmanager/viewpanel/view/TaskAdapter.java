/*
 * Binds the debug panel's TaskInfo list into RecyclerView rows showing list position, state, load
 * type and progress. TaskDebugView owns the list, assigns it to items and refreshes rows through
 * notify calls. Each holder keeps the task it last bound and the listener present when it was
 * created. Item ids equal positions, which TaskDebugView relies on to find a row's holder by
 * index.
 */
package com.dalveren.sz.downloadmanager.viewpanel.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.auth2.login.spp.ClickHandler;
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringBuilders;

public final class TaskAdapter extends RecyclerView.Adapter {
    public TaskClickListener listener;

    /**
     * Replaced wholesale by TaskDebugView; the adapter only reads it by position and never changes
     * it.
     */
    public List<TaskInfo> items = new ArrayList();

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) viewHolder;
        TaskInfo taskInfo = items.get(i);
        taskViewHolder.task = taskInfo;

        // errorCode holds the task's position in the monitor's vid order, or -1 when absent, as
        // set in TaskDebugView.onTaskListChange, so this column shows an index.
        taskViewHolder.indexText.setText(String.valueOf(taskInfo.errorCode));

        // Each of the four states gets its own background color; no color is set for any other
        // state.
        if (TaskInfo.TaskState.SUCCESS.equals(taskInfo.state)) {
            taskViewHolder.stateText.setBackgroundColor(Color.parseColor("#0f9d58"));
        } else if (TaskInfo.TaskState.FAIL.equals(taskInfo.state)) {
            taskViewHolder.stateText.setBackgroundColor(Color.parseColor("#db4437"));
        } else if (TaskInfo.TaskState.RUNNING.equals(taskInfo.state)) {
            taskViewHolder.stateText.setBackgroundColor(Color.parseColor("#4285f4"));
        } else if (TaskInfo.TaskState.PAUSE.equals(taskInfo.state)) {
            taskViewHolder.stateText.setBackgroundColor(Color.parseColor("#ffeb3b"));
        }
        taskViewHolder.stateText.setText(taskInfo.state.toString());

        // Text color follows the load type in the same way, for PLAYING, SUSPEND, PREPARE and
        // CACHE only.
        if (LoadTaskState.PLAYING.equals(taskInfo.taskType)) {
            taskViewHolder.typeText.setTextColor(Color.parseColor("#db4437"));
        } else if (LoadTaskState.SUSPEND.equals(taskInfo.taskType)) {
            taskViewHolder.typeText.setTextColor(Color.parseColor("#ffeb3b"));
        } else if (LoadTaskState.PREPARE.equals(taskInfo.taskType)) {
            taskViewHolder.typeText.setTextColor(Color.parseColor("#4285f4"));
        } else if (LoadTaskState.CACHE.equals(taskInfo.taskType)) {
            taskViewHolder.typeText.setTextColor(Color.parseColor("#0f9d58"));
        }
        taskViewHolder.typeText.setText(taskInfo.taskType.toString());

        // Integer division truncates to whole kilobytes: 1,536 of 10,240 bytes reads
        // Progress:1Kb/10Kb.
        taskViewHolder.progressText.setText(StringBuilders.of("Progress:").append(taskInfo.downloadedBytes / 1024L).append("Kb/").append(taskInfo.totalSize / 1024L).append("Kb").toString());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        TaskViewHolder taskViewHolder = new TaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_task_debug_task_item, viewGroup, false));
        // Copied at creation, so assigning listener after holders exist leaves those holders with
        // the old value.
        taskViewHolder.listener = listener;
        return taskViewHolder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Position doubles as stable id; with setHasStableIds(true) this lets
        // findViewHolderForItemId(i) return the holder at index i.
        return (long) i;
    }

    public interface TaskClickListener {
        /** A row was tapped: its task's details are to be shown. */
        void onViewDetail(TaskInfo task);
    }

    public final static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView progressText;
        public TextView stateText;
        public TaskClickListener listener;
        public TextView typeText;
        /**
         * Set on every bind, so the row's click handler, which receives this holder, sees the
         * current task.
         */
        public TaskInfo task;

        public TaskViewHolder(@NonNull View view) {
            super(view);
            indexText = view.findViewById(R.id.item_index);
            typeText = view.findViewById(R.id.item_type);
            stateText = view.findViewById(R.id.item_state);
            progressText = view.findViewById(R.id.item_progress);
            view.setOnClickListener(new ClickHandler(this, 3));
        }
    }
}

/*
 * Floating debug panel that lists download tasks over the current activity and refreshes as the
 * download monitor reports changes. show() builds the panel and adds it to the activity's window.
 * Attaching installs a MonitorCallbackHandler around the panel as the monitor's progressReporter,
 * and detaching installs one around null. onTaskListChange replaces and sorts the whole list,
 * onTaskInfoChange swaps one entry, and onDownloadProgressChange patches byte counts and visible
 * row text without a rebind.
 */
package com.dalveren.sz.downloadmanager.viewpanel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renreren.login.ui.activity.ViewActionDispatcher;
import com.renreren.login.ui.activity.ViewClickDispatcher;
import com.beeasy.toppay.R;
import com.dalveren.luban.common.utils.page.PageInfoManager;
import com.google.android.exoplayer2.l0;
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import unnamed.StringBuilders;

public final class TaskDebugView extends FrameLayout implements DownloadManagerMonitor.MonitorListener {
    public TextView backButton;

    public TextView copyButton;
    public RecyclerView debugRecycler;

    public RelativeLayout detailInfo;

    public TextView indexView;

    public TaskAdapter adapter;
    /**
     * Static guard so only one panel is shown at a time. onRequestDebugViewClose (the
     * panel's dismissal) and onDetachedFromWindow set it back to false.
     */
    public volatile static boolean attached = false;
    public TextView strategyInfo;

    public TextView taskKeyView;

    public TextView urlView;

    public TextView vidView;

    /**
     * Kept as the same list object as adapter.items: the constructor and onTaskListChange assign
     * both together, so in-place changes here show up in the adapter.
     */
    public ArrayList tasks;

    {
        this.tasks = new ArrayList<TaskInfo>();
    }

    public TaskDebugView(@NonNull Context context) {
        super(context, null, 0);
        View.inflate(context, R.layout.layout_task_debug_view, TaskDebugView.this);
        strategyInfo = findViewById(R.id.strategy_info);
        debugRecycler = findViewById(R.id.debug_recycler);
        detailInfo = findViewById(R.id.detail_info);
        backButton = findViewById(R.id.detail_back);
        copyButton = findViewById(R.id.detail_copy);
        indexView = findViewById(R.id.index);
        taskKeyView = findViewById(R.id.taskKey);
        vidView = findViewById(R.id.vid);
        urlView = findViewById(R.id.url);
        adapter = new TaskAdapter();
        // Stable ids are positions (see TaskAdapter.getItemId), which onDownloadProgressChange
        // needs to look up a holder by index.
        adapter.setHasStableIds(true);
        backButton.setOnClickListener(new ViewClickDispatcher(this, 5));
        copyButton.setOnClickListener(new ViewActionDispatcher(this, 3));
        adapter.listener = new l0(this, 5);
        adapter.items = tasks;
        debugRecycler.setAdapter(adapter);
        debugRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Filled only when debugTag is already set; otherwise onTaskInfoChange fills it later.
        if (!TextUtils.isEmpty(DownloadManagerMonitor.getInstance().debugTag)) {
            strategyInfo.setText(StringBuilders.of("Strategy:").append(DownloadManagerMonitor.getInstance().debugTag).toString());
        }


        setBackgroundColor(Color.parseColor("#66FFFFFF"));

        attached = true;
    }

    public static void show() {
        try {
            // Once attached is set, further calls do nothing until the panel is closed or
            // detached.
            if (attached) {
                return;
            }
            // Currently tracked foreground activity, if any
            Reference activityRef = PageInfoManager.INSTANCE.getCurrentActivityRef();
            Activity activity;
            if (activityRef == null) {
                activity = null;
            } else {
                activity = (Activity) activityRef.get();
            }
            if (activity != null && !activity.isFinishing()) {
                WindowManager manager = activity.getWindowManager();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -2;
                // 100 dp converted to pixels and rounded: at density 2.75, 0.5 + 275 = 275.5
                // rounds to a y offset of 276 px.
                layoutParams.y = Math.round(0.5F + 100 * activity.getBaseContext().getResources().getDisplayMetrics().density);
                layoutParams.flags = 40;
                layoutParams.type = 1000;
                layoutParams.gravity = 48;
                layoutParams.format = -3;
                // The view's context is the activity's base context, which onRequestDebugViewClose
                // later uses to get the WindowManager for removal.
                manager.addView(new TaskDebugView(activity.getBaseContext()), layoutParams);
                attached = true;
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @Override
    public final void onDownloadProgressChange(String taskKey, TaskInfo taskInfo) {
        // Only the first task whose taskId equals taskKey is updated, and the stored TaskInfo
        // takes just the two byte counts, keeping its other fields.
        for (int i = 0; i < tasks.size(); i++) {
            TaskInfo currentTask = (TaskInfo) tasks.get(i);
            if (TextUtils.equals(taskKey, currentTask.taskId)) {
                currentTask.downloadedBytes = taskInfo.downloadedBytes;
                currentTask.totalSize = taskInfo.totalSize;
                // Null when that row is off screen; the updated counts then appear the next time
                // the row is bound.
                TaskAdapter.TaskViewHolder holder = (TaskAdapter.TaskViewHolder) debugRecycler.findViewHolderForItemId(i);
                if (holder != null) {
                    // Divides by 1024 as onBindViewHolder does, so a later rebind shows the same
                    // figure. For 2,048,000 bytes that is 2000Kb here and after a rebind.
                    String builder = StringBuilders.of("Progress:").append(taskInfo.downloadedBytes / 1024L).append("Kb/").append(taskInfo.totalSize / 1024L).append("Kb").toString();
                    holder.progressText.setText(builder);
                }
                break;
            }
        }
    }

    @Override
    public final void onTaskListChange(Map<String, TaskInfo> map) {
        ArrayList list;
        // A new list of the map's values, so sorting does not touch the map, though errorCode is
        // written into the same TaskInfo objects the map holds.
        list = new ArrayList(map.values());
        for (Object taskInfo1 : list) {
            TaskInfo taskInfo = (TaskInfo) taskInfo1;
            DownloadManagerMonitor manager = DownloadManagerMonitor.getInstance();
            String vid = taskInfo.vid;
            // For example, positions {a=0, b=1} gives a task with vid b an errorCode of 1 and one
            // with vid c an errorCode of -1.
            Integer integer = (Integer) manager.positions.get(vid);
            taskInfo.errorCode = integer == null ? -1 : integer;
        }
        // Ascending by errorCode, so tasks with no position (-1) come before those at position 0
        // and up.
        Collections.sort(list, new TaskIndexComparator());
        tasks = list;
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestDebugViewClose() {
        try {
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            manager.removeView(this);
            attached = false;
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @Override
    public final void onTaskInfoChange(String taskKey, TaskInfo taskInfo) {
        // Fills the strategy line on the first task update after debugTag becomes set, if the
        // constructor found it empty.
        if (TextUtils.isEmpty(strategyInfo.getText()) && !TextUtils.isEmpty(DownloadManagerMonitor.getInstance().debugTag)) {
            strategyInfo.setText(StringBuilders.of("Strategy:").append(DownloadManagerMonitor.getInstance().debugTag).toString());
        }
        for (int i = 0; i < tasks.size(); i++) {
            if (TextUtils.equals(taskKey, ((TaskInfo) tasks.get(i)).taskId)) {
                // The incoming object replaces the stored one, so its own byte counts win over any
                // patched in by onDownloadProgressChange; only the first match changes.
                tasks.set(i, taskInfo);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces whatever handler the monitor held before, so the most recently attached panel
        // is the one reported to.
        DownloadManagerMonitor.getInstance().progressReporter = new DownloadManagerMonitor.MonitorCallbackHandler(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManagerMonitor.getInstance().progressReporter = new DownloadManagerMonitor.MonitorCallbackHandler(null);
        attached = false;
    }
}

package androidx.activity;

import com.dalveren.autotracker.interfaces.AutoTrackPage;
import com.dalveren.sz.loadtask.datasource.LoadTask;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

/**
 * The auto-tracking state of a page host that tracks nothing beyond what the activity callbacks
 * record (HomeActivity starts with it). Also the task info of a load data source that no task
 * owns (TaskControlDataSource's default): a playing load, running, with no task url.
 */
public final class k implements AutoTrackPage, LoadTask {

    @Override
    public LoadTaskState getTaskType() {
        return LoadTaskState.PLAYING;
    }

    @Override
    public TaskState getState() {
        return TaskState.RUNNING;
    }

    @Override
    public String getUrl() {
        return "";
    }

    /**
     * Safe mode's RN reset outside the ToPay app. Nothing in this build shows what that app resets, so it only logs.
     */
    public static void o() {
        android.util.Log.i("SafeMode", "RN reset requested outside the ToPay app: nothing to reset in this build");
    }
}

// Stand-in for Google's datatransport runtime (JobInfoSchedulerService): the JobService that sends the
// queued events of Firebase's transport. No transport backend is here, so a job has nothing to send:
// onStartJob reports the job done at once (false: no work left running).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

// Stand-in for the Facebook SDK's cloud-gaming daemon request (com.facebook.gamingservices.cloudgaming
// .DaemonRequest): there is no cloud-gaming daemon here; only its callback type is used.
package com.facebook.gamingservices.cloudgaming;

import com.facebook.GraphResponse;

public class DaemonRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}

/*
 * Runs the two service requests on an AsyncTask background thread and blocks the caller with get()
 * until each one finishes, returning the raw response body as a string. fetchAccessToken posts a
 * client_credentials form with Basic credentials; updateBalance sends a JSON body with the token
 * supplied by its caller as a query parameter. When the request fails inside the task, the result
 * is a fixed error JSON; when waiting on the task fails, the result is null.
 */
package id.co.braviria.tapcashgo;

import android.os.AsyncTask;

import okhttp3.FormBody;
import okhttp3.Response;

public final class ApiTasks {
    /**
     * Returns the whole response body unparsed; the caller must extract the token from it.
     */
    public static String fetchAccessToken() {
        String accessToken = null;
        try {
            accessToken = (new AsyncTask<Void, Void, String>() {
                @Override
                public final String doInBackground(Void... voids) {
                    // Default result, returned unchanged on a non-2xx status or on any exception.
                    String result = "{\"errorDescription\":\"Data not found\",\"errorCode\":\"TAPCASH02\"}";

                    try {
                        FormBody.Builder form = new FormBody.Builder();
                        form.add("grant_type", "client_credentials");
                        FormBody body = form.build();

                        Response response = ApiClient.postWithBasicAuth(TapcashConfig.endpoint.concat("/api/oauth/token"), body).execute();

                        int code = response.code();
                        boolean success = 200 <= code && code < 300;
                        if (success) {
                            result = response.body().string();
                        } else {
                            // The body is not read on this path, so the response is closed here to
                            // release its connection.
                            response.close();
                        }
                    } catch (Exception ignored) { }

                    return result;
                }

                @Override
                public final void onPostExecute(String result) {
                    super.onPostExecute(result);
                }
            }).execute().get();
        } catch (Exception ignored) { }

        return accessToken;
    }

    /**
     * Returns the response body for any status code, error statuses included, since the code is
     * not checked here.
     */
    public static String updateBalance(final String accessToken, final String jsonBody) {
        String access_token = null;
        try {
            access_token = (new AsyncTask<Void, Void, String>() {
                @Override
                public final String doInBackground(Void... voids) {
                    String result = "{\"errorDescription\":\"Data not found\",\"errorCode\":\"TAPCASH02\"}";

                    try {
                        String url = TapcashConfig.endpoint.concat("/tapcash/updatebalance").concat("?access_token=" + accessToken);

                        Response response = ApiClient.postJsonBody(url, jsonBody).execute();

                        result = response.body().string();
                    } catch (Exception ignored) { }

                    return result;
                }

                @Override
                public final void onPostExecute(String result) {
                    super.onPostExecute(result);
                }
            }).execute().get();
        } catch (Exception ignored) { }

        return access_token;
    }
}

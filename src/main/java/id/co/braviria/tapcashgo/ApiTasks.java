package id.co.braviria.tapcashgo;

import text.b0;
import text.f;
import text.g0;
import text.l0;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class ApiTasks {
    public static String fetchAccessToken() {
        String accessToken = null;
        try {
            accessToken = (new AsyncTask<Void, Void, String>() {
                @Override
                public final String doInBackground(Void... voids) {
                    String result = "{\"errorDescription\":\"Data not found\",\"errorCode\":\"TAPCASH02\"}";

                    try {
                        List<String> names = new ArrayList<>();
                        List<String> values = new ArrayList<>();

                        names.add(g0.c("grant_type", 0, 10, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true,
                                null));
                        values.add(g0.c("client_credentials", 0, 18, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false,
                                true, true, null));

                        b0 body = new b0(names, values);

                        f response = ApiClient.postWithBasicAuth(TapcashConfig.endpoint.concat("/api/oauth/token"), body).a();

                        int code = response.c_4;
                        boolean success = 200 <= code && code < 300;
                        if (success) {
                            result = response.g.k();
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

    public static String updateBalance(final String accessToken, final String jsonBody) {
        String access_token = null;
        try {
            access_token = (new AsyncTask<Void, Void, String>() {
                @Override
                public final String doInBackground(Void... voids) {
                    String result = "{\"errorDescription\":\"Data not found\",\"errorCode\":\"TAPCASH02\"}";

                    try {
                        String url = TapcashConfig.endpoint.concat("/tapcash/updatebalance").concat("?access_token=" + accessToken);

                        l0 response = ApiClient.postJsonBody(url, jsonBody);

                        result = response.a().g.k();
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

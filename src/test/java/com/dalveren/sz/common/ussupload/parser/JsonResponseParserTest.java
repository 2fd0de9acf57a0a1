package com.dalveren.sz.common.ussupload.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonResponseParserTest {

    /** A 2xx reply whose body is not JSON carries no service code 0, so it is not a finished upload. */
    @Test
    public void aReplyThatIsNotJsonGivesCodeMinusOne() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/upload").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("<html>busy</html>", MediaType.get("text/html"))).build();

        assertEquals(-1, new JsonResponseParser().parse(response).code);
    }
}

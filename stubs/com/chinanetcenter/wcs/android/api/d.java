// Stand-in for the WCS (Wangsu cloud storage) Android upload SDK's uploader, under the short name
// its callers use. It does the uploads over OkHttp against the upload domain the callers set
// (d1.g) with the callers' upload tokens: a form upload of a whole file (j) and a sliced upload
// (i: make block, put chunks, make file), reporting progress, the server's JSON answer, or the
// failure to the listener.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.util.Base64;

import com.chinanetcenter.wcs.android.a_2;
import com.chinanetcenter.wcs.android.entity.a;
import com.google.android.play.core.assetpacks.d1;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public final class d {

    /** Size of one block of a sliced upload. */
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    /** Key and MIME type of the next upload. */
    public static volatile g b;

    /** Runs the uploads. */
    public static volatile ExecutorService a_5 = Executors.newFixedThreadPool(3);

    private static volatile a_2 config = new a_2();
    private static volatile OkHttpClient client = build(config);
    private static volatile int sliceSize = 256 * 1024;

    private d() {
    }

    private static OkHttpClient build(a_2 cfg) {
        return new OkHttpClient.Builder()
                .connectTimeout(cfg.c, TimeUnit.MILLISECONDS)
                .readTimeout(cfg.b, TimeUnit.MILLISECONDS)
                .writeTimeout(cfg.b, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Sets the size of a slice (chunk) of a sliced upload, in KB. */
    public static void g(int sizeKb) {
        if (sizeKb > 0) {
            sliceSize = Math.min(sizeKb * 1024, BLOCK_SIZE);
        }
    }

    /** Applies the client config: concurrency, timeouts and retries of the uploads to come. */
    public static synchronized void h(a_2 cfg) {
        config = cfg;
        client = build(cfg);
        ExecutorService old = a_5;
        a_5 = Executors.newFixedThreadPool(Math.max(1, cfg.a));
        old.shutdown();
    }

    /** Sliced upload of file under params' key (name when params has none). */
    public static void i(String name, Context context, String token, File file, androidx.transition.q listener, g params) {
        final String key = params != null && params.a != null && !params.a.isEmpty() ? params.a : name;
        final String mimeType = params != null ? params.b : null;
        a_5.execute(() -> {
            try {
                listener.i(sliceUpload(token, file, key, mimeType, listener));
            } catch (Exception e) {
                HashSet<String> errors = new HashSet<>();
                errors.add(e instanceof IOException && e.getMessage() != null
                        ? e.getMessage() : String.format("[%s] %s", -1, e));
                listener.g(errors);
            }
        });
    }

    /** Form upload of the whole file, with the file name and MIME type of b; the token's scope names the stored file. */
    public static void j(Context context, String token, File file, com.chinanetcenter.wcs.android.listener.a_2 listener) {
        final g params = b;
        a_5.execute(() -> {
            com.chinanetcenter.wcs.android.internal.d tag = new com.chinanetcenter.wcs.android.internal.d(file);
            MediaType type = MediaType.parse(params != null && params.b != null ? params.b : "application/octet-stream");
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", token);
            if (params != null && params.b != null) {
                form.addFormDataPart("mimeType", params.b);
            }
            String fileName = params != null && params.a != null && !params.a.isEmpty() ? params.a : file.getName();
            form.addFormDataPart("file", fileName,
                    new FileBody(file, type, (sent, total) -> listener.a(tag, sent, total)));
            Request request = new Request.Builder().url(url("/file/upload")).post(form.build()).build();
            a failure = null;
            for (int attempt = 0; attempt <= config.d; attempt++) {
                try (Response response = client.newCall(request).execute()) {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        JSONObject answer;
                        try {
                            answer = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                        } catch (Exception e) {
                            failure = new a(response.code(), "bad answer: " + body);
                            break;
                        }
                        listener.g(answer);
                        return;
                    }
                    failure = new a(response.code(), body);
                    if (response.code() < 500) {
                        break;
                    }
                } catch (Exception e) {
                    failure = new a(-1, e.toString());
                }
            }
            listener.d(failure);
        });
    }

    private static String url(String path) {
        String domain = d1.g != null ? d1.g : "";
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "https://" + domain;
        }
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) + path : domain + path;
    }

    private static JSONObject sliceUpload(String token, File file, String key, String mimeType,
                                          androidx.transition.q listener) throws Exception {
        long size = file.length();
        String batch = UUID.randomUUID().toString();
        String encodedKey = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        List<String> contexts = new ArrayList<>();
        long sent = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            int blocks = (int) ((size + BLOCK_SIZE - 1) / BLOCK_SIZE);
            for (int block = 0; block < blocks; block++) {
                long blockStart = (long) block * BLOCK_SIZE;
                int blockLength = (int) Math.min(BLOCK_SIZE, size - blockStart);
                String ctx = null;
                for (int offset = 0; offset < blockLength; offset += sliceSize) {
                    byte[] chunk = new byte[Math.min(sliceSize, blockLength - offset)];
                    in.seek(blockStart + offset);
                    in.readFully(chunk);
                    String path = ctx == null ? "/mkblk/" + blockLength + "/" + block : "/bput/" + ctx + "/" + offset;
                    JSONObject answer = post(path, token, batch, encodedKey, mimeType,
                            RequestBody.create(MediaType.parse("application/octet-stream"), chunk));
                    ctx = answer.getString("ctx");
                    sent += chunk.length;
                    listener.e(sent, size);
                }
                contexts.add(ctx);
            }
        }
        return post("/mkfile/" + size, token, batch, encodedKey, mimeType,
                RequestBody.create(MediaType.parse("text/plain"), String.join(",", contexts)));
    }

    private static JSONObject post(String path, String token, String batch, String encodedKey, String mimeType,
                                   RequestBody body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url(path)).post(body)
                .header("Authorization", token)
                .header("UploadBatch", batch)
                .header("Key", encodedKey);
        if (mimeType != null) {
            builder.header("MimeType", mimeType);
        }
        Request request = builder.build();
        IOException last = null;
        for (int attempt = 0; attempt <= config.d; attempt++) {
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    try {
                        return new JSONObject(text);
                    } catch (Exception e) {
                        throw new IOException("bad answer of " + path + ": " + text);
                    }
                }
                last = new IOException(String.format("[%s] %s", response.code(), text));
                if (response.code() < 500) {
                    break;
                }
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** A file request body that reports the bytes written. */
    private static final class FileBody extends RequestBody {
        interface Progress {
            void on(long sent, long total);
        }

        private final File file;
        private final MediaType type;
        private final Progress progress;

        FileBody(File file, MediaType type, Progress progress) {
            this.file = file;
            this.type = type;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    sent += read;
                    progress.on(sent, total);
                }
            }
        }
    }
}

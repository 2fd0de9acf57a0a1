// Stand-in for the shrunk ffmpeg runner of the ffmpeg library the app embeds
// (org.ffmpeg.android.b_2 in the release build): a Runnable that runs ffmpeg with the given
// arguments. The app runs ffmpeg's native main; here the ffmpeg program on the PATH runs them.
package org.ffmpeg.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class b_2 implements Runnable {

    private final List<String> args;
    private final c callback;

    public b_2(List<String> args, c callback) {
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(args);
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            callback.b(String.valueOf(e.getMessage()));
            return;
        }
        callback.a();
        String lastLine = "";
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lastLine = line;
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                callback.b(lastLine);
            }
        } catch (IOException e) {
            callback.b(String.valueOf(e.getMessage()));
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            callback.b("interrupted");
        }
    }
}

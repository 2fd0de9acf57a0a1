/*
 * Builds a command line from a decoded format string, the app's package code path, a class name
 * and space-joined arguments, runs it with Runtime.exec and returns the process's standard output.
 * runDexCommand is the public entry, and joinWithSeparator and execAndRead are its helpers. A null
 * context or class gives "", an exception while formatting or starting gives null, and an I/O
 * error while reading returns whatever output was already collected.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CommandRunner {

    /**
     * Decoded once at class load; String.format fills it with three arguments in order: code path,
     * class name, joined argument string.
     */
    private static final String commandFormat =
            StringDecoder.decode("1407052805071814100604555A311F1601145B1419160606590714011F4852065558040C0603101A5A171E19555004555206", "uwuwuuwwu");

    /**
     * 不输出异常堆栈
     */
    public static void suppressStackTrace(Throwable e) {
    }

    public static String runDexCommand(Context context, Class<BinderClient> clazz, List<String> argList) {
        try {
            if (context == null || clazz == null) {
                return "";
            }
            // The arguments are joined with single spaces, e.g. ["a", "b"] becomes "a b"; a null
            // or empty list adds "".
            String commandLine = String.format(commandFormat, context.getPackageCodePath(), clazz.getName(), joinWithSeparator(" ", argList));
            return execAndRead(commandLine);
        } catch (Throwable ex) {
            suppressStackTrace(ex);
        }
        // Reached only when formatting or execution throws, so null means failure while "" means
        // missing input.
        return null;
    }

    private static String execAndRead(final String cmd) {
        final StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // Runtime.exec(String) splits the command on whitespace without a shell, so an
            // argument or path that contains spaces becomes several arguments.
            Process process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // 每次读取文件的一行
            String line;
            // Lines are concatenated with no separator, so output "1\n2" is returned as "12"; only
            // standard output is read.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // 读取失败时返回已读取的内容
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

    private static String joinWithSeparator(String separator, List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            // The separator goes only between elements: ["x"] gives "x", and ["x", "y", "z"] gives
            // "x y z".
            if (i != list.size() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}

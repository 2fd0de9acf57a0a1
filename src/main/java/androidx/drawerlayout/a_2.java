// The app's own helper class that its shrinker placed in androidx.drawerlayout's package (it is no
// part of DrawerLayout): empty-text check, a file's MD5, a view's rectangle on screen, the check
// of a host written as an IP address, the call and chat handler lookups.
package androidx.drawerlayout;

import android.graphics.Rect;
import android.view.View;

import com.dalveren.app.sdk.chat.interv.CallInterventionHandler;
import com.dalveren.app.sdk.chat.interv.ChatInterventionHandler;
import com.dalveren.core.servicerouter.ServiceRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class a_2 {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private a_2() {
    }

    /** The call handler registered with the service router; null while none is. */
    public static CallInterventionHandler d() {
        return ServiceRouter.INSTANCE.getService(CallInterventionHandler.class);
    }

    /** The chat intervention handler registered with the service router; null while none is. */
    public static ChatInterventionHandler e() {
        return ServiceRouter.INSTANCE.getService(ChatInterventionHandler.class);
    }

    /** MD5 of the file's content as lower-case hex; null when it can't be read. */
    public static String f(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The view's rectangle on screen, its location read through the given buffer. */
    public static void j(View view, int[] location, Rect out) {
        view.getLocationOnScreen(location);
        out.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Whether the text is null or empty. */
    public static boolean k(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether the host is written as an IP address (IPv4 dotted, or IPv6 with colons). */
    public static boolean l(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        if (IPV4.matcher(host).matches()) {
            return true;
        }
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        int scope = h.indexOf('%');
        if (scope >= 0) {
            h = h.substring(0, scope);
        }
        return h.indexOf(':') >= 0 && h.matches("[0-9a-fA-F:.]+");
    }
}

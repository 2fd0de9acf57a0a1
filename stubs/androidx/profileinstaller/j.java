// Stand-in for the app's shrunk copy of androidx.profileinstaller.ProfileInstaller (profileinstaller.j;
// the served 1.0.0 has no class of this name): a is the diagnostics callback that ignores every
// report, b(context, executor, diagnostics, force) writes the app's profile through the served
// ProfileInstaller.writeProfile (1.0.0 has no force flag: the profile is written when it is due).
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.Executor;

public final class j {
    public static final ProfileInstaller.DiagnosticsCallback a = new ProfileInstaller.DiagnosticsCallback() {
        @Override
        public void onDiagnosticReceived(int code, Object data) {
        }

        @Override
        public void onResultReceived(int code, Object data) {
        }
    };

    private j() {
    }

    public static void b(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback diagnostics,
                         boolean forceWriteProfile) {
        ProfileInstaller.writeProfile(context, executor, diagnostics);
    }
}

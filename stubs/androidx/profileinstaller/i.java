// Stand-in for the app's shrunk copy of androidx.profileinstaller's executor (profileinstaller.i; the
// served profileinstaller 1.0.0 has no class of this name): kind 0 runs each task at once on the
// calling thread (ProfileInstaller's Runnable::run executor).
package androidx.profileinstaller;

import java.util.concurrent.Executor;

public final class i implements Executor {
    public final int a;

    public i(int kind) {
        this.a = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}

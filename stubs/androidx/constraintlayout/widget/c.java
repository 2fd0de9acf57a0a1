// Stand-in for the callback that the app's patched ConstraintLayout build (under the shrunk name c) hands an
// exception raised while laying out or drawing, with the layout it came from. The served ConstraintLayout has no
// such hook: start-up installs the app's callback in Hook.callback (the patched build's
// ConstraintLayout.setOnDrawExceptionCallback), and nothing in the served layout calls it.
package androidx.constraintlayout.widget;

public interface c {

    void a(ConstraintLayout mainView, RuntimeException e);

    /** Holds the callback that start-up installs. */
    final class Hook {
        public static volatile c callback;

        private Hook() {
        }
    }
}

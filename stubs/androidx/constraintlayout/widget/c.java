// Stand-in for the callback that the app's patched ConstraintLayout build (under the shrunk name c) hands an
// exception raised while laying out or drawing, with the layout it came from. The served ConstraintLayout has no
// such hook, so nothing calls it here.
package androidx.constraintlayout.widget;

public interface c {

    void a(ConstraintLayout mainView, RuntimeException e);
}

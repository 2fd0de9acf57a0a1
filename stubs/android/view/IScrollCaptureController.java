// Stand-in for Android 12's hidden android.view.IScrollCaptureController (gone from the Android 15
// jar the build compiles against). LiteWindow's IWindow binder only names it as the parameter of
// Android 12's requestScrollCapture, so that its method keeps that platform's signature; on an
// Android 12 device the platform's own interface is used.
package android.view;

import android.os.IInterface;

public interface IScrollCaptureController extends IInterface {
}

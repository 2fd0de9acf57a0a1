// Stand-in for the face authentication SDK's liveness camera fragment (vn.ai.faceauth ... CameraXFragment).
// Its camera, face model and the work of its posted steps are not here: no camera opens, a picture request
// ends at once with no photo, and each posted step only logs. Members are the ones the SDK's own
// lambda and coroutine classes in the tree call.
package vn.ai.faceauth.sdk.presentation.presentation.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CameraXFragment extends Fragment {

    public final String TAG = "CameraXFragment";

    private final CameraX cameraX = new CameraX();

    public CameraX getCameraX() {
        return cameraX;
    }

    /** Ends the check: the hosting screen closes. */
    public void handleFinished() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private static void step(CameraXFragment fragment, String name) {
        // The step's work is not in the tree; it only logs.
        Log.d(fragment.TAG, "step " + name);
    }

    public static void $r8$lambda$6iNfUN2tQCXamoCbMIFNwkHQwJw(CameraXFragment fragment) {
        step(fragment, "6iNfUN2tQCXamoCbMIFNwkHQwJw");
    }

    public static void $r8$lambda$9HRq5Aq7twnIV520fMj0bzO4FW8(CameraXFragment fragment) {
        step(fragment, "9HRq5Aq7twnIV520fMj0bzO4FW8");
    }

    public static void $r8$lambda$DzSA33r30mwxD9VKiL5OS1diUOw(CameraXFragment fragment) {
        step(fragment, "DzSA33r30mwxD9VKiL5OS1diUOw");
    }

    public static void $r8$lambda$EHLuqo38YkbfSd9DDgodInZzWbo(CameraXFragment fragment) {
        step(fragment, "EHLuqo38YkbfSd9DDgodInZzWbo");
    }

    public static void $r8$lambda$KYoSJVCZsXjz24RccQwl98o203Q(CameraXFragment fragment) {
        step(fragment, "KYoSJVCZsXjz24RccQwl98o203Q");
    }

    public static void $r8$lambda$M8izbRIMMn4JNhWNZFEt37bQvqE(CameraXFragment fragment) {
        step(fragment, "M8izbRIMMn4JNhWNZFEt37bQvqE");
    }

    public static void $r8$lambda$RzystZhtgXmmi7zL7104VOhgth8(CameraXFragment fragment) {
        step(fragment, "RzystZhtgXmmi7zL7104VOhgth8");
    }

    public static void $r8$lambda$Str3xalQidyaJkoCcwgJwKyemH0(CameraXFragment fragment) {
        step(fragment, "Str3xalQidyaJkoCcwgJwKyemH0");
    }

    public static void $r8$lambda$WfBYij_Hw8NzQQL0FGinni_Q2pI(CameraXFragment fragment) {
        step(fragment, "WfBYij_Hw8NzQQL0FGinni_Q2pI");
    }

    public static void $r8$lambda$fVRfRtj8MZ4iwUIdaQOcKBS32Gg(CameraXFragment fragment) {
        step(fragment, "fVRfRtj8MZ4iwUIdaQOcKBS32Gg");
    }

    public static void $r8$lambda$pZvpmySLsqH9TEqshTl1Xzwvli4(CameraXFragment fragment) {
        step(fragment, "pZvpmySLsqH9TEqshTl1Xzwvli4");
    }

    public static void $r8$lambda$vX2P6PHvmVJg2UoXBERkK4xaN2s(CameraXFragment fragment) {
        step(fragment, "vX2P6PHvmVJg2UoXBERkK4xaN2s");
    }

    public static void $r8$lambda$zK21_oqQQg_8xk7Jz08t7Q6IluI(CameraXFragment fragment) {
        step(fragment, "zK21_oqQQg_8xk7Jz08t7Q6IluI");
    }

    /** The fragment's camera: none opens here, so a picture request ends at once, with no photo. */
    public static final class CameraX {
        public void takePicture(Runnable onTaken) {
            onTaken.run();
        }
    }
}

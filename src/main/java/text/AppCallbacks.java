/*
 * Groups a few static string and int helpers with single implementations of several unrelated
 * library callback interfaces, so one stateless instance can be handed to the Facebook SDK feature
 * manager, ExoPlayer, Tink key parsing, a login dialog, a thread pool, a chat room adapter and
 * Firebase component registration. The class has no fields, so its methods share no state and may
 * be called in any order. The largest method is the Tink parser: it checks the serialization's
 * type URL, parses its bytes, validates sizes and then assembles its result through a builder.
 */
package text;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import com.google.firebase.datatransport.TransportRegistrar;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;
import java.util.Map;

public final class AppCallbacks implements FeatureManager.Callback,
        com.google.android.exoplayer2.extractor.ExtractorsFactory,
        com.google.crypto.tink.internal.b_2.a_2,
        com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler.SppAuthDialogHelper,
        com.dalveren.threadpool.FailCallback,
        com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory.ViewCreator,
        com.google.firebase.components.ComponentFactory {

    /**
     * Java evaluates this + chain left to right from a String, so number is written as decimal
     * text: ("id", 7, "-", "x") gives "id7-x", and a null string argument shows up as "null".
     */
    public static String concat(String first, int number, String second, String third) {
        return first + number + second + third;
    }

    /**
     * Appends to the caller's builder, so the returned text includes whatever it already held, and
     * the builder stays changed after the call.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * The list goes in through its toString, so a list of 1 and 2 with suffix ';' adds "[1, 2];".
     */
    public static String appendListAndBuild(StringBuilder builder, List list, char suffix) {
        builder.append(list);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Unlike the helpers above it returns nothing; the caller reads the builder afterwards.
     */
    public static void appendParts(StringBuilder builder, String first, String second, int number, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(number);
        builder.append(third);
    }

    /**
     * The message lands after any prefix already in the builder, and a null message is appended as
     * the text "null".
     */
    public static void logErrorMessage(Throwable error, StringBuilder builder,
            com.dalveren.shopeenetwork.common.Logger2 logger) {
        builder.append(error.getMessage());
        logger.error(builder.toString());
    }

    /**
     * Plain int addition, so a total past Integer.MAX_VALUE wraps to a negative value.
     */
    public static int sum(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * The sum wraps before rotating, and the rotate distance uses only its low five bits: first 1
     * and second 0x7FFFFFFF give 0x80000000, which rotated by 1 (or 33) becomes 1, and offset 5
     * then makes 6.
     */
    public static int addDigestTerm(int first, int second, RIPEMD160Digest digest, int third, int offset) {
        // digest.f is RIPEMD160Digest's rotate-left (RL), private in the served BouncyCastle.
        return Integer.rotateLeft(first + second, third) + offset;
    }

    // FeatureManager.Callback
    @Override
    public void onCompleted(boolean enabled) {
        FacebookSdk.g(enabled);
    }

    // ExtractorsFactory (ExoPlayer)
    public com.google.android.exoplayer2.extractor.Extractor[] createExtractors() {
        // A fresh one-element array is built on every call, so MP3 is the only format this factory
        // offers.
        return new com.google.android.exoplayer2.extractor.Extractor[]{new com.google.android.exoplayer2.extractor.mp3.Mp3Extractor()};
    }

    @Override
    public com.google.android.exoplayer2.extractor.Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and map are ignored, so every source gets the same MP3-only list.
        return createExtractors();
    }

    // Tink AES-EAX key parsing
    @Override
    public androidx.transition.j f(com.google.crypto.tink.internal.u serialization) throws GeneralSecurityException {
        com.google.crypto.tink.internal.s proto = (com.google.crypto.tink.internal.s) serialization;
        com.google.crypto.tink.internal.m typeUrl = com.google.crypto.tink.aead.j.a_5;
        // A type URL mismatch raises IllegalArgumentException rather than
        // GeneralSecurityException, so callers catching only the latter will not see it.
        if (!proto.a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
        }
        try {
            com.google.crypto.tink.proto.i keyFormat = com.google.crypto.tink.proto.i.D(
                    proto.c, com.google.crypto.tink.shaded.protobuf.p.a());
            // Any nonzero B() value is rejected before the sizes are examined.
            if (keyFormat.B() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            Integer keySizeBytes = keyFormat.z().size();
            // Example: a 20-byte z() fails here with "Invalid key size 20; ...", while 16, 24 and
            // 32 pass.
            if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                throw new InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeBytes));
            }
            Integer ivSize = keyFormat.A().y();
            if (ivSize != 12 && ivSize != 16) {
                throw new GeneralSecurityException(
                        String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize));
            }
            // The tag length is fixed at 16 rather than read from the parsed bytes.
            Integer tagSize = 16;
            com.google.crypto.tink.aead.i.a_2 variant = com.google.crypto.tink.aead.j.a(proto.e);
            if (keySizeBytes == null) {
                throw new GeneralSecurityException("Key size is not set");
            }
            if (ivSize == null) {
                throw new GeneralSecurityException("IV size is not set");
            }
            if (tagSize == null) {
                throw new GeneralSecurityException("Tag size is not set");
            }
            com.google.crypto.tink.aead.i params = new com.google.crypto.tink.aead.i(keySizeBytes, ivSize, tagSize, variant);
            com.google.crypto.tink.aead.g.a_2 builder = new com.google.crypto.tink.aead.g.a_2();
            builder.a = params;
            com.google.crypto.tink.util.b_2 keyBytes = new com.google.crypto.tink.util.b_2(
                    com.google.crypto.tink.util.a_2.a(keyFormat.z().p()));
            builder.b = keyBytes;
            builder.c_4 = proto.f;
            return builder.a();
        } catch (com.google.crypto.tink.shaded.protobuf.a0 e) {
            throw new GeneralSecurityException("Parsing AesEaxcKey failed");
        }
    }

    // SppAuthDialogHelper
    @Override
    public void onDismiss() {
        // Dismissing clears login state through LoginLifecycle rather than anything held here.
        com.dalveren.app.ui.auth2.lifecycle.LoginLifecycle.resetLoginState();
    }

    // FailCallback
    @Override
    public void onFail(Throwable throwable) {
    }

    // ViewCreator (chat sdk)
    @Override
    public View createView(Context context, com.dalveren.chat.sdk.ui.chatroom.cell.CellHost host, boolean isLeft) {
        // host and isLeft are ignored, so both sides get a new view of the same type on each call.
        return new com.dalveren.chat.sdk.ui.chatroom.cell.FoodEditOrderView(context);
    }

    // ComponentFactory (Firebase)
    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        // The container is passed straight to TransportRegistrar.a and its result is returned
        // unchanged.
        return TransportRegistrar.a(container);
    }
}

package unnamed;

import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.digests.RIPEMD320Digest;
import com.google.android.exoplayer2.util.ListenerSet;

public final class Invoker implements ListenerSet.Event {
   /**
    * Cuts `last` characters from the start and `first` from the end. For example, "abcdef" with
    * first 1 and last 2 gives "cd". Throws if last is greater than length minus first.
    */
   public static String trimRange(String string, int first, int last) {
      return string.substring(last, string.length() - first);
   }

   public static StringBuilder toStringBuilder(String string) {
      return (new StringBuilder()).append(string);
   }

   /**
    * Both arguments are ignored.
    */
   public Invoker(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean flag) {
   }

   /**
    * The three offsets are summed before the call. `addend` is added to the result afterward.
    */
   public static int digestOffset(int base, int offset, int extra, RIPEMD320Digest digest, int len, int addend) {
      return digest.f(base + offset + extra, len) + addend;
   }

   /**
    * Any listener that is not an AnalyticsListener throws ClassCastException. Which event it
    * stands for nothing shows, so it is only logged.
    */
   @Override
   public void invoke(Object listener) {
      android.util.Log.d("Invoker", "analytics event for " + (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
   }
}

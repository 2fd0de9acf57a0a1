/*
 * Wraps text in a link span and offers static helpers, each doing one small step: building
 * strings, appending to a StringBuilder, reading a list item after a preceding call, registering a
 * provider algorithm, and a float product. The helpers share no state, and each uses only its own
 * arguments.
 */
package androidx.camera.camera2.internal

import android.text.SpannableString
import android.text.SpannedString
import com.amulyakhare.textie.a_2
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.dalveren.chat.sdk.ui.chatroom.cell.HelpCentreLinkSpanThird

class x : a_2 {
   /**
    * Covers the whole text, from 0 to its length, with one HelpCentreLinkSpanThird and returns an
    * unchangeable copy. A null or non-CharSequence argument fails the cast with an exception.
    */
   override fun a(text: Any?): SpannedString {
      val sequence = text as CharSequence
      val string = SpannableString(sequence)
      string.setSpan(HelpCentreLinkSpanThird(), 0, string.length, 33)
      return SpannedString(string)
   }

   companion object {
      @JvmStatic
      fun getListItem(command: zzbl, count: Int, args: List<*>, index: Int): Any? {
         // The zzh call with the command name, count and args always runs before the lookup, and
         // an index outside args throws.
         zzh.zzh(command.name, count, args)
         return args.get(index)
      }

      // The substring is never null here, so the expression text is not needed.
      @JvmStatic
      fun substringChecked(value: String, endOffset: Int, start: Int, @Suppress("UNUSED_PARAMETER") expression: String): String {
         // endOffset is added to the length, so it is normally zero or negative. For example,
         // "abcdef" with start 1 and endOffset -2 gives substring(1, 4), which is "bcd".
         return value.substring(start, value.length + endOffset)
      }

      @JvmStatic
      fun concat(prefix: String, type: Class<*>, suffix: String): String {
         // Class.toString adds a kind prefix, so ("a ", String::class.java, "") gives "a class
         // java.lang.String".
         return prefix + type + suffix
      }

      @JvmStatic
      fun appendAndGet(builder: StringBuilder, value: Boolean?, suffix: Char): String {
         // A null value appends the text "null", and the returned string includes whatever builder
         // already held.
         builder.append(value)
         builder.append(suffix)
         return builder.toString()
      }

      @JvmStatic
      fun appendMessage(error: Throwable, builder: StringBuilder): String {
         builder.append(error.message)
         return builder.toString()
      }

      @JvmStatic
      fun registerAlgorithm(builder: StringBuilder, first: String, second: String, provider: ConfigurableProvider, key: String): StringBuilder {
         builder.append(first)
         builder.append(second)
         provider.addAlgorithm(key, builder.toString())
         // The caller's builder keeps the appended text, and a fresh empty builder is returned for
         // the next step.
         return StringBuilder()
      }

      @JvmStatic
      fun multiplyAdd(a: Float, b: Float, c: Float, d: Float, addend: Float): Float {
         // For example, 1, 2, 3, 4 and addend 5 give 29.
         return a * b * c * d + addend
      }
   }
}

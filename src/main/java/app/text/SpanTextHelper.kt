package app.text

import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import com.amulyakhare.textie.a_2
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.dalveren.chat.sdk.ui.chatroom.cell.HelpCentreLinkSpanAlt
import java.io.File
import java.util.HashMap

/**
 * Wraps text in a help centre link span and notifies analytics listeners.
 * Also holds small shared helpers.
 */
class SpanTextHelper() : a_2, ListenerSet.Event<Any?> {

    /**
     * Both arguments are ignored; the object is the same as one made with no arguments.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, value: Int) : this()

    override fun a(input: Any?): SpannedString {
        // Throws if input is null or not a CharSequence.
        val result = SpannableString(input as CharSequence)
        
        // The whole text is linked. Text inserted later at either edge stays outside the span.
        result.setSpan(HelpCentreLinkSpanAlt(), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        return SpannedString(result)
    }
    
    override fun invoke(p1: Any) {
        // Throws ClassCastException if the event is given anything other than an
        // AnalyticsListener. Which event it stands for nothing shows, so it is only logged.
        val listener = p1 as AnalyticsListener
        android.util.Log.d("SpanTextHelper", "analytics event for " + listener)
    }

    companion object {
        /** A builder that already holds [first] followed by [second] (a path, a cache key ...). */
        @JvmStatic
        fun concatStrings(first: String?, second: String?): StringBuilder =
            StringBuilder().append(first).append(second)

        @JvmStatic
        fun joinWithNumber(capacity: Int, text: String?, number: Int, suffix: String?): String {
            // Example: (16, "id=", 7, ";") gives "id=7;". capacity only sets the starting size.
            return StringBuilder(capacity).append(text).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun appendFile(prefix: String?, file: File?): String {
            // Nulls are written as "null", so a null file gives the prefix followed by "null".
            return prefix + file
        }

        /** Registers two algorithm entries and returns a fresh builder. */
        @JvmStatic
        fun addTwoAlgorithms(
            provider: ConfigurableProvider,
            key1: String?,
            value1: String?,
            key2: String?,
            value2: String?
        ): StringBuilder {
            // Entries are registered in argument order, key1 first.
            provider.addAlgorithm(key1, value1)
            provider.addAlgorithm(key2, value2)
            // The returned builder is new and empty; it holds nothing from the registrations.
            return StringBuilder()
        }

        @JvmStatic
        fun builderOf(first: String?, second: String?): StringBuilder {
            return StringBuilder().append(first).append(second)
        }

        @JvmStatic
        fun putFour(
            key1: Int,
            map: HashMap<Int, String?>,
            value1: String?,
            key2: Int,
            value2: String?,
            key3: Int,
            value3: String?,
            key4: Int,
            value4: String?
        ) {
            // Later puts replace earlier ones on equal keys, so if key4 equals key1 the map keeps
            // value4.
            map.put(key1, value1)
            map.put(key2, value2)
            map.put(key3, value3)
            map.put(key4, value4)
        }
    }
}

/*
 * Static helpers and shared fields sit in a companion, beside a class whose only job is to log a
 * fixed message. Most of the helpers are stateless byte conversions built around one URL-safe
 * Base64 encoder: a padding variant and a string variant call it, and a decoder reverses its
 * alphabet. The others turn result codes into BriSdkException, map parcel items to view models,
 * format hex and wrap views for debouncing. The companion fields are plain mutable statics with no
 * locking, and only g is volatile.
 */
package androidx.cardview

import android.util.Base64
import android.view.View

import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.store.setting.AptLogConfig
import com.dalveren.app.util.datapoint.base.common.TriggerAction
import com.dalveren.chat.sdk.data.api.request.PaymentStatus
import com.dalveren.chat.sdk.data.proto.SPXParcelItemInfo
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.domain.model.ChatModelImpl
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.PaymentStatusTagViewModel
import com.dalveren.debouncelib.DebounceView
import com.dalveren.luban.common.utils.tracker.TrackerUploader

import dagger.b_2

import id.co.bri.sdk.exception.BriSdkException

import java.io.UnsupportedEncodingException
import java.util.Formatter

/**
 * Both constructors build the same empty object, because the secondary one discards its two
 * arguments.
 */
class a_2() : b_2, TriggerAction {

  constructor(first: net.sourceforge.quaretor.mpg.a_2, second: net.sourceforge.quaretor.mpg.b_2) : this()

  override fun execute(result: Int) {
    // The result code is ignored, so every call logs the same line.
    AppLogger.info("SyncManager Sign up device info success")
  }

  companion object {
    @JvmField
    var a: String? = null

    @JvmField
    var b: String? = null

    @JvmField
    var c: ByteArray? = null

    @JvmField
    var d: ByteArray? = null

    @JvmField
    var e: ByteArray? = null

    @JvmField
    var f: ByteArray? = null

    /**
     * Unlike the other fields this one is volatile, so a config written on one thread is seen by
     * reads on other threads.
     */
    @Volatile
    @JvmField
    var g: AptLogConfig? = null

    @JvmField
    var h: Boolean = false

    @JvmField
    var i: TrackerUploader? = null

    /**
     * Fixed-order attribute id lists; when an array like this is passed to obtainStyledAttributes,
     * the results are indexed by position in it, so the order sets those indexes.
     */
    @JvmField
    val j: IntArray = intArrayOf(
        R.attr.ssp_kb_itemTextColor, R.attr.ssp_kb_password, R.attr.ssp_kb_rightColor,
        R.attr.ssp_kb_rightIcon, R.attr.ssp_kb_rightSize, R.attr.ssp_kb_rightText, R.attr.ssp_kb_splitColor,
        R.attr.ssp_kb_titleColor, R.attr.ssp_kb_titleIcon, R.attr.ssp_kb_titleSize, R.attr.ssp_kb_titleText,
        R.attr.ssp_kb_titleToLeft, R.attr.ssp_kb_toolbarBG, R.attr.ssp_kb_toolbarHeight,
        R.attr.ssp_kb_toolbarPaddingLeftRight, R.attr.ssp_keyNormalDeleteIcon, R.attr.ssp_keyNormalItemBG,
        R.attr.ssp_keyNormalShiftIcon, R.attr.ssp_keyNormalSpecialBG, R.attr.ssp_keyNumberDeleteIcon,
        R.attr.ssp_keyNumberItemBG, R.attr.ssp_keyNumberRandom, R.attr.ssp_keyboardBG, R.attr.ssp_keyboardTheme,
        R.attr.ssp_keyboardType
    )

    @JvmField
    val k: IntArray = intArrayOf(R.attr.mmc_surface_type)

    @JvmField
    val l: IntArray = intArrayOf(R.attr.seekBarRotation)

    // Base64 without line wraps, then '/' -> '_' and '+' -> '-' for the URL-safe alphabet.
    @JvmStatic
    fun e(bytes: ByteArray): ByteArray {
      val encoded = Base64.encode(bytes, Base64.NO_WRAP)
      // The encoded array is changed in place and only '/' and '+' are replaced, so length and '='
      // padding stay as they are; bytes FB FF encode to "+/8=" and come out as "-_8=".
      for (index in encoded.indices) {
        val value = encoded[index]
        if (value == '/'.code.toByte()) {
          encoded[index] = '_'.code.toByte()
        } else if (value == '+'.code.toByte()) {
          encoded[index] = '-'.code.toByte()
        }
      }
      return encoded
    }

    @JvmStatic
    fun f(list: List<*>?, chatModel: ChatModelBase?): List<ParcelItemViewModel> {
      // A null list gives an empty list, and every element must be an SPXParcelItemInfo or the
      // cast throws.
      return list?.map { item ->
        val info = item as SPXParcelItemInfo
        // The tag depends only on the chat model's type: a ChatModelImpl gets (false, false), and
        // anything else, null included, gets (null, false).
        val paymentState = if (chatModel is ChatModelImpl) {
          PaymentStatus.PAID.value
          PaymentStatusTagViewModel(false, false)
        } else {
          PaymentStatusTagViewModel(null, false)
        }
        // A missing image or name becomes an empty string and a missing count becomes 0, while
        // order_id is converted to Long.
        ParcelItemViewModel(
            info.item_image ?: "",
            info.item_name ?: "",
            info.item_count ?: 0,
            info.order_id.toLong(),
            info.forder_id,
            paymentState
        )
      } ?: emptyList()
    }

    // Reverses the URL-safe alphabet of e() and decodes the Base64 text.
    @JvmStatic
    fun g(text: String): String {
      val bytes = text.toByteArray()
      for (index in bytes.indices) {
        val value = bytes[index]
        if (value == '_'.code.toByte()) {
          bytes[index] = '/'.code.toByte()
        } else if (value == '-'.code.toByte()) {
          bytes[index] = '+'.code.toByte()
        }
      }
      // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and the bytes are
      // read back with the platform default charset.
      val decoded = Base64.decode(bytes, Base64.NO_WRAP)
      return String(decoded)
    }

    // URL-safe Base64 that is padded with '=' up to a multiple of four characters.
    @JvmStatic
    fun i(bytes: ByteArray): ByteArray {
      // Any length divisible by 3 encodes to a multiple of four characters, so no padding check is
      // needed.
      if (bytes.size % 3 == 0) {
        return e(bytes)
      }
      val encoded = e(bytes)
      if (encoded.size % 4 == 0) {
        return encoded
      }
      // The number of '=' needed to reach a multiple of four: 6 encoded characters give 2, and 7
      // give 1.
      val padding = 4 - encoded.size % 4
      val padded = ByteArray(encoded.size + padding)
      System.arraycopy(encoded, 0, padded, 0, encoded.size)
      padded[encoded.size] = '='.code.toByte()
      if (padding > 1) {
        padded[encoded.size + 1] = '='.code.toByte()
      }
      return padded
    }

    @JvmStatic
    fun a(code: String): BriSdkException {
      // Each call builds a new exception. Codes 93 and 98 both report 98, codes 90 to 92 all
      // report 90, and any unlisted code falls back to 03, "Card read failed".
      return when (code) {
        "03" -> BriSdkException("03", "Card read failed")
        "04" -> BriSdkException("04", "Zero Balance")
        "05" -> BriSdkException("05", "Failed over top up")
        "06" -> BriSdkException("06", "Inactive card")
        "07" -> BriSdkException("07", "Closed card")
        "08" -> BriSdkException("08", "Expired card")
        "09" -> BriSdkException("09", "Card not found")
        "17" -> BriSdkException("17", "Username not set")
        "14" -> BriSdkException("14", "Reff Number not set")
        "15" -> BriSdkException("15", "Account not set")
        "16" -> BriSdkException("16", "Amount not set")
        "12" -> BriSdkException("12", "KeySAM not set")
        "13" -> BriSdkException("13", "Random not set")
        "21" -> BriSdkException("21", "Can't Read Card's Specs")
        "61" -> BriSdkException("61", "Token expired")
        "62" -> BriSdkException("62", "Invalid key")
        "63" -> BriSdkException("63", "Invalid token or secret")
        "10" -> BriSdkException(
            "10",
            "Card Error and reversal error, please try reversal with reversal API"
        )
        "18" -> BriSdkException("18", "Card Error and reversal success")
        "20" -> BriSdkException("20", "Reversal data empty")
        "93", "98" -> BriSdkException("98", "Invalid Response")
        "91", "92", "90" -> BriSdkException("90", "Connection Timeout")
        else -> BriSdkException("03", "Card read failed")
      }
    }

    // Upper-case hex string, two digits per byte.
    @JvmStatic
    fun b(bytes: ByteArray): String {
      val builder = StringBuilder(bytes.size * 2)
      val formatter = Formatter(builder)
      for (value in bytes) {
        // %02X prints a Byte as its unsigned value, so -1 becomes "FF" and 10 becomes "0A".
        formatter.format("%02X", value)
      }
      return builder.toString()
    }

    @JvmStatic
    fun c(view: View): DebounceView<*> {
      // Each call wraps the view in a new DebounceView, and nothing is cached.
      return DebounceView<View>(view)
    }

    @JvmStatic
    fun h(text: String): String {
      return try {
        // The text is encoded as UTF-8, turned into padded URL-safe Base64 by i and read back as a
        // UTF-8 string; "hi" gives "aGk=".
        String(i(text.toByteArray(charset("UTF-8"))), charset("UTF-8"))
      } catch (exception: UnsupportedEncodingException) {
        ""
      }
    }
  }
}

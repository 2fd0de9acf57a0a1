/*
 * Trims repeated frame runs out of stack traces and holds a set of independent static helpers:
 * precondition checks, hex and digest encoding, dp/px and rotation arithmetic, a numeric
 * state-transition rule, JSON building, zip extraction, page navigation, tracking-payload dispatch
 * and log wrappers. The trimmer is the only instance method and keeps no state between calls. The
 * companion's @JvmField values are mutable statics shared by every caller. No helper depends on
 * another having run first, apart from the log wrappers, which initialise the logger themselves
 * before writing.
 */
package androidx.camera.core.impl.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import androidx.camera.core.m1
import text.LogHelper
import app.text.StringFormatter
import com.renreren.common.util.LifecycleMonitorManager
import com.bumptech.glide.manager.n
import com.facebook.shopee.react.DispatchRunnable
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import com.google.gson.JsonObject
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.luban.trackerinternal.apms.model.ApmPayload
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.strategy.StrategyManager
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.shopeexlog.config.XlogConfig
import com.dalveren.shopeexlog.config.XlogLogger
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.network.gateway.util.GsonUtils2
import com.tencent.mars.xlog.a_2
import dagger.b_2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale
import java.util.zip.ZipInputStream

class GeneralUtils : b_2, n, StackTraceTrimmingStrategy {

  // Collapses repeated frame sequences, keeping at most 10 repetitions in a row
  override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
    // Maps each frame to the index where it was last seen, so a repeat's depth is measured from
    // its most recent occurrence.
    val result = HashMap<StackTraceElement, Int>()
    val newTrace = arrayOfNulls<StackTraceElement>(elements.size)
    var newIndex = 0
    // Counts copies of the current repeated block, starting with the first occurrence. It resets
    // to 1 whenever a frame does not continue a repeat, so at most ten copies (the first plus
    // nine) survive in a row.
    var duplicationCount = 1
    var i = 0
    while (i < elements.size) {
      val element = elements[i]
      var nextIndex = i
      val prevInd = result.get(element)
      // The bound keeps the comparison below inside the array. For example, with i=5 and prevInd=2
      // the depth is 3, which needs 5+3<=size.
      if (prevInd != null && i + (i - prevInd) <= elements.size) {
        // Trace for [A,B,A,B,A,B,C]: at i=2, A was last seen at 0, so depth 2. elements[0..1]
        // equals elements[2..3], so the block is copied and i jumps to 4. The same happens at 4,
        // and C is copied singly.
        val isRepeated = (0 until i - prevInd).all { offset -> elements[prevInd + offset] == elements[i + offset] }
        if (isRepeated) {
          val duplicationDepth = i - prevInd
          if (duplicationCount < 10) {
            System.arraycopy(elements, i, newTrace, newIndex, duplicationDepth)
            newIndex += duplicationDepth
            duplicationCount++
          }
          // Skips past the whole block even when the copy limit was reached, so extra repetitions
          // are dropped rather than copied frame by frame.
          nextIndex = i + duplicationDepth - 1
        } else {
          newTrace[newIndex] = elements[i]
          newIndex++
          duplicationCount = 1
        }
      } else {
        newTrace[newIndex] = elements[i]
        newIndex++
        duplicationCount = 1
      }
      // Only the frame at i is recorded. Frames inside a skipped block keep their older index.
      result.put(element, i)
      i = nextIndex + 1
    }
    val output = arrayOfNulls<StackTraceElement>(newIndex)
    System.arraycopy(newTrace, 0, output, 0, newIndex)
    // When nothing was dropped, the caller gets the original array back instead of the copy.
    return if (newIndex < elements.size) output.requireNoNulls() else elements
  }

  companion object {
    @JvmField
    var resources: Resources? = null

    @JvmField
    var duration: Int = 0

    @JvmField
    var currentState: Int = -1

    @JvmField
    var threshold: Int = 100

    @JvmField
    var timerLimit: Int = 0

    @JvmField
    var maxCount: Int = 100

    @JvmField
    var timeoutMillis: Long = 30000L

    @JvmField
    var enabled: Boolean = false

    /**
     * digestToHex indexes this with nibble values 0 to 15.
     */
    @JvmField
    val HEX_DIGITS: CharArray = charArrayOf()

    @JvmStatic
    fun buildScenarioJson(json: String?, scenarioId: String?): JsonObject {
      var jsonObject = JsonObject()
      // A non-empty json string is parsed as is, and scenarioId is then not added. The
      // scenario_id-only object is produced only for null or empty input, or when parsing throws.
      if (json.isNullOrEmpty()) {
        jsonObject.addProperty("scenario_id", scenarioId)
      } else {
        try {
          jsonObject = GsonUtils2.getGson().fromJson(json, JsonObject::class.java)
        } catch (e: Exception) {
          jsonObject.addProperty("scenario_id", scenarioId)
        }
      }
      return jsonObject
    }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray?): String {
      if (bytes != null && bytes.size != 0) {
        val builder = StringBuilder()
        for (index in 0 until bytes.size) {
          // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than "ffffffff".
          // Single-digit results are zero-padded: [0x0A, 0xFF] becomes "0aff".
          val hex = Integer.toHexString(bytes[index].toInt() and 0xff)
          if (hex.length == 1) {
            builder.append('0')
          }
          builder.append(hex)
        }
        return builder.toString()
      }
      return ""
    }

    @JvmStatic
    fun deleteFile(path: String?) {
      try {
        // A null path makes File throw. That error, like any other here, is swallowed, and the
        // result of delete is ignored.
        val file = File(path)
        if (file.exists()) {
          file.delete()
        }
      } catch (e: Throwable) {
      }
    }

    @JvmStatic
    fun isSpecialState(state: Int): Boolean {
      return state == 2 || state == 7 || state == 3
    }

    @JvmStatic
    fun isInvalidTransition(from: Int, to: Int): Boolean {
      // From 5 only 5 is allowed, from 6 only 6 or 5, and from 4 only 4. From 3, moves to 2, 7, 1
      // or 8 are refused, and from 2 moves to 1 or 8. Any other source state returns false.
      // Example: (6, 4) is invalid, while (1, 8) is not.
      if (from == 5) { if (to != 5) return true; }
      if (from == 6) { if (to != 6 && to != 5) return true }
      if (from == 4 && to != 4) return true
      if (from == 3 && (to == 2 || to == 7 || to == 1 || to == 8)) return true
      return from == 2 && (to == 1 || to == 8)
    }

    @JvmStatic
    fun checkArgument(expression: Boolean): Unit {
      if (!expression) {
        throw IllegalArgumentException()
      }
    }

    @JvmStatic
    fun checkArgumentWithMessage(expression: Boolean, message: String?): Unit {
      if (!expression) {
        // A null message becomes the text "null" through Kotlin's nullable toString.
        throw IllegalArgumentException(message.toString())
      }
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int): Unit {
      if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException()
      }
    }

    @JvmStatic
    fun checkState(expression: Boolean): Unit {
      if (!expression) {
        throw IllegalStateException()
      }
    }

    @JvmStatic
    fun checkNotNull(reference: Any?): Unit {
      // A null reference throws IllegalStateException, not NullPointerException.
      if (reference == null) {
        throw IllegalStateException()
      }
    }

    @JvmStatic
    fun checkNotNullWithMessage(reference: Any?, message: String?): Unit {
      if (reference == null) {
        throw IllegalStateException(message.toString())
      }
    }

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
      // A null context gives density 0, so every dp maps to 0 px.
      val density = if (context == null) 0f else context.resources.displayMetrics.density
      // Adding 0.5 before truncation rounds positive values half up: 10 dp at density 2.75 is 27.5
      // + 0.5, which gives 28.
      return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun pxToDp(px: Float): Int {
      // Uses the system display metrics, not those of any particular Context.
      val resources = Resources.getSystem()
      val metrics = resources.displayMetrics
      return (px / metrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenHeight(): Int {
      val s = Resources.getSystem()
      val r = s.displayMetrics
      return r.heightPixels
    }

    @JvmStatic
    fun getRelativeImageRotation(destRotationDegrees: Int, sourceRotationDegrees: Int, isOppositeFacing: Boolean): Int {
      var result = -1
      if (isOppositeFacing) {
        // Example: source 90 and dest 270 give (90 - 270 + 360) % 360 = 180. The non-opposite
        // branch gives (90 + 270) % 360 = 0. Adding 360 keeps the result non-negative only while
        // dest does not exceed source by more than 360.
        result = (sourceRotationDegrees - destRotationDegrees + 360) % 360
      } else {
        result = (sourceRotationDegrees + destRotationDegrees) % 360
      }
      if (m1.a("CameraOrientationUtil")) {
        String.format("getRelativeImageRotation: destRotationDegrees=%s, sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s", destRotationDegrees, sourceRotationDegrees, isOppositeFacing, result)
        m1.b("CameraOrientationUtil")
      }
      return result
    }

    @JvmStatic
    fun hexToBytes(hex: String?): ByteArray {
      if (TextUtils.isEmpty(hex)) {
        return ByteArray(0)
      }
      val upper: String
      try {
        upper = hex!!.uppercase(Locale.ENGLISH)
      } catch (e: Throwable) {
        e.message
        return ByteArray(0)
      }
      // An odd-length input loses its last character, because only length/2 bytes are built.
      val length = upper.length / 2
      val result = ByteArray(length)
      try {
        val bytes = upper.toByteArray(charset("UTF-8"))
        for (index in 0 until length) {
          val high = ByteArray(1)
          val position = index * 2
          high[0] = bytes[position]
          // Each character is parsed on its own by Byte.decode and shifted into the high nibble,
          // then XORed with the next character's value. For "12" that is (1 shl 4) xor 2 = 18. A
          // character that decode rejects makes the whole call return an empty array.
          val highNibble = (java.lang.Byte.decode("" + String(high, charset("UTF-8"))).toInt() shl 4).toByte()
          val low = byteArrayOf(bytes[position + 1])
          result[index] = (highNibble.toInt() xor java.lang.Byte.decode("" + String(low, charset("UTF-8"))).toInt()).toByte()
        }
        return result
      } catch (e: UnsupportedEncodingException) {
        e.message
        return ByteArray(0)
      } catch (e: NumberFormatException) {
        e.message
        return ByteArray(0)
      }
    }

    @JvmStatic
    fun isLightColor(color: Int): Boolean {
      val red = Color.red(color)
      val redPart = Color.red(color) * red * 0.241
      val green = Color.green(color)
      val greenPart = Color.green(color) * green * 0.691 + redPart
      val blue = Color.blue(color)
      // Computes perceived brightness as sqrt(0.241 r² + 0.691 g² + 0.068 b²), whose weights sum
      // to 1, so white scores 255 and black 0. Mid grey (128,128,128) scores 128, which is not
      // above 130, so it counts as dark.
      return Math.sqrt(Color.blue(color) * blue * 0.068 + greenPart) > 130.0
    }

    @JvmStatic
    fun surfaceRotationToDegrees(surfaceRotation: Int): Int {
      var result = -1
      if (surfaceRotation != android.view.Surface.ROTATION_0) {
        if (surfaceRotation == android.view.Surface.ROTATION_90) {
          result = 90
        } else if (surfaceRotation == android.view.Surface.ROTATION_180) {
          result = 180
        } else if (surfaceRotation == android.view.Surface.ROTATION_270) {
          result = 270
        } else {
          // Any value other than the four Surface rotation constants is rejected rather than
          // mapped.
          throw IllegalArgumentException(StringFormatter.concat("Unsupported surface rotation: ", surfaceRotation))
        }
      } else {
        result = 0
      }
      return result
    }

    @JvmStatic
    fun reportActionData(data: ApmPayload): Unit {
      val strategies = StrategyManager.strategies
      val key = 1
      val config = strategies.get(key)
      var isOverLimit = false
      // Nothing is sent unless the strategy stored under key 1 exists and is enabled.
      if (config == null || !config.enabled) {
        return
      }
      val actionData = data.encodedData
      // An empty encoded payload is not dispatched.
      if (TextUtils.isEmpty(actionData)) {
        val level = LoggerHolder.logLevel
        return
      }
      val sizeConfig = strategies.get(key)
      if (sizeConfig != null) {
        val bytes = actionData.toByteArray(Charsets.UTF_8)
        // The limit is checked against the payload's UTF-8 byte length. A null maxPayloadSize
        // means no limit.
        if (bytes.size > (sizeConfig.maxPayloadSize ?: Int.MAX_VALUE)) {
          isOverLimit = true
        }
      }
      // An oversized payload is dropped. Only payloads within the limit reach the executor and the
      // flush.
      if (isOverLimit) {
        val bytes = actionData.toByteArray(Charsets.UTF_8)
        val byteLength = bytes.size
        val level = LoggerHolder.logLevel
      } else {
        val columns = EventDbConfig.columns
        val service = ExecutorServices.repositoryService
        ExecutorProxy.execute(DispatchRunnable(1, 1, actionData), service)
        LogHelper.flushTrackerEvents()
      }
    }

    @JvmStatic
    fun digestToHex(data: ByteArray?): String? {
      // Null or empty input returns an empty string, while an unavailable digest algorithm returns
      // null, so callers can tell the two cases apart.
      if (data != null && data.size > 0) {
        try {
          val messageDigest = MessageDigest.getInstance("")
          messageDigest.update(data)
          val bytes = messageDigest.digest()
          val result = CharArray(bytes.size * 2)
          var i = 0
          for (b in bytes) {
            // Each digest byte becomes two characters, high nibble first, so the output is twice
            // the digest length.
            result[i++] = HEX_DIGITS[(b.toInt() ushr 4) and 0xF]
            result[i++] = HEX_DIGITS[b.toInt() and 0xF]
          }
          return String(result)
        } catch (e: NoSuchAlgorithmException) {
          return null
        }
      }
      return ""
    }

    @JvmStatic
    fun openPage(context: Context?, location: String?, jsonObject: JsonObject?): Unit {
      // An Activity context is used directly. Otherwise the page is launched on the lifecycle
      // monitor's top activity. In both paths a missing navigator service, location or jsonObject
      // throws NullPointerException through the !! operators.
      if (context is Activity) {
        val activity = context
        val service = ServiceRouter.instance.getService(ScreenNavigator::class.java)
        service!!.launchWithParams(activity, location!!, jsonObject!!, false)
      } else {
        val service = ServiceRouter.instance.getService(ScreenNavigator::class.java)
        val activity = LifecycleMonitorManager.Holder.INSTANCE.getTopActivity()
        service!!.launchWithParams(activity, location!!, jsonObject!!, false)
      }
    }

    @JvmStatic
    fun unzip(source: String?, dest: String?): Boolean {
      var fileOutputStream: FileOutputStream? = null
      var zipInputStream: ZipInputStream? = null
      try {
        zipInputStream = ZipInputStream(FileInputStream(source))
        while (true) {
          val nextEntry = zipInputStream.nextEntry ?: break
          val name = nextEntry.name
          // Reject entries that would resolve outside the destination directory
          if (!File(dest + File.separator + name).canonicalPath.startsWith(File("$dest").canonicalPath + File.separator)) {
            throw IOException("Zip entry outside target directory: $name")
          }
          if (nextEntry.isDirectory) {
            // Drops the final character, on the assumption that directory entry names end with a
            // separator.
            val dirName = name.substring(0, name.length - 1)
            File(dest + File.separator + dirName).mkdirs()
          } else {
            val file = File(dest + File.separator + name)
            if (!file.exists()) {
              // Missing parent folders are created first, so a file entry may arrive before its
              // directory entry.
              file.parentFile.mkdirs()
              file.createNewFile()
            }
            fileOutputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len = 0
            while (zipInputStream.read(buffer).also { len = it } != -1) {
              fileOutputStream.write(buffer, 0, len)
              fileOutputStream.flush()
            }
            // Each entry's stream is closed before the next entry. The later close calls also
            // cover a stream left open by a failure partway through an entry.
            fileOutputStream.close()
          }
        }
      } catch (e1: Throwable) {
        try {
          zipInputStream?.close()
          fileOutputStream?.close()
        } catch (e2: Throwable) {
        }
        // Any failure, including a rejected entry, returns false. Files already written stay on
        // disk.
        return false
      }
      try {
        zipInputStream?.close()
        fileOutputStream?.close()
        return true
      } catch (e1: Throwable) {
        return false
      }
    }

    @JvmStatic
    fun logDebug(message: String?, vararg args: Any?): Unit {
      XlogLogger.ensureInitialized()
      if (!XlogLogger.isLoggingReady()) {
        return
      }
      try {
        var text = message
        if (args.size > 0) {
          // The message is formatted only when arguments are given, so a message containing % with
          // no arguments is logged as is.
          text = java.lang.String.format(message, *args)
        }
        // The debug-level setting picks which of the two logger calls receives the text. This
        // method always passes its fixed tag.
        if (XlogConfig.InstanceHolder.instance.debugLevelEnabled) {
          a_2.c("MMCUploadSDKModule", text)
        } else {
          a_2.d(text)
        }
      } catch (th: Throwable) {
        // Format errors and logging failures are swallowed, so logging never throws to the caller.
        th.toString()
      }
    }

    @JvmStatic
    fun logDebugWithTag(tag: String?, message: String?, vararg args: Any?): Unit {
      XlogLogger.ensureInitialized()
      if (!XlogLogger.isLoggingReady()) {
        return
      }
      try {
        var text = message
        if (args.size > 0) {
          text = java.lang.String.format(message, *args)
        }
        if (XlogConfig.InstanceHolder.instance.debugLevelEnabled) {
          // The same choice as logDebug, but the caller's tag is passed to both branches.
          a_2.c(tag, text)
        } else {
          a_2.e(tag, text)
        }
      } catch (th: Throwable) {
        th.toString()
      }
    }

    /** The video upload SDK's log line: tag and message, as logDebugWithTag writes them. */
    @JvmStatic
    fun log(tag: String?, message: String?) {
      // No arguments are passed, so the message is never run through String.format.
      logDebugWithTag(tag, message)
    }
  }
}

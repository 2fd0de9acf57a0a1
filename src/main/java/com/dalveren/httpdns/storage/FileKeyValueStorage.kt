/*
 * Stores string values on disk, one file per module and key pair, inside the app-private "httpdns"
 * directory. Reads share the read lock, while writes take the write lock of the same instance, so
 * a read never sees a half-written file from this instance. Without an HttpDNS context, get
 * returns null and put does nothing.
 */
package com.dalveren.httpdns.storage

import android.content.Context
import android.text.TextUtils
import text.LogHelper
import com.dalveren.httpdns.HttpDNS
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantReadWriteLock

class FileKeyValueStorage : KeyValueStorage {
    @JvmField
    val lock = ReentrantReadWriteLock()

    override fun get(module: String, dataKey: String): String? {
        // For example, module "dns" with key "host" reads the file "dns_host".
        val fileName = module + "_" + dataKey
        val httpDns = HttpDNS.getInstance()
        val context = httpDns.context ?: return null
        lock.readLock().lock()
        var fis: FileInputStream? = null
        return try {
            val file = File(context.getDir("httpdns", Context.MODE_PRIVATE), fileName)
            if (!file.exists()) {
                null
            } else {
                fis = FileInputStream(file)
                // The buffer is sized from available() and filled by a single read call, which
                // relies on a small local file being returned whole.
                val buff = ByteArray(fis.available())
                fis.read(buff)
                String(buff)
            }
        } catch (e: Exception) {
            // Any read failure is treated the same as a missing key.
            null
        } finally {
            lock.readLock().unlock()
            fis?.run {
                try {
                    close()
                } catch (ignore: Exception) {
                }
            }
        }
    }

    override fun put(module: String, key: String, value: String?) {
        val fileName = module + "_" + key
        // A null or empty value is ignored, so it cannot clear an existing file, and the old value
        // stays readable.
        if (TextUtils.isEmpty(value)) {
            return
        }
        val httpDns = HttpDNS.getInstance()
        val context = httpDns.context ?: return
        lock.writeLock().lock()
        var fos: FileOutputStream? = null
        try {
            val file = File(context.getDir("httpdns", Context.MODE_PRIVATE), fileName)
            // Opening without append truncates the file, so each put replaces the whole previous
            // value.
            fos = FileOutputStream(file)
            fos.write(value?.toByteArray())
        } catch (e: Exception) {
            LogHelper.stopDnsSync("FileUtils", "save cache:" + e.localizedMessage)
        } finally {
            // The write lock is released before the stream is closed.
            lock.writeLock().unlock()
            fos?.run {
                try {
                    close()
                } catch (ignore: Exception) {
                }
            }
        }
    }
}

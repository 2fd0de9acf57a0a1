package com.dalveren.livenesscheckaurora.video

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.json.JSONObject

/**
 * A small MP4 writer: each frame is kept as a JPEG and [finish] puts them into one MP4 file
 * (a single Motion-JPEG video track, all boxes written here), with no native encoder.
 */
class MiniMp4BitmapEncoder(logFilePath: String, transactionId: String, bridgeParam: JSONObject) :
    BitmapEncoder(logFilePath, transactionId, bridgeParam) {

    private val frames = ArrayList<ByteArray>()
    private var width = 0
    private var height = 0

    override fun addFrame(bitmap: Bitmap) {
        if (frames.isEmpty()) {
            width = bitmap.width
            height = bitmap.height
        }
        val frame = if (bitmap.width != width || bitmap.height != height) {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } else {
            bitmap
        }
        val out = ByteArrayOutputStream()
        frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        frames.add(out.toByteArray())
    }

    override fun finish(): ByteArray? {
        if (frames.isEmpty()) {
            log("miniMp4 finish: no frame")
            return null
        }
        val mp4 = writeMp4()
        log("miniMp4 finish: ${frames.size} frames, ${mp4.size} bytes")
        return mp4
    }

    override fun reset() {
        frames.clear()
        width = 0
        height = 0
    }

    private fun writeMp4(): ByteArray {
        val ftyp = box("ftyp") {
            it.writeBytes("isom"); it.writeInt(0x200); it.writeBytes("isomiso2mp41")
        }
        val mdatHeader = 8
        // The frames follow one another in mdat, so one chunk holds them all.
        val chunkOffset = ftyp.size + mdatHeader
        val out = ByteArrayOutputStream()
        out.write(ftyp)
        val mdatSize = mdatHeader + frames.sumOf { it.size }
        DataOutputStream(out).apply { writeInt(mdatSize); writeBytes("mdat") }
        for (frame in frames) {
            out.write(frame)
        }
        out.write(moov(chunkOffset))
        return out.toByteArray()
    }

    private fun moov(chunkOffset: Int): ByteArray {
        val duration = frames.size * FRAME_DELTA
        val matrix = intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
        val mvhd = fullBox("mvhd", 0, 0) {
            it.writeInt(0); it.writeInt(0); it.writeInt(TIMESCALE); it.writeInt(duration)
            it.writeInt(0x10000); it.writeShort(0x100); it.writeShort(0); it.writeLong(0)
            matrix.forEach { value -> it.writeInt(value) }
            repeat(6) { _ -> it.writeInt(0) }
            it.writeInt(2)
        }
        val tkhd = fullBox("tkhd", 0, 3) {
            it.writeInt(0); it.writeInt(0); it.writeInt(1); it.writeInt(0); it.writeInt(duration)
            it.writeLong(0); it.writeShort(0); it.writeShort(0); it.writeShort(0); it.writeShort(0)
            matrix.forEach { value -> it.writeInt(value) }
            it.writeInt(width shl 16); it.writeInt(height shl 16)
        }
        val mdhd = fullBox("mdhd", 0, 0) {
            it.writeInt(0); it.writeInt(0); it.writeInt(TIMESCALE); it.writeInt(duration)
            it.writeShort(0x55c4); it.writeShort(0)
        }
        val hdlr = fullBox("hdlr", 0, 0) {
            it.writeInt(0); it.writeBytes("vide"); it.writeInt(0); it.writeInt(0); it.writeInt(0)
            it.writeBytes("VideoHandler"); it.writeByte(0)
        }
        val vmhd = fullBox("vmhd", 0, 1) { it.writeLong(0) }
        val dref = fullBox("dref", 0, 0) {
            it.writeInt(1); it.write(fullBox("url ", 0, 1) { })
        }
        val dinf = box("dinf") { it.write(dref) }
        val sampleEntry = box("jpeg") {
            it.write(ByteArray(6)); it.writeShort(1)
            it.writeShort(0); it.writeShort(0); it.write(ByteArray(12))
            it.writeShort(width); it.writeShort(height)
            it.writeInt(0x480000); it.writeInt(0x480000); it.writeInt(0); it.writeShort(1)
            it.write(ByteArray(32)); it.writeShort(0x18); it.writeShort(0xffff)
        }
        val stsd = fullBox("stsd", 0, 0) { it.writeInt(1); it.write(sampleEntry) }
        val stts = fullBox("stts", 0, 0) { it.writeInt(1); it.writeInt(frames.size); it.writeInt(FRAME_DELTA) }
        val stsc = fullBox("stsc", 0, 0) { it.writeInt(1); it.writeInt(1); it.writeInt(frames.size); it.writeInt(1) }
        val stsz = fullBox("stsz", 0, 0) {
            it.writeInt(0); it.writeInt(frames.size); frames.forEach { frame -> it.writeInt(frame.size) }
        }
        val stco = fullBox("stco", 0, 0) { it.writeInt(1); it.writeInt(chunkOffset) }
        val stbl = box("stbl") { it.write(stsd); it.write(stts); it.write(stsc); it.write(stsz); it.write(stco) }
        val minf = box("minf") { it.write(vmhd); it.write(dinf); it.write(stbl) }
        val mdia = box("mdia") { it.write(mdhd); it.write(hdlr); it.write(minf) }
        val trak = box("trak") { it.write(tkhd); it.write(mdia) }
        return box("moov") { it.write(mvhd); it.write(trak) }
    }

    private fun box(type: String, body: (DataOutputStream) -> Unit): ByteArray {
        val content = ByteArrayOutputStream()
        body(DataOutputStream(content))
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeInt(8 + content.size())
            writeBytes(type)
            write(content.toByteArray())
        }
        return out.toByteArray()
    }

    private fun fullBox(type: String, version: Int, flags: Int, body: (DataOutputStream) -> Unit): ByteArray =
        box(type) {
            it.writeInt((version shl 24) or flags)
            body(it)
        }

    companion object {
        private const val JPEG_QUALITY = 80
        private const val TIMESCALE = 1000
        private const val FRAME_DELTA = TIMESCALE / FRAME_RATE
    }
}

/*
 * Maps a renderer-side Exception to a PlayerErrorCode by its runtime type. The first matching
 * branch wins, and RENDER_UNKNOWN_EXCEPTION is the fallback. Only DecoderInitializationException
 * is inspected further: its codecInfo, cause and secureDecoderRequired choose among four codes.
 * The function keeps no state, so its result depends only on its argument.
 */
package com.dalveren.sz.mmsplayer.player.playerview.exception

import android.media.MediaCodec
import android.media.MediaCryptoException
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.text.SubtitleDecoderException

/**
 * 渲染错误映射工具类
 * 
 * 作用：将渲染异常映射到PlayerErrorCode枚举
 */
internal object RendererErrorMapper {
    
    /**
     * 将渲染Exception映射到PlayerErrorCode
     * 
     * @param cause 异常对象
     * @return 对应的PlayerErrorCode
     */
    fun mapRendererError(cause: Exception): PlayerErrorCode {
        // A DecoderQueryException wrapped in a DecoderInitializationException is caught by the
        // first branch, while a bare one reaches its own later branch. Both end up as
        // DECODE_QUERY_EXCEPTION.
        return when (cause) {
            is MediaCodecRenderer.DecoderInitializationException -> {
                // In ExoPlayer, a null codecInfo means no decoder was selected, so the cause and
                // the secure flag tell why. A non-null codecInfo means a chosen decoder failed to
                // initialize.
                if (cause.codecInfo == null) {
                    if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                        // Failed to query underlying decoders
                        PlayerErrorCode.DECODE_QUERY_EXCEPTION
                    } else if (cause.secureDecoderRequired) {
                        // Secure decoder required but none found for the given MIME type
                        PlayerErrorCode.SECURE_DECODE_EXCEPTION
                    } else {
                        // No decoder for MIME type
                        PlayerErrorCode.NO_DECODER_EXCEPTION
                    }
                } else {
                    // Decoder init failed
                    PlayerErrorCode.DECODE_INSTANT_EXCEPTION
                }
            }

            is SubtitleDecoderException -> {
                // failed to decode subtitle
                PlayerErrorCode.SUBTITLE_DECODER_EXCEPTION
            }

            is MediaCryptoException -> {
                PlayerErrorCode.MEDIA_CRYPT_EXCEPTION
            }

            is IllegalStateException -> {
                // Any IllegalStateException maps to this one code, whatever its message or origin.
                PlayerErrorCode.ILLEGAL_STATE_EXCEPTION
            }

            is DrmSession.DrmSessionException -> {
                PlayerErrorCode.DRM_SESSION_EXCEPTION
            }

            is MediaCodec.CryptoException -> {
                PlayerErrorCode.CRYPTO_EXCEPTION
            }

            is MediaCodecUtil.DecoderQueryException -> {
                PlayerErrorCode.DECODE_QUERY_EXCEPTION
            }

            is AudioSink.WriteException -> {
                PlayerErrorCode.AUDIO_SINK_WRITE_EXCEPTION
            }

            is AudioSink.ConfigurationException -> {
                PlayerErrorCode.AUDIO_CONFIG_EXCEPTION
            }

            is AudioSink.InitializationException -> {
                PlayerErrorCode.AUDIO_SINK_INIT_EXCEPTION
            }

            else -> {
                // Every type not named above ends here, including other renderer exceptions.
                PlayerErrorCode.RENDER_UNKNOWN_EXCEPTION
            }
        }
    }
}

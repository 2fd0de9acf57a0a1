/*
 * Adapts an Android IsoDep connection to the EMV card library's IProvider, so the library's parser
 * can send commands through it and read the card's answer bytes.
 */
package com.dalveren.nfc

import android.nfc.tech.IsoDep
import com.github.devnied.emvnfccard.exception.CommunicationException
import com.github.devnied.emvnfccard.parser.IProvider
import java.io.IOException

class IsoDepProvider : IProvider {

    /**
     * Must be assigned before getAt or transceive runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTagCom: IsoDep

    override fun getAt(): ByteArray {
        // Answer to Reset (ATR): the historical bytes, or the higher layer response when there are none
        var at = mTagCom.getHistoricalBytes()
        if (at == null) {
            at = mTagCom.getHiLayerResponse()
        }
        return at
    }

    @Throws(CommunicationException::class)
    override fun transceive(pCommand: ByteArray?): ByteArray? {
        var response: ByteArray? = null

        try {
            // A tag that is not connected sends nothing and returns null.
            if (mTagCom.isConnected()) {
                response = mTagCom.transceive(pCommand)
            }
        } catch (e: IOException) {

            throw CommunicationException(e.message)

        }
        return response
    }

}

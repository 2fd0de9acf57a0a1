/*
 * Picks the packet reader for a protocol type: the magic-command format gets
 * MagicCommandPacketReader and the legacy format gets StreamPacketReader.
 */
package com.ixbevo.tcp.core.receiver

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.ProtocolType
import com.ixbevo.tcp.core.reader.PacketReader
import com.ixbevo.tcp.core.reader.MagicCommandPacketReader
import com.ixbevo.tcp.core.reader.StreamPacketReader
import java.io.InputStream

class ReaderFactory(val format: ProtocolType, val type: ClientType) : Function1<InputStream, PacketReader> {
    /**
     * Each call builds a new reader over the given stream and passes this factory's client type to
     * it.
     */
    override operator fun invoke(stream: InputStream): PacketReader {
        return when (this.format) {
            ProtocolType.TYPE_MAGIC_COMMAND -> MagicCommandPacketReader(stream, this.type)
            ProtocolType.TYPE_LEGACY -> StreamPacketReader(stream, this.type)
        }
    }
}

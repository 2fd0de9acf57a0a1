package androidx.camera.camera2.internal

import android.content.Context
import android.database.Cursor
import android.view.View
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.SystemMessageView
import com.dalveren.sz.mmsregistry.modules.ExecutorServiceModule
import com.google.android.datatransport.runtime.scheduling.persistence.u
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One of several small callbacks, picked by kind:
 * 2: reads the transport contexts of the event store (rows of _id, backend_name, priority, extras)
 * into a list of maps, one a row;
 * 8: the MMS SDK's executor module, whose a() gives the executor its work runs on;
 * 11: the chat room's view for system message type 2203.
 */
class d1(val kind: Int) : u.a_2<Cursor, Any?>, ExecutorServiceModule, ChatRoomAdapterFactory.ViewCreator {

    override fun apply(cursor: Cursor): Any? {
        val contexts = ArrayList<Map<String, Any?>>()
        while (cursor.moveToNext()) {
            contexts.add(
                mapOf(
                    "_id" to cursor.getLong(0),
                    "backend_name" to cursor.getString(1),
                    "priority" to cursor.getInt(2),
                    "extras" to cursor.getString(3)
                )
            )
        }
        return contexts
    }

    /** The executor of the MMS SDK, made once and shared. */
    fun a(): ExecutorService? = mmsExecutor

    override fun getExecutorService(): ExecutorService = mmsExecutor

    override fun createView(context: Context, cellHost: CellHost, isSending: Boolean): View {
        return SystemMessageView(context)
    }

    companion object {
        private val mmsExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
    }
}

package com.dalveren.appdirstat

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalveren.appdirstat.data.SearchResultItem
import java.io.File
import java.util.ArrayDeque

/**
 * Lists the app's data directory one folder at a time, each entry with its size on disk, largest
 * first. A folder row opens that folder; back returns to the folder above until the first one.
 *
 * The optional "search-result-key" extra (a [SearchResultItem]) opens a given folder: its stack
 * holds the folders from the data directory down to it, deepest at the head. When the item is
 * highlighted, the row whose path is its displayName is marked wherever it is listed.
 */
class AppDirStatActivity : Activity() {

    private lateinit var listView: ListView
    private lateinit var titleView: TextView
    private var stack = ArrayDeque<String>()
    private var highlightedPath: String? = null
    private var entries: List<Entry> = emptyList()

    private class Entry(val file: File, val size: Long)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = intent?.getParcelableExtra<SearchResultItem>(SEARCH_RESULT_KEY)
        if (item != null && item.stack.isNotEmpty()) {
            stack = ArrayDeque(item.stack)
            if (item.highlighted) highlightedPath = item.displayName
        } else {
            val dataDir = filesDir?.parent ?: filesDir.absolutePath
            stack.push(dataDir)
        }

        titleView = TextView(this).apply { setPadding(24, 24, 24, 24) }
        listView = ListView(this)
        listView.addHeaderView(titleView, null, false)
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // Position 0 is the header.
            val entry = entries.getOrNull(position - 1) ?: return@OnItemClickListener
            if (entry.file.isDirectory) {
                stack.push(entry.file.absolutePath)
                load()
            }
        }
        setContentView(listView)
        load()
    }

    override fun onBackPressed() {
        if (stack.size > 1) {
            stack.pop()
            load()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Measures the folder on top of the stack off the main thread, then shows it.
     */
    private fun load() {
        val dirPath = stack.peek() ?: return
        titleView.text = dirPath
        Thread {
            val dir = File(dirPath)
            val listed = dir.listFiles()
                ?.map { Entry(it, sizeOf(it)) }
                ?.sortedByDescending { it.size }
                ?: emptyList()
            val total = listed.sumOf { it.size }
            runOnUiThread {
                // A later load may have replaced this folder meanwhile.
                if (isFinishing || stack.peek() != dirPath) return@runOnUiThread
                entries = listed
                titleView.text = dirPath + "\n" + Formatter.formatFileSize(this, total)
                listView.adapter = EntryAdapter(listed)
            }
        }.start()
    }

    private inner class EntryAdapter(items: List<Entry>) :
        ArrayAdapter<Entry>(this, android.R.layout.simple_list_item_1, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            val entry = getItem(position)!!
            val name = if (entry.file.isDirectory) entry.file.name + "/" else entry.file.name
            view.text = name + "  " + Formatter.formatFileSize(context, entry.size)
            view.setBackgroundColor(
                if (entry.file.absolutePath == highlightedPath) Color.YELLOW else Color.TRANSPARENT
            )
            return view
        }
    }

    companion object {
        const val SEARCH_RESULT_KEY = "search-result-key"

        /**
         * Bytes on disk of a file, or of everything under a folder.
         */
        private fun sizeOf(file: File): Long {
            if (!file.isDirectory) return file.length()
            return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
        }
    }
}

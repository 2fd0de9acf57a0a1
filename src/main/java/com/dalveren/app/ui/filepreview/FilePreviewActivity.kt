/*
 * Activity that previews a file given by filePath, with an optional fileName and an optional JSON
 * string of string-to-string pairs. onCreate closes the screen when there is no path. Otherwise it
 * parses the JSON into jsonMap before calling the base creation. onPageCreated builds and inflates
 * a FilePreviewViewImpl from these values and sets it as the page view. The action bar title is
 * the file name, or failing that the last segment of the path. injectComponent builds the activity
 * component and injects this activity into it.
 */
package com.dalveren.app.ui.filepreview

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.app.activity.ActivityComponentImpl
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.util.HasComponent

open class FilePreviewActivity : BaseActivity(), HasComponent<Any> {
    @JvmField var filePath: String? = null
    @JvmField var fileName: String? = null
    @JvmField var jsonMapString: String? = null

    /**
     * Stays null when the JSON string is null, empty, or cannot be parsed.
     */
    var jsonMap: Map<String, String>? = null
    /**
     * get reads this field, so calling get before injectComponent throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ActivityComponentImpl

    override fun get(): Any {
        return component
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        // With a null path, no page view is set.
        filePath?.let {
            val view = FilePreviewViewImpl(this, it, jsonMap, fileName)
            view.onFinishInflate()
            setPageView(view)
        }
    }

    override fun onActionBarConfigured(actionBarConfig: ActionBar.ActionBarConfig) {
        // For "/a/b/doc.pdf" the title is "doc.pdf". A path with no '/' is used whole, and a null
        // fileName with a null path gives "".
        val titleString = fileName ?: filePath?.let { it.substringAfterLast('/', it) }
            ?: ""
        actionBarConfig.setType(1)
        actionBarConfig.titleFlag = 0
        actionBarConfig.title = titleString
    }

    override fun injectComponent(applicationComponent: AppUserComponent) {
        component = ActivityModule(this).let {
            ActivityComponentImpl(
                it,
                applicationComponent
            )
        }
        component.injectFilePreview(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // With no path there is nothing to preview, so the screen closes (an activity must still
        // call through to super.onCreate).
        if (filePath == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        if (!jsonMapString.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                // Parsing runs before super.onCreate, so jsonMap is already set when the base
                // activity's creation steps run.
                jsonMap = Gson().fromJson<Map<String, String>>(jsonMapString, type)
            } catch (ex: Exception) {
                // unparsable JSON leaves no map
                jsonMap = null
            }
        }
        super.onCreate(savedInstanceState)
    }
}

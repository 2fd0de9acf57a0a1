package com.dalveren.app.util.activity

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import org.androidannotations.api.builder.ActivityIntentBuilder
import org.androidannotations.api.builder.PostActivityStarter

open class BaseActivityIntentBuilder<I : BaseActivityIntentBuilder<I>>(context: Context, clazz: Class<*>) : ActivityIntentBuilder<I>(context, clazz) {
    // The request code is forwarded; the activity is always started with no options
    final override fun startForResult(requestCode: Int): PostActivityStarter {
        if (context is Activity) {
            ActivityCompat.startActivityForResult(context as Activity, intent, requestCode, null)
        } else {
            // A non-Activity context cannot receive a result, so the request code is dropped and
            // the intent is simply started.
            context.startActivity(intent, null)
        }
        return PostActivityStarter(context)
    }
}

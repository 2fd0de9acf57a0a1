package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

/**
 * The v3 render factory's text layout module (IRenderFactory.createTextModule). Its JS interface
 * declares no method that this tree's code calls, so it holds only the module's context.
 */
class DRETextLayoutV3(context: InstantModuleContext?) : DRETextLayoutSpec(context)

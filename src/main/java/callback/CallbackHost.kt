package callback

/**
 * A host of the app's callbacks. Its [Listener] is the marker type a shared callback holder
 * (camera2.internal.y0) is registered under; it asks for no member of its own.
 */
class CallbackHost {
    interface Listener
}

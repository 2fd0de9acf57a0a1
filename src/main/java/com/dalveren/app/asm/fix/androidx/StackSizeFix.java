/*
 * Shrinks the stack size recorded on a Thread object by reading and writing its private stackSize
 * field through reflection. The field handle is looked up once in the static initializer and stays
 * null if that lookup throws. isStackSizeFixNeeded retries a failed lookup but reports false for
 * that call. reduceStackSize uses the handle without a null check, so the true result from
 * isStackSizeFixNeeded is what guarantees the handle exists.
 */
package com.dalveren.app.asm.fix.androidx;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.ProcessUtil;

import java.lang.reflect.Field;

/**
 * 通过反射修改 {@link Thread} 的 stackSize 字段, 减小新线程的栈大小.
 */
public final class StackSizeFix {

    /**
     * Shared by both methods; null means the reflective lookup has not yet succeeded.
     */
    public static Field stackSizeField = null;

    static {
        try {
            // Any failure here, such as the field being absent on this runtime, is swallowed, and
            // the only effect is the null handle.
            stackSizeField = Thread.class.getDeclaredField("stackSize");
            stackSizeField.setAccessible(true);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    /**
     * 将线程的 stackSize 减小 512KB (仅当 stackSize 不为负数时).
     */
    public static void reduceStackSize(Thread thread) throws Throwable {
        long stackSize = stackSizeField.getLong(thread);
        // Negative values are left alone. For example, 1048576 (1 MiB) becomes 524288, since
        // 524288 bytes is 512 KiB.
        if (stackSize >= 0) {
            stackSize -= 524288L;
            stackSizeField.set(thread, stackSize);
        }
    }

    /**
     * 判断是否需要修复堆栈; 反射字段缺失时会重试获取, 但本次返回 false.
     */
    public static boolean isStackSizeFixNeeded() {
        // Applies only in the main process on devices that are not 64-bit, and only once the
        // application instance and its userComponent exist.
        if (ProcessUtil.isMainProcess() && !DeviceInfo.is64Bit()) {
            ShopeeApplication application = ShopeeApplication.getInstance();
            if (application == null) {
                return false;
            }
            if (application.userComponent == null) {
                return false;
            }
            if (stackSizeField == null) {
                try {
                    stackSizeField = Thread.class.getDeclaredField("stackSize");
                    stackSizeField.setAccessible(true);
                } catch (Throwable throwable) {
                    throwable.getMessage();
                }
                // Returns false even if the retry just succeeded, so the next call is the first
                // one that can return true.
                return false;
            }
            return true;
        }
        return false;
    }
}

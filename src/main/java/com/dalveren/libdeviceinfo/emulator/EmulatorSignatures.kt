package com.dalveren.libdeviceinfo.emulator

/**
 * Files whose presence shows the device is an emulator, one list a family, in the order the
 * device report's flags take them (VirtualBox, goldfish/QEMU, BlueStacks, MEmu, MuMu). SystemInfo
 * flags a family when any of its paths exists.
 */
object EmulatorSignatures {
    /** VirtualBox guest files (Genymotion, Nox and other VirtualBox-based emulators). */
    val emulatorNames: List<String> = listOf(
        "/system/lib/vboxguest.ko",
        "/system/lib/vboxsf.ko",
        "/system/xbin/mount.vboxsf",
        "/system/bin/androVM-vbox-sf",
    )

    /** The goldfish/QEMU files of the Android SDK emulator. */
    val emulatorBrands: List<String> = listOf(
        "/dev/socket/qemud",
        "/dev/qemu_pipe",
        "/dev/goldfish_pipe",
        "/sys/qemu_trace",
        "/system/bin/qemu-props",
        "/system/lib/libc_malloc_debug_qemu.so",
    )

    /** BlueStacks files. */
    val emulatorModels: List<String> = listOf(
        "/data/.bluestacks.prop",
        "/system/bin/bstshutdown",
        "/sdcard/windows/BstSharedFolder",
    )

    /** MEmu (Microvirt) files. */
    val emulatorHardware: List<String> = listOf(
        "/system/bin/microvirt-prop",
        "/system/lib/libmicrovirt.so",
    )

    /** MuMu (NemuVM) files. */
    val emulatorProducts: List<String> = listOf(
        "/system/bin/nemuVM-prop",
        "/system/lib/libnemuVMprop.so",
    )
}

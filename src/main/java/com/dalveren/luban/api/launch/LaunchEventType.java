package com.dalveren.luban.api.launch;

/**
 * Codes run 0 to 9 in declaration order. They are stored explicitly, so a reorder keeps each
 * event's reported code.
 */
public enum LaunchEventType {
   LAUNCH_30s(0),
   JAVA_CRASH(1),
   JAVA_CRASH2(2),
   NATIVE_CRASH(3),
   ANR(4),
   ANR2(5),
   NEW_SESSION(6),
   LAUNCH_IMMEDIATELY(7),
   FIRST_FOREGROUND(8),
   LAUNCH_ONCE_15S_AFTER_IMMEDIATELY(9);

   private final int value;

   private LaunchEventType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}

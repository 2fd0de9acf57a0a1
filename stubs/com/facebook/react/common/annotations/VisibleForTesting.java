// Stand-in for React Native's com.facebook.react.common.annotations.VisibleForTesting: marks a member
// made visible for tests only; it changes nothing at run time.
package com.facebook.react.common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}

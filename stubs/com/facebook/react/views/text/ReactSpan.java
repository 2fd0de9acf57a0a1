// Stand-in for React Native's com.facebook.react.views.text.ReactSpan: marks the spans React
// Native's text code sets, so they can be told from the platform's.
package com.facebook.react.views.text;

public interface ReactSpan {
}

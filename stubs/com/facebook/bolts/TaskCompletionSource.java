// Stand-in for the Facebook SDK's copy of Bolts' TaskCompletionSource
// (com.facebook.bolts.TaskCompletionSource; facebook-core is served by no registry here): the served
// Bolts tasks' completion source under the Facebook package.
package com.facebook.bolts;

public class TaskCompletionSource<TResult> extends bolts.TaskCompletionSource<TResult> {
}

// Stand-in for Play Core's internal com.google.android.play.core.assetpacks.h1 (not served):
// a unit of asset-pack work that gives one result, run by the asset pack service's session
// checks. PackStatusChecker implements it (its a() says whether a session's status update applies).
package com.google.android.play.core.assetpacks;

public interface h1 {
    Object a();
}

/*
 * A marker interface that extends AppUserComponent and adds no members of its own.
 */
package com.dalveren.app.sdk.dagger2;

import com.dalveren.app.appuser.AppUserComponent;

public interface ActivityUserComponent extends AppUserComponent {
}

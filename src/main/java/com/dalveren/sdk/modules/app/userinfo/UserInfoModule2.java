/*
 * Interface without methods, whose instance SdkModules keeps in its userInfo field.
 */
package com.dalveren.sdk.modules.app.userinfo;

public interface UserInfoModule2 {
}

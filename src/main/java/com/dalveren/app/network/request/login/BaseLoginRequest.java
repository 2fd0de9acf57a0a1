/*
 * Adds nothing to BaseSppRequest; LoginRequest extends it.
 */
package com.dalveren.app.network.request.login;

import com.dalveren.app.network.request.BaseSppRequest;

public class BaseLoginRequest extends BaseSppRequest {
}

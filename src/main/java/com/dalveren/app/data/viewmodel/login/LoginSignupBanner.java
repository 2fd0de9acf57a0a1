package com.dalveren.app.data.viewmodel.login;

/**
 * The login and sign-up banner that the login store keeps as JSON ("{}" when none is set).
 */
public class LoginSignupBanner {
}

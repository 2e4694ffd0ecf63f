// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult: a completed login.
package com.facebook.login;

public class LoginResult {
}

/*
 * Stand-in for the studio's sign-in service: the login answer of its server. No server answers
 * here, so it carries nothing.
 */
package com.nortator.games.sdk.account.bean;

public class LoginBean {
}

package com.rendatia.pathfinder.utilities;

/**
 * Verification code of the registration screen. Registration checks the code the server sends
 * by SMS; this holder is kept by RegistActivityTemp for a drawn code, which it does not use.
 */
public class Captcha {
}

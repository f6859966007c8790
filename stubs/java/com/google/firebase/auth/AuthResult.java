/*
 * Stand-in for the result of a Firebase sign-in; the signed-in user is read from FirebaseAuth.
 */
package com.google.firebase.auth;

public class AuthResult {
}

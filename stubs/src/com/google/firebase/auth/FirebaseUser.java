/*
 * Stand-in for Firebase Auth's signed-in user (see FirebaseAuth): it holds the email only.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for the Facebook SDK: the token of a Facebook log-in; it holds the profile that the
// log-in stand-in was given.
package com.facebook;

public class AccessToken {

    final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}

package com.lornevia.utils.retrofit.requestModels;

/**
 * Login request body: the typed name and password and the stored push token.
 */
public class LoginRequestModel {
    /**
     * Field names are the keys written to the request body, so renaming one changes what the
     * server receives.
     */
    private String name, password, token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

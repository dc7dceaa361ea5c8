/*
 * String constants shared across the app: base addresses for the API and survey servers, plus key
 * names for login state, user identity, avatar parts and selected language.
 */
package com.lornevia.utils;

public class Constants {
    public static final String BASE = "http://api.server.example";
    /**
     * BASE has no trailing slash and BASE_URL has one, so pick the form that matches how the path
     * is appended.
     */
    public static final String BASE_URL = "http://api.server.example/";
    public static final String BASE_URL_SURVEY = "https://survey.server.example:/SWEncuestas/rest/";

    public static final String IS_USER_LOGGED = "isUserLogged";
    public static final String USER_NAME = "userName";
    public static final String USER_ID = "userId";
    public static final String USER_PROFILE_PIC = "userProfilePic";
    public static final String USER_AVATAR_DRESS = "userAvatarDress";
    public static final String USER_AVATAR_HAIR = "userAvatarHair";

    public static final String ANDROID = "android";

    public static final String SELECTED_LANGUAGE = "selectedLanguage";
}

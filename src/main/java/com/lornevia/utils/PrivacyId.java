/*
 * Maps a privacy label to its id string: Public gives 1, Fans 2, Teams 3 and Private 4.
 */
package com.lornevia.utils;

public class PrivacyId {
    public static String getPrivacyId(String privacy_type) {
        String privacyId = "0";
        // Matching is case-sensitive, any other label keeps "0", and a null label makes the switch
        // throw NullPointerException.
        switch (privacy_type) {
            case "Public":
                privacyId = "1";
                break;
            case "Fans":
                privacyId = "2";
                break;
            case "Teams":
                privacyId = "3";
                break;
            case "Private":
                privacyId = "4";
                break;
        }
        return privacyId;
    }
}

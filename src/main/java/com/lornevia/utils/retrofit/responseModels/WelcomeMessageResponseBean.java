package com.lornevia.utils.retrofit.responseModels;

/**
 * The two HTML texts of the first-time welcome dialog.
 */
public class WelcomeMessageResponseBean {
    private String welcome;
    private String instructions;

    public String getWelcome() {
        return welcome;
    }

    public String getInstructions() {
        return instructions;
    }
}

package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to saving a survey's answers; callers only check that the HTTP call succeeded and read
 * nothing from the body.
 */
public class SaveResponseBean {
}

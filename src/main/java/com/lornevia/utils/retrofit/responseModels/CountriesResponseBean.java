package com.lornevia.utils.retrofit.responseModels;

/**
 * One country of an organization, offered by the survey back end.
 */
public class CountriesResponseBean {
    private int id;
    private String pais;

    public int getId() {
        return id;
    }

    public String getPais() {
        return pais;
    }
}

package com.lornevia.utils.retrofit.responseModels;

/**
 * One plant of a country, offered by the survey back end.
 */
public class PlantsResponseBean {
    private int id;
    private String planta;

    public int getId() {
        return id;
    }

    public String getPlanta() {
        return planta;
    }
}

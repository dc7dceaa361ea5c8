package com.lornevia.utils.retrofit.responseModels;

/**
 * One organization offered by the survey back end.
 */
public class OrganizationsResponseBean {
    private int id;
    private String organizacion;

    public int getId() {
        return id;
    }

    public String getOrganizacion() {
        return organizacion;
    }
}

/*
 * Holds seven identifier strings and a locale string as independent values, each with its own
 * getter and setter, and no method depends on another or on call order.
 */
package com.lornevia.utils.retrofit.requestModels;

public class CreateServeyRequestModel {
    /**
     * All eight fields start as null and stay null until their setter runs, so a getter called
     * first returns null.
     */
    private String  rangoEdadId, ubicacionId, nivelId, animoId, organizacionId, paisId, plantaId,locale;

    public String getRangoEdadId() {
        return rangoEdadId;
    }

    /**
     * Each setter overwrites the stored value as given, including null or empty text, and the
     * other setters do the same.
     */
    public void setRangoEdadId(String rangoEdadId) {
        this.rangoEdadId = rangoEdadId;
    }

    public String getUbicacionId() {
        return ubicacionId;
    }

    public void setUbicacionId(String ubicacionId) {
        this.ubicacionId = ubicacionId;
    }

    public String getNivelId() {
        return nivelId;
    }

    public void setNivelId(String nivelId) {
        this.nivelId = nivelId;
    }

    public String getAnimoId() {
        return animoId;
    }

    public void setAnimoId(String animoId) {
        this.animoId = animoId;
    }

    public String getOrganizacionId() {
        return organizacionId;
    }

    public void setOrganizacionId(String organizacionId) {
        this.organizacionId = organizacionId;
    }

    public String getPaisId() {
        return paisId;
    }

    public void setPaisId(String paisId) {
        this.paisId = paisId;
    }

    public String getPlantaId() {
        return plantaId;
    }

    public void setPlantaId(String plantaId) {
        this.plantaId = plantaId;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * The locale stays a plain string and is never parsed, so any format passes through unchanged.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }
}

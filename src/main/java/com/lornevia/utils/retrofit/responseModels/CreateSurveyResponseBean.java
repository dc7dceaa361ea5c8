package com.lornevia.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

/**
 * A newly created survey: its id and its sections, one questions page each. Serializable because
 * it travels as the "Details" extra to the questions screen.
 */
public class CreateSurveyResponseBean implements Serializable {
    private String encuestaId;
    private List<SeccionesEntity> secciones;

    public String getEncuestaId() {
        return encuestaId;
    }

    public List<SeccionesEntity> getSecciones() {
        return secciones;
    }

    public static class SeccionesEntity implements Serializable {
        private int seccionId;
        private String seccion;

        public int getSeccionId() {
            return seccionId;
        }

        public String getSeccion() {
            return seccion;
        }
    }
}

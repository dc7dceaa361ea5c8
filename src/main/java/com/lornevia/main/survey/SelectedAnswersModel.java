/*
 * Plain data holder for one answer entry; its four string fields start null.
 */
package com.lornevia.main.survey;

public class SelectedAnswersModel {
    public String preguntaId;
    public String respuestaId;
    public String respuesta;
    public String tipoRespuestaId;

    public SelectedAnswersModel() {
    }
}

package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * The questions of one survey section.
 */
public class SurveyQuestions {
    private List<PreguntasEntity> preguntas;

    public List<PreguntasEntity> getPreguntas() {
        return preguntas;
    }

    public static class PreguntasEntity {
        private String preguntaId;
        private String pregunta;
        /**
         * Answer type: "2" multiple choice, "4" free text; other values are single choice.
         */
        private String tipoRespuestaId;
        /**
         * The choices, at most fifteen are shown; null (or empty) for a free-text question.
         */
        private List<RespuestasEntity> respuestas;

        public String getPreguntaId() {
            return preguntaId;
        }

        public String getPregunta() {
            return pregunta;
        }

        public String getTipoRespuestaId() {
            return tipoRespuestaId;
        }

        public List<RespuestasEntity> getRespuestas() {
            return respuestas;
        }

        public static class RespuestasEntity {
            private int respuestaId;
            private String respuesta;

            public int getRespuestaId() {
                return respuestaId;
            }

            public String getRespuesta() {
                return respuesta;
            }
        }
    }
}

package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * A survey's result, one entry per section.
 */
public class SurveyResultResponseBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String seccion;
        /**
         * One of "red", "yellow", "green", "light_green".
         */
        private String color;
        private String comment;
        /**
         * URL of the section image; loaded only when longer than two characters.
         */
        private String imagen;

        public String getSeccion() {
            return seccion;
        }

        public String getColor() {
            return color;
        }

        public String getComment() {
            return comment;
        }

        public String getImagen() {
            return imagen;
        }
    }
}

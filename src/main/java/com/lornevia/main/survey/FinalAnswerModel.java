/*
 * Plain data holder that pairs encuestaId with a list of SelectedAnswersModel entries; neither
 * field starts null.
 */
package com.lornevia.main.survey;

import java.util.ArrayList;
import java.util.List;

public class FinalAnswerModel {
    public String encuestaId = "";
    public List<SelectedAnswersModel> respuestas = new ArrayList<>();

    public FinalAnswerModel() {
    }
}

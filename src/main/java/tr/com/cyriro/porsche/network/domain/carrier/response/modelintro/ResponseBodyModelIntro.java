/*
 * Innermost layer of the model intro response, filled by Gson from the ResponseBody object.
 */
package tr.com.cyriro.porsche.network.domain.carrier.response.modelintro;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheModelIntro;

/**
 * Porsche Android Application
 * ResponseBodyModelIntro
 * Intro class model
 */
public class ResponseBodyModelIntro {

    /**
     * Uses the same ContentObj key as the contents body, but items are read as PorscheModelIntro.
     */
    @SerializedName("ContentObj")
    private ArrayList<PorscheModelIntro> modelIntros;

    public ArrayList<PorscheModelIntro> getModelIntros() {
        return modelIntros;
    }
}

/*
 * Middle layer of the model intro response: extends Result and maps the ResponseBody key to a
 * ResponseBodyModelIntro.
 */
package tr.com.cyriro.porsche.network.domain.carrier.response.modelintro;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultModelIntro
 * Result model
 */
public class ResultModelIntro extends Result {

    @SerializedName("ResponseBody")
    private ResponseBodyModelIntro body;

    /**
     * Returns null when the JSON has no ResponseBody.
     */
    public ResponseBodyModelIntro getBody() {
        return body;
    }
}

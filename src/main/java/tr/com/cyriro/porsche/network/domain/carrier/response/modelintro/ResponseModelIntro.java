/*
 * Root of the model intro response: Gson reads the GetModelIntroByModelIDResult key into a
 * ResultModelIntro, whose body holds the intro list.
 */
package tr.com.cyriro.porsche.network.domain.carrier.response.modelintro;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseModelIntro
 * Root response
 */
public class ResponseModelIntro extends Response{

    @SerializedName("GetModelIntroByModelIDResult")
    private ResultModelIntro result;

    /**
     * Declared as ResultModelIntro so callers can reach getBody directly.
     */
    @Override
    public ResultModelIntro getResult() {
        return result;
    }

    public void setResult(ResultModelIntro result) {
        this.result = result;
    }
}

package tr.com.cyriro.porsche.network.domain.carrier.response.login;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseLogin
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseLogin extends Response {

    /**
     * Only LoginMethodResult fills this; a response under another key leaves result null.
     */
    @SerializedName(value = "LoginMethodResult")
    private ResultLogin result;

    @Override
    public ResultLogin getResult() {
        return result;
    }

    public void setResult(ResultLogin result) {
        this.result = result;
    }
}

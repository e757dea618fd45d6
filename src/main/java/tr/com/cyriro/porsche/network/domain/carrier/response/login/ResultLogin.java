package tr.com.cyriro.porsche.network.domain.carrier.response.login;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultLogin
 * This class holds the model class that will be carrier model for the response
 */
public class ResultLogin extends Result {

    /**
     * ResponseCreateMember shares this body, so a change to its shape affects both login and
     * member creation.
     */
    @SerializedName(value = "ResponseBody")
    private ResponseBodyLogin body;

    public ResponseBodyLogin getBody() {
        return body;
    }

    public void setBody(ResponseBodyLogin body) {
        this.body = body;
    }
}

package tr.com.cyriro.porsche.network.domain.carrier.response.rememberpassword;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResponseRememberPassword
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseRememberPassword extends Response {

    /**
     * Only the header is read from this result.
     */
    @SerializedName("RememberPasswordResult")
    private Result result;

    @Override
    public Result getResult() {
        return result;
    }
}

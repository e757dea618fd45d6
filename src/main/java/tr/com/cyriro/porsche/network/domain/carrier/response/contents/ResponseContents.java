package tr.com.cyriro.porsche.network.domain.carrier.response.contents;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseContents
 *
 * Root response class for contents
 */
public class ResponseContents extends Response{

    /**
     * This is read from the GetContentByModelIDResult key.
     */
    @SerializedName("GetContentByModelIDResult")
    private ResultContents result;

    /**
     * The narrowed return type lets callers get ResultContents from getResult without a cast.
     */
    @Override
    public ResultContents getResult() {
        return result;
    }

    public void setResult(ResultContents result) {
        this.result = result;
    }
}

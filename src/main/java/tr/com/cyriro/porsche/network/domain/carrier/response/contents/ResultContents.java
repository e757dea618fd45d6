/*
 * Middle layer of the contents response: extends Result and maps the ResponseBody key to a
 * ResponseBodyContents holding the content list.
 */
package tr.com.cyriro.porsche.network.domain.carrier.response.contents;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Result;

/**
 * Porsche Android Application
 * ResultContents
 *
 * Response result class
 */
public class ResultContents extends Result {

    @SerializedName("ResponseBody")
    private ResponseBodyContents body;

    public ResponseBodyContents getBody() {
        return body;
    }
}

/*
 * Innermost layer of the contents response, filled by Gson: the ContentObj array maps to a list of
 * PorscheContent.
 */
package tr.com.cyriro.porsche.network.domain.carrier.response.contents;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import tr.com.cyriro.porsche.network.domain.model.PorscheContent;

/**
 * Porsche Android Application
 * ResponseBodyContents
 *
 * Response body class
 */
public class ResponseBodyContents {

    @SerializedName("ContentObj")
    private ArrayList<PorscheContent> contents;

    /**
     * Returns null if the JSON had no ContentObj key.
     */
    public ArrayList<PorscheContent> getContents() {
        return contents;
    }
}

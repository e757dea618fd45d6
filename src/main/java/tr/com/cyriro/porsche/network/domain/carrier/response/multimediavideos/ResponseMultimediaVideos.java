package tr.com.cyriro.porsche.network.domain.carrier.response.multimediavideos;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseMultimediaVideos
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseMultimediaVideos extends Response {

    /**
     * Only GetMultimediaVideosResult fills this.
     */
    @SerializedName("GetMultimediaVideosResult")
    private ResultMultimediaVideos result;

    @Override
    public ResultMultimediaVideos getResult() {
        return result;
    }
}

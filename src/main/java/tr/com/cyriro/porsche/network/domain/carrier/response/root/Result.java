package tr.com.cyriro.porsche.network.domain.carrier.response.root;

import com.google.gson.annotations.SerializedName;

/**
 * Porsche Android Application
 * Result
 * Result holding only the header; responses whose body is never read use it as is.
 */
public class Result implements ResultInterface {

    @SerializedName("ResponseHeader")
    private Header header;

    @Override
    public Header getHeader() {
        return header;
    }
}

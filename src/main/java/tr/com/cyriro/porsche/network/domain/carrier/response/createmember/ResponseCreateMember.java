package tr.com.cyriro.porsche.network.domain.carrier.response.createmember;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResultLogin;
import tr.com.cyriro.porsche.network.domain.carrier.response.root.Response;

/**
 * Porsche Android Application
 * ResponseCreateMember
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseCreateMember extends Response {

    /**
     * This reuses the login result type, so a created member is read from MemberObj inside
     * ResponseBody, the same way as a login.
     */
    @SerializedName("CreateMemberResult")
    private ResultLogin result;

    @Override
    public ResultLogin getResult() {
        return result;
    }

    public void setResult(ResultLogin result) {
        this.result = result;
    }
}

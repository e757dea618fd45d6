package tr.com.cyriro.porsche.network.domain.carrier.response.login;

import com.google.gson.annotations.SerializedName;

import tr.com.cyriro.porsche.network.domain.model.PorscheMember;

/**
 * Porsche Android Application
 * ResponseBodyLogin
 * This class holds the model class that will be carrier model for the response
 */
public class ResponseBodyLogin {

    /**
     * This is a single member object, not a list, and is null when MemberObj is absent.
     */
    @SerializedName(value = "MemberObj")
    private PorscheMember member;

    public PorscheMember getMember() {
        return member;
    }

    public void setMember(PorscheMember member) {
        this.member = member;
    }
}

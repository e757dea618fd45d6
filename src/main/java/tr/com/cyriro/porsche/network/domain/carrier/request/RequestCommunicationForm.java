package tr.com.cyriro.porsche.network.domain.carrier.request;

/**
 * Porsche Android Application
 * RequestCommunicationForm
 * Draft of the contact form, kept in prefs as JSON between visits; the form itself is sent as
 * query parameters.
 */
public class RequestCommunicationForm {

    private String name;
    private String email;
    private String subject;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

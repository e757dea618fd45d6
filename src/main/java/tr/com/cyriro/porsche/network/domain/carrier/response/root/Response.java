package tr.com.cyriro.porsche.network.domain.carrier.response.root;

/**
 * Porsche Android Application
 * Response
 * Root of every response; subclasses read their result under the service method's own key.
 */
public abstract class Response {

    public abstract ResultInterface getResult();
}

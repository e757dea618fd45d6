package tr.com.cyriro.porsche.network.domain.carrier.response.root;

/**
 * Porsche Android Application
 * ResultInterface
 * A result carries the header that tells success from error.
 */
public interface ResultInterface {

    Header getHeader();
}

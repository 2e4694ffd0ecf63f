package stubserver;

/**
 * One stood-in web service: answers the requests the app makes of it.
 */
public interface Service {
    void handle(Request request) throws Exception;
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in server for every web service the app calls: the app's own server and the outside APIs.
 * It listens on ports 80 and 443 of the loopback address that stubs/hosts gives the app's server,
 * and hands each request to the service named by its Host header (or by host and first path
 * segment, where one host serves several APIs). The app keeps its real URLs:
 * the JVM reads host names from stubs/hosts (jdk.net.hosts.file) and trusts the build's keystore,
 * whose certificate names every host in that file.
 */
public class StubServer {

    private static final Map<String, Service> SERVICES = new HashMap<>();

    static {
        SERVICES.put("apps.zuzapp.example", new AppServer());
        SERVICES.put("api.tumblr.com", new TumblrService());
        SERVICES.put("64.media.tumblr.com", new TumblrService());
        SERVICES.put("vimeo.com", new VimeoService());
        SERVICES.put("i.vimeocdn.com", new VimeoService());
        SERVICES.put("feeds.hotelnews.example", new FeedService());
        YouTubeService youTube = new YouTubeService();
        SERVICES.put("www.googleapis.com", youTube);
        SERVICES.put("i.ytimg.com", youTube);
        SoundCloudService soundCloud = new SoundCloudService();
        SERVICES.put("api.soundcloud.com", soundCloud);
        SERVICES.put("i1.sndcdn.com", soundCloud);
        SERVICES.put("vpic.nhtsa.dot.gov", new VehicleService());
        Service flickr = new FlickrService();
        SERVICES.put("api.flickr.com", flickr);
        SERVICES.put("farm1.staticflickr.com", flickr);
        Service picasa = new PicasaService();
        SERVICES.put("picasaweb.google.com", picasa);
        SERVICES.put("lh3.ggpht.com", picasa);
        Service instagram = new InstagramService();
        SERVICES.put("api.instagram.com", instagram);
        SERVICES.put("scontent.cdninstagram.com", instagram);
        Service pinterest = new PinterestService();
        SERVICES.put("api.pinterest.com", pinterest);
        SERVICES.put("i.pinimg.com", pinterest);
        Service twitpic = new TwitPicService();
        SERVICES.put("api.twitpic.com", twitpic);
        SERVICES.put("twitpic.com", twitpic);
        FacebookGraphService facebook = new FacebookGraphService();
        SERVICES.put("graph.facebook.com", facebook);
        SERVICES.put("www.facebook.com", facebook);
        EventbriteService eventbrite = new EventbriteService();
        SERVICES.put("www.eventbriteapi.com", eventbrite);
        SERVICES.put("img.evbuc.com", eventbrite);
        EventfulService eventful = new EventfulService();
        SERVICES.put("api.eventful.com", eventful);
        SERVICES.put("s1.evcdn.com", eventful);
        FoursquareService foursquare = new FoursquareService();
        SERVICES.put("api.foursquare.com", foursquare);
        SERVICES.put("fastly.4sqi.net", foursquare);
        // www.googleapis.com serves several APIs: Google+ is the one under /plus
        GooglePlusService googlePlus = new GooglePlusService();
        SERVICES.put("www.googleapis.com/plus", googlePlus);
        SERVICES.put("lh3.googleusercontent.com", googlePlus);
    }

    private static boolean started;

    /**
     * Starts the server once per JVM; later calls do nothing.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName("apps.zuzapp.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StubServer::dispatch);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (BindException e) {
            // another class loader of this JVM (a second Robolectric sandbox) runs it already
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            // a service for the host and the path's first segment comes before one for the host
            Service service = SERVICES.get(host + exchange.getRequestURI().getPath().replaceAll("^(/[^/]*).*", "$1"));
            if (service == null) {
                service = SERVICES.get(host);
            }
            if (service == null) {
                new Request(exchange).notFound();
            } else {
                service.handle(new Request(exchange));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }
}

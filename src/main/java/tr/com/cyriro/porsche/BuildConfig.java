package tr.com.cyriro.porsche;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "tr.com.cyriro.porsche";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 941;
  public static final String VERSION_NAME = "1.2.3";
  public static final String TURKUAZ_BASE_URL = System.getProperty("TURKUAZ_BASE_URL", "https://gateway-api.example/");
  public static final String TURKUAZ_APP_KEY = System.getProperty("TURKUAZ_APP_KEY", "YOUR_APP_KEY");
  public static final String BASE_URL = System.getProperty("BASE_URL", "https://service-host.example/PorscheMobileService/PorscheRestServiceImpl.svc/");
}

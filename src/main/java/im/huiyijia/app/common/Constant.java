package im.huiyijia.app.common;

/**
 * Server addresses. All three come from one setting, the system property "huiyijia.host"
 * (scheme, host and port, no trailing slash).
 */
public class Constant {

	private static final String HOST = System.getProperty("huiyijia.host", "http://localhost:8080");

	/** REST endpoint; every service path starts with "/". */
	public static final String REST_HOST = HOST;

	/** Prefix of image paths, followed by a StringUtils.replace*ImageUrl(...) result. */
	public static final String IMAGE_HOST = HOST + "/img";

	/** Prefix of the conference html pages. */
	public static final String HTML_HOST = HOST + "/html";
}

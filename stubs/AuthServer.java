// Stand-in for the SDK's sign-in server, on loopback: java stubs/AuthServer.java PORT (0: any free port)
import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;

public class AuthServer {
	static Map<String, String[]> codes = new HashMap<>();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/appserver/oauth/", ex -> {
			Map<String, String> q = new HashMap<>();
			boolean authorize = ex.getRequestURI().getPath().endsWith("/authorize");
			for (String pair : (authorize ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes())).split("&"))
				q.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
			String code = UUID.randomUUID().toString(), body = "";
			int status = 400;
			if (authorize) {
				codes.put(code, new String[]{q.get("client_id"), q.get("redirect_uri"), q.get("scope")});
				status = 200;
				body = "<script>smarthome.clickOnAndroid('" + code + "')</script>";
			} else {
				String[] grant = codes.remove(q.get("code"));
				if (grant != null && Arrays.asList(grant[0], grant[1], "authorization_code").equals(Arrays.asList(q.get("client_id"), q.get("redirect_uri"), q.get("grant_type")))) {
					status = 200;
					body = "{\"access_token\":\"" + code + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":3600,\"scope\":\"" + grant[2] + "\"}";
				}
			}
			byte[] bytes = body.getBytes();
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/");
	}
}

/*
 * Runs the webapp from src/main/webapp with its real web.xml in an embedded Jetty, and drives it
 * over HTTP against ConsolaStub on port 7101. The console starts once per class. Each test gets a
 * fresh Jetty on a free port and a fresh cookie-keeping client, so sessions never carry across
 * tests. Tests change init parameters after start. They read results from the redirect target
 * (noSession.jsp?type=N or error.jsp) or from context and session attributes.
 */
package co.belverel.consola.clientapp.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.belverel.consola.clientapp.ws.cliente.ControlUserWSPortClient;

import com.sun.net.httpserver.HttpServer;

import consola.ConsolaStub;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 *	Pruebas del filtro con el web.xml real, en Jetty, contra la consola stand-in de stubs/
 */
public class BMConsolaFilterTest {

	/**
	 * Redirect base for rejected requests; the unreachable-console test shows that this base
	 * follows URL_SERVIDOR.
	 */
	private static final String NO_SESION = "http://localhost:7101/consola/noSession.jsp?type=";
	private static HttpServer consola;
	private Server servidor;
	private WebAppContext aplicacion;
	private HttpClient cliente;

	@BeforeClass
	public static void iniciarConsola() throws Exception {
		// Port 7101 matches the host in NO_SESION.
		consola = ConsolaStub.iniciar(7101);
	}

	@AfterClass
	public static void detenerConsola() {
		consola.stop(0);
	}

	@Before
	public void iniciarAplicacion() throws Exception {
		// Port 0 lets Jetty pick a free port; pedir resolves its paths against servidor.getURI().
		servidor = new Server(0);
		aplicacion = new WebAppContext("src/main/webapp", "/");
		servidor.setHandler(aplicacion);
		servidor.start();
		// The CookieManager carries JSESSIONID between requests, which the tests that depend on an
		// existing session need.
		cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	@After
	public void detenerAplicacion() throws Exception {
		servidor.stop();
	}

	/**
	 * cabeceras holds alternating header names and values, and they are set only when some are
	 * given.
	 */
	private HttpResponse<String> pedir(String consulta, String... cabeceras) throws Exception {
		HttpRequest.Builder pedido = HttpRequest.newBuilder(servidor.getURI().resolve("/" + consulta));
		if (cabeceras.length > 0)
			pedido.headers(cabeceras);
		return cliente.send(pedido.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Asserts a redirect and returns its Location; get() throws if the header is missing.
	 */
	private static String destino(HttpResponse<String> respuesta) {
		assertEquals(302, respuesta.statusCode());
		return respuesta.headers().firstValue("Location").get();
	}

	@Test
	public void servicioDeControlValidaUsuarioYLlave() throws Exception {
		// With admin's key, clave123, the request answers 200 with the page text and opens a
		// session.
		HttpResponse<String> respuesta = pedir("?userconsola=admin&sesionkeyconsola=clave123");
		assertEquals(200, respuesta.statusCode());
		assertTrue(respuesta.body().contains("acceso permitido"));
		assertTrue(respuesta.headers().firstValue("Set-Cookie").get().startsWith("JSESSIONID="));
		// This request has no credentials yet gets 200, because the session from the previous
		// request is accepted.
		assertEquals(200, pedir("").statusCode());
		// A wrong key is rejected with type 7 even though a valid session already exists.
		assertEquals(NO_SESION + "7", destino(pedir("?userconsola=admin&sesionkeyconsola=llave456")));
	}

	@Test
	public void servicioDeUsuarioConstruyeElContexto() throws Exception {
		// The parameter changes after start, so the test relies on the filter reading it per
		// request.
		aplicacion.setInitParameter("USUARIO_EN_CONTEXTO", "true");
		assertEquals(200, pedir("?userconsola=admin&sesionkeyconsola=clave123").statusCode());
		// Validated users are recorded in the context map under the upper-cased id, so admin
		// appears as ADMIN.
		assertEquals(Boolean.TRUE, ((Map<?, ?>) aplicacion.getServletContext().getAttribute("LLAVE_USUARIOS")).get("ADMIN"));
		// The X-FORWARDED-FOR value, here proxy-cliente, becomes the name of a session attribute.
		HttpResponse<String> respuesta = pedir("?userconsola=jperez&sesionkeyconsola=llave456", "X-FORWARDED-FOR", "proxy-cliente");
		assertEquals(200, respuesta.statusCode());
		// A header such as JSESSIONID=abc;Path=/ splits on = and ; into JSESSIONID, abc, Path and
		// /, so index 1 is the id.
		String idSesion = respuesta.headers().firstValue("Set-Cookie").get().split("[=;]")[1];
		SessionHandler sesiones = aplicacion.getSessionHandler();
		// getId strips any node suffix from the cookie value before the lookup; the attribute
		// holds the user and the key, in that order.
		assertArrayEquals(new String[] {"jperez", "llave456"}, (String[]) sesiones.getSession(sesiones.getSessionIdManager().getId(idSesion)).getAttribute("proxy-cliente"));
		// The forwarded-for entry lives only in the session, not in the context.
		assertNull(aplicacion.getServletContext().getAttribute("proxy-cliente"));
		// Each user needs their own key; jperez with admin's key gets type 7.
		assertEquals(NO_SESION + "7", destino(pedir("?userconsola=jperez&sesionkeyconsola=clave123")));
	}

	@Test
	public void consolaCaidaNoValidaEnNingunServicio() throws Exception {
		// Nothing listens on port 1, so validation fails, and the redirect base follows the new
		// URL_SERVIDOR.
		aplicacion.setInitParameter("URL_SERVIDOR", "http://localhost:1/consola");
		assertEquals("http://localhost:1/consola/noSession.jsp?type=7", destino(pedir("?userconsola=admin&sesionkeyconsola=clave123")));
		// The user-service path fails the same way rather than letting the request through.
		aplicacion.setInitParameter("USUARIO_EN_CONTEXTO", "true");
		assertEquals("http://localhost:1/consola/noSession.jsp?type=7", destino(pedir("?userconsola=admin&sesionkeyconsola=clave123")));
	}

	@Test
	public void peticionesSiguientesExigenSesionConLogin() throws Exception {
		// With no credentials and no session, the request is redirected with type 5.
		assertEquals(NO_SESION + "5", destino(pedir("")));
		pedir("?userconsola=admin&sesionkeyconsola=clave123");
		// After login this parameter still gets 200, but the bare request that follows is sent to
		// type 6.
		assertEquals(200, pedir("?mbconsola=LLAVE_USER_CONSOLA").statusCode());
		assertEquals(NO_SESION + "6", destino(pedir("")));
	}

	@Test
	public void ambienteDePruebasNoPideCredenciales() throws Exception {
		// Outside production, no credentials are asked for.
		aplicacion.setInitParameter("AMBIENTE_CONSOLA_PRODUCCION", "false");
		assertEquals(200, pedir("").statusCode());
	}

	@Test
	public void fallaEnElFiltroRedirigeAError() throws Exception {
		// A relative server URL makes the filter fail internally, which redirects to error.jsp
		// with type 2.
		aplicacion.setInitParameter("URL_SERVIDOR", "/consola");
		assertTrue(destino(pedir("")).endsWith("/consola/error.jsp?type=2"));
	}

	@Test
	public void clienteDeControlCreaElProxyDesdeLaConsola() {
		// The test passes as long as main runs against the running console without an exception
		// escaping.
		ControlUserWSPortClient.main(new String[0]);
	}
}

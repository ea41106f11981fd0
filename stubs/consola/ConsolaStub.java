/*
 * Stand-in de la consola de seguridad: no es la consola, solo sus servicios de usuario para
 * probar el filtro. Publica ControlUserWSService y ValidarUsarioWSService en localhost
 * (puerto 7101 o el del argumento) con los usuarios y llaves de stubs/usuarios.properties.
 */
package consola;

import co.belverel.consola.clientapp.ws.cliente.ControlUserWSPortType;
import co.belverel.consola.clientapp.ws.clienteusuario.ValidarUsarioWSPortType;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

public class ConsolaStub {

	private static final Properties usuarios = new Properties();

	@WebService(endpointInterface = "co.belverel.consola.clientapp.ws.cliente.ControlUserWSPortType", targetNamespace = "http://control.service.ws.consola.belverel.co/", serviceName = "ControlUserWSService", portName = "ControlUserWSPort")
	public static class ControlUser implements ControlUserWSPortType {
		public boolean validarControlUsuario(String usuario, String key) {
			return key != null && key.equals(usuarios.getProperty(usuario));
		}
	}

	@WebService(endpointInterface = "co.belverel.consola.clientapp.ws.clienteusuario.ValidarUsarioWSPortType", targetNamespace = "http://usuario.service.ws.consola.belverel.co/", serviceName = "ValidarUsarioWSService", portName = "ValidarUsarioWSPort")
	public static class ValidarUsuario implements ValidarUsarioWSPortType {
		public String validarUsuario(String usuario, String key) {
			return new ControlUser().validarControlUsuario(usuario, key) ? usuario : "";
		}
	}

	public static HttpServer iniciar(int puerto) throws IOException {
		try (InputStream entrada = new FileInputStream("stubs/usuarios.properties")) {
			usuarios.load(entrada);
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.setExecutor(Executors.newCachedThreadPool());
		Endpoint.create(new ControlUser()).publish(servidor.createContext("/consola/ControlUserWSService"));
		Endpoint.create(new ValidarUsuario()).publish(servidor.createContext("/consola/ValidarUsarioWSService"));
		// wsdlLocation de ControlUserWSService: el WSDL del servicio de control tambien se sirve alli
		URL wsdl = new URL("http://localhost:" + puerto + "/consola/ControlUserWSService?wsdl");
		servidor.createContext("/consolaseguridad/ControlUserWSPort/", intercambio -> {
			byte[] datos;
			try (InputStream entrada = wsdl.openStream()) {
				datos = entrada.readAllBytes();
			}
			intercambio.getResponseHeaders().set("Content-Type", "text/xml");
			intercambio.sendResponseHeaders(200, datos.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(datos);
			}
		});
		servidor.start();
		System.out.println("***CONSOLA STAND-IN EN http://localhost:" + puerto + "/consola/");
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 7101);
	}
}

/*
 * Calls the user-validation web service through a dynamic JAX-WS proxy, building the service from
 * its WSDL on every call and returning the string answer, or null on any failure.
 */
package co.belverel.consola.clientapp.ws.clienteusuario;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class ValidarUsarioWSPortClient {

    public String validarUsuario(String ruta,String idUsuario,String key) 
    { 
		try{
			// The WSDL is fetched from ruta on each call, so an unreachable server fails here,
			// before any port exists.
			URL url=new URL(ruta + "/consola/ValidarUsarioWSService?wsdl");
			Service validarUsarioWSService = Service.create(url,new QName("http://usuario.service.ws.consola.belverel.co/", "ValidarUsarioWSService")); 
			ValidarUsarioWSPortType validarUsarioWSPortType = validarUsarioWSService.getPort(new QName("http://usuario.service.ws.consola.belverel.co/", "ValidarUsarioWSPort"), ValidarUsarioWSPortType.class);
			return validarUsarioWSPortType.validarUsuario(idUsuario,key);
		}
		catch(Exception e){
			e.printStackTrace();
			// Null tells callers that no answer arrived, whatever the cause; the stack trace goes
			// to standard error.
			return null;
		}
    }

}

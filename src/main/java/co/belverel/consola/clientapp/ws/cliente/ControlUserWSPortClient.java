/*
 * Asks the control-user SOAP service whether a user and key are valid. validarUsuario appends the
 * service's WSDL path to the given base address, builds ControlUserWSService with that WSDL and
 * the fixed service name, obtains the port proxy and calls validarControlUsuario, turning any
 * exception into false.
 */
package co.belverel.consola.clientapp.ws.cliente;

import java.net.URL;

import javax.xml.namespace.QName;

public class ControlUserWSPortClient {
	public static void main(String [ ] args) 
    { 
       
      ControlUserWSService controlUserWSService = new ControlUserWSService(); 
      ControlUserWSPortType controlUserWSPort = controlUserWSService.getControlUserWSPort();
    }
    
    public boolean validarUsuario(String ruta,String idUsuario,String key) 
    { 
       
	  URL url=null;
		try{
			URL baseUrl=ControlUserWSService.class.getResource(".");
			url=new URL(baseUrl,ruta + "/consola/ControlUserWSService?wsdl");
			ControlUserWSService controlUserWSService = new ControlUserWSService(url,new QName("http://control.service.ws.consola.belverel.co/", "ControlUserWSService")); 
			ControlUserWSPortType controlUserWSPortType = controlUserWSService.getControlUserWSPort();
			return controlUserWSPortType.validarControlUsuario(idUsuario,key);
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
    }


}

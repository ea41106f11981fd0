/*
 * Declares the SOAP port of the control-user service: a single operation, validarControlUsuario,
 * sent as a wrapped document whose two strings travel as arg0 and arg1 and whose boolean comes
 * back in a validarControlUsuarioResponse wrapper. JAX-WS builds a dynamic proxy for this
 * interface from the annotations, and the wrapper classes in the types package, registered through
 * ObjectFactory, handle the XML mapping. ControlUserWSPortClient passes the user id as arg0 and
 * the key as arg1.
 */
package co.belverel.consola.clientapp.ws.cliente;

import co.belverel.consola.clientapp.ws.cliente.types.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://control.service.ws.consola.belverel.co/", name = "ControlUserWSPortType")
@XmlSeeAlso({ObjectFactory.class})
public interface ControlUserWSPortType {

    @WebMethod
    @RequestWrapper(localName = "validarControlUsuario", targetNamespace = "http://control.service.ws.consola.belverel.co/", className = "co.belverel.consola.clientapp.ws.cliente.types.ValidarControlUsuario")
    @ResponseWrapper(localName = "validarControlUsuarioResponse", targetNamespace = "http://control.service.ws.consola.belverel.co/", className = "co.belverel.consola.clientapp.ws.cliente.types.ValidarControlUsuarioResponse")
    @WebResult(targetNamespace = "")
    public boolean validarControlUsuario(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1
    );
}

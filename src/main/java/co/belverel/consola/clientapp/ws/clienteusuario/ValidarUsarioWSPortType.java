/*
 * Service endpoint interface for the user-validation port: one operation taking two strings and
 * returning a string, bound to the usuario namespace.
 */
package co.belverel.consola.clientapp.ws.clienteusuario;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(targetNamespace = "http://usuario.service.ws.consola.belverel.co/", name = "ValidarUsarioWSPortType")
public interface ValidarUsarioWSPortType {

    /**
     * Empty target namespaces put arg0, arg1 and the result element in no namespace.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    public java.lang.String validarUsuario(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1
    );
}

/*
 * JAXB response body for validarControlUsuario, carrying the boolean outcome in one element.
 */
package co.belverel.consola.clientapp.ws.cliente.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validarControlUsuarioResponse", namespace = "http://control.service.ws.consola.belverel.co/", propOrder = {
    "_return"
})
public class ValidarControlUsuarioResponse {

    // The element is named return, which is a Java keyword, so the field gets a leading
    // underscore; being primitive, it reads false when the element is absent.
    @XmlElement(name = "return")
    protected boolean _return;

}

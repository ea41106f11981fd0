/*
 * JAXB request body for the validarControlUsuario operation in the control namespace; fields bind
 * directly and are written as arg0, then arg1.
 */
package co.belverel.consola.clientapp.ws.cliente.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validarControlUsuario", namespace = "http://control.service.ws.consola.belverel.co/", propOrder = {
    "arg0",
    "arg1"
})
public class ValidarControlUsuario {

    protected String arg0;
    protected String arg1;

}

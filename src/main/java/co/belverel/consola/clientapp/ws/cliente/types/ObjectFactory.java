/*
 * Empty JAXB registry: it declares no factory methods for these types.
 */
package co.belverel.consola.clientapp.ws.cliente.types;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

}

/*
 * Extends the JAX-WS Service so callers can obtain a ControlUserWSPortType proxy for the port
 * named ControlUserWSPort. The two-argument constructor takes the WSDL address and service name
 * from the caller, which is how ControlUserWSPortClient points it at a server chosen at run time.
 * The no-argument constructor instead passes the static WSDL location, which the static block sets
 * to null.
 */
package co.belverel.consola.clientapp.ws.cliente;

import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ControlUserWSService", 
                  wsdlLocation = "http://localhost:7101/consolaseguridad/ControlUserWSPort/#%7Bhttp%3A%2F%2Fcontrol.service.ws.consola.belverel.co%2F%7DControlUserWSService?wsdl",
                  targetNamespace = "http://control.service.ws.consola.belverel.co/") 
public class ControlUserWSService extends Service {

    private final static URL CONTROLUSERWSSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(co.belverel.consola.clientapp.ws.cliente.ControlUserWSService.class.getName());

  

    static {
        CONTROLUSERWSSERVICE_WSDL_LOCATION = null;
    }

    public ControlUserWSService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ControlUserWSService() {
        super(CONTROLUSERWSSERVICE_WSDL_LOCATION, new QName("http://control.service.ws.consola.belverel.co/", "ControlUserWSService"));
    }

    @WebEndpoint(name = "ControlUserWSPort")
    public ControlUserWSPortType getControlUserWSPort() {
        return super.getPort(new QName("http://control.service.ws.consola.belverel.co/", "ControlUserWSPort"), ControlUserWSPortType.class);
    }

    @WebEndpoint(name = "ControlUserWSPort")
    public ControlUserWSPortType getControlUserWSPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://control.service.ws.consola.belverel.co/", "ControlUserWSPort"), ControlUserWSPortType.class, features);
    }

}

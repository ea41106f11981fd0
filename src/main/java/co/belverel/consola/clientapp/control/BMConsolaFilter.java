/*
 * Guards every request to the console application. When the AMBIENTE_CONSOLA_PRODUCCION init
 * parameter is true, a request carrying userconsola and sesionkeyconsola is checked by one of two
 * SOAP clients; on success it gets a fresh HTTP session holding the user and key and continues
 * down the chain. A request without those parameters passes only if an existing session already
 * holds LLAVE_USER_CONSOLA. Rejections redirect to noSession.jsp with type 5, 6 or 7 under
 * URL_SERVIDOR, any exception redirects to error.jsp?type=2, and when the flag is not true every
 * request goes straight through.
 */
package co.belverel.consola.clientapp.control;

import co.belverel.consola.clientapp.ws.cliente.ControlUserWSPortClient;
import co.belverel.consola.clientapp.ws.clienteusuario.ValidarUsarioWSPortClient;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *	Filter de seguridad para la consola
 *
 */

public class BMConsolaFilter implements Filter {
	/**
	 * Set by init and cleared by destroy; doFilter reads every init parameter through it, so it
	 * relies on the container calling doFilter only between those two calls.
	 */
	private FilterConfig _filterConfig = null;
	
	public void init(FilterConfig filterConfig) throws ServletException {
 
		_filterConfig = filterConfig;
	}
 
	public void destroy() { 
		_filterConfig = null;
	}
 
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException,ServletException {

		HttpSession sesion;
		HttpServletResponse responseWeb = (HttpServletResponse) response;
		HttpServletRequest requestWeb = (HttpServletRequest) request;
		boolean esValido = false;
		String userId = null;
		boolean esDebug = false;
		String usuario = null;
		String key = null;
		String ipAddress = null;
		String recurso = null;
		String idLLamado = null;

		String urlConsola = null;
		try {
			// Boolean.valueOf yields false for null or any text other than "true" ignoring case,
			// so without this parameter the filter runs in test mode and lets every request
			// through unchecked.
			String ambienteProduccion = _filterConfig.getServletContext().getInitParameter("AMBIENTE_CONSOLA_PRODUCCION");
			//Property usada en el filter para validar el usuario y la key en contexto
			String usuarioEnContexto = _filterConfig.getServletContext().getInitParameter("USUARIO_EN_CONTEXTO");
			
			if(_filterConfig.getServletContext().getInitParameter("CONSOLA_LOGGING")!= null &&  Boolean.valueOf(_filterConfig.getServletContext().getInitParameter("CONSOLA_LOGGING"))) 
				esDebug = true ;
		 		
			urlConsola= _filterConfig.getServletContext().getInitParameter("URL_SERVIDOR");
			
			if(urlConsola.charAt(urlConsola.length()-1)!='/')
				urlConsola= urlConsola+"/";
			
			String datosUrl[]= urlConsola.split("/");
			String ipConsola = datosUrl[0] + "//" + datosUrl[2];
			

			if (Boolean.valueOf(ambienteProduccion)) {				
				usuario = request.getParameter("userconsola");
				key = request.getParameter("sesionkeyconsola");
				recurso = request.getParameter("mbconsola");
				idLLamado = request.getParameter("id");
				// X-FORWARDED-FOR wins over X-Real-IP and its raw value is kept whole; when
				// neither header exists the marker "N/A" is used, which later skips storing the
				// credential array in the session.
				ipAddress = requestWeb.getHeader( "X-FORWARDED-FOR" );
				if ( ipAddress == null ){  
					ipAddress = requestWeb.getHeader( "X-Real-IP");
					if ( ipAddress == null )
						ipAddress = "N/A";  
				}
				
				if(esDebug){					
					if(requestWeb.getQueryString()!=null)
					System.out.println("***QUERY STRING SOLICITADO APLICACION: " + requestWeb.getQueryString() + ", IP: " + (ipAddress)); 
					if(requestWeb.getRequestURL()!=null)
					System.out.println("***URL SOLICITADOS APLICACION: " + requestWeb.getRequestURL() + ", IP: " + (ipAddress)); 
				}
				
				// Both parameters present means a new login attempt; otherwise the request must
				// ride on a session that an earlier login already filled.
				if (usuario != null && key != null) {
					if(esDebug)
					System.out.println("***INGRESA VALIDACION INICIAL USUARIO. IP: " + (ipAddress));
										
					// SI EL PARAMETRO DE USUARIO EN CONTEXTO ES TRUE ENTONCES VALIDA CON EL SERVICIO DE USUARIO Y CONSTRUYE EL CONTEXTO
					// SINO EXISTE EL PROPERTY ENTONCES ASUME QUE POR DEFECTO NO ESTA EN CONTEXTO
					if(usuarioEnContexto!=null && Boolean.valueOf(usuarioEnContexto)){
						if(esDebug)
							System.out.println("***ENTRA NUEVO METODO VALIDACION WS");
						// This service answers with a user id rather than a flag; null or empty
						// counts as rejection, and a non-empty id is later recorded in the servlet
						// context.
						ValidarUsarioWSPortClient clientUser = new ValidarUsarioWSPortClient();

						userId = clientUser.validarUsuario(ipConsola, usuario, key);
						if(esDebug)
							System.out.println("RESPUSTA SERVICIO:"+userId);
						if(userId != null && !userId.equals(""))
							esValido = true;
					}
					else{						
						// This client returns false on any exception of its own, so a failed call
						// ends as an invalid user and the type=7 redirect rather than reaching the
						// catch below.
						ControlUserWSPortClient  client = new  ControlUserWSPortClient ();
						esValido= client.validarUsuario(ipConsola, usuario, key);
					}
					
					if (esValido) {
						if(esDebug)
							System.out.println("***USUARIO VALIDO. IP"+(ipAddress));
						
						// Any prior session is invalidated before a new one is created, so a login
						// never keeps the session id or attributes left by an earlier user.
						HttpSession sesionActual = requestWeb.getSession(false);
						if (sesionActual != null) {
							if(esDebug)
								System.out.println("***ENTRA INVALIDACION SESION EXISTENTE. IP: " + (ipAddress));
							sesionActual.removeAttribute("MBUsuario");							
							sesionActual.invalidate();		
						}
						sesion = requestWeb.getSession(true);
						sesion.removeAttribute("MBUsuario");
						if (recurso != null) 
							sesion.removeAttribute(recurso);						
						if(esDebug)
							System.out.println("***SESSION NUEVA: " + sesion.getId() + ", IP: " + (ipAddress));
						 
						// Later requests without credentials are admitted only by checking
						// LLAVE_USER_CONSOLA here; the key is stored alongside but not checked
						// again by this filter.
						sesion.setAttribute("LLAVE_USER_CONSOLA", usuario);
						sesion.setAttribute("LLAVE_KEY_USER",key);
						// SI EL USUARIO ESTA EN CONTEXTO ENTONCES ADICIONA LOS ATRIBUTOS AL CONTEXTO
						if(usuarioEnContexto!=null && Boolean.valueOf(usuarioEnContexto)){
							adicionarUsuarioContexto(_filterConfig.getServletContext(),userId);
						}
						
						// The client address string itself becomes the attribute name, holding
						// [usuario, key]; this is only stored when a forwarding header supplied
						// the address.
						if (!ipAddress.equals("N/A")){
							String []datosUsuario = new String[2];
							datosUsuario[0] = usuario;
							datosUsuario[1] = key;
							sesion.setAttribute(ipAddress,datosUsuario);
						}

						chain.doFilter(request, response);
						return;


					} else {
						if(esDebug)
							System.out.println("***ENTRA NO SESSION EL WS DEVUELVE NO VALIDO. IP: " + (ipAddress));						
						// type=7 means credentials were supplied but the service rejected them.
						responseWeb.sendRedirect(urlConsola + "noSession.jsp?type=7");
						return;
					}

				} else {
					sesion = requestWeb.getSession(false);
					if(esDebug) 
					 System.out.println("***ENTRA VALIDACION USUARIO AUTENTICADO. IP: " + (ipAddress));	

					if (sesion != null) {
						if(esDebug)
						System.out.println("***SESSION EXISTENTE EN EL FILTRO CLIENTE: " + sesion.getId() + ", IP: " + (ipAddress));
						
						if (sesion.getAttribute("LLAVE_USER_CONSOLA")!= null) 
							usuario = (String) sesion.getAttribute("LLAVE_USER_CONSOLA"); 
						
						// A session exists but no login stored a user in it, so it is refused with
						// type=6.
						if (usuario == null) {
							if(esDebug)
							{
								System.out.println("***ENTRA NO SESSION, SESSION ACTIVA PERO SIN LOGIN. SESSION ID: " + sesion.getId() + ", IP: " + (ipAddress));
								System.out.println("***INFORMACION SESSION RETONADA. ULTIMO ACCESO: " + sesion.getLastAccessedTime() + ", CREACION: " + sesion.getCreationTime() + ", TIMEOUT" + sesion.getMaxInactiveInterval()+ ",IP: " + (ipAddress) );
							}
							responseWeb.sendRedirect(urlConsola + "noSession.jsp?type=6");
							return;
						} 
						else {
							// Drops the session attribute named by the mbconsola parameter before
							// passing on, so the requested resource finds no earlier value under
							// that name.
							if (recurso != null)  
								sesion.removeAttribute(recurso); 
							chain.doFilter(request, response);
							return;

						} 

					} else {
						if(esDebug)
						System.out.println("***ENTRA NO SESSION, SESSION INVALIDA. IP: " + (ipAddress));	
						// type=5 means neither credentials nor a session came with the request.
						responseWeb.sendRedirect(urlConsola + "noSession.jsp?type=5");
						return;
					}

				}
			}
			// Reached only when the production flag is not true, because every branch above
			// returns.
			if(esDebug)
			System.out.println("***ENTRA VARIABLE AMBIENTE DE PRUEBAS.");
			chain.doFilter(request, response);
			return;
		} catch (Exception e) {
			System.out.println("***ERROR FILTRO CONSOLA POR: " + e.getMessage());
			e.printStackTrace();
			// Once the response is committed a redirect is no longer possible, so the error is
			// rethrown wrapped in a ServletException instead.
			if (responseWeb.isCommitted())
				throw new ServletException(e);
			responseWeb.sendRedirect(urlConsola + "error.jsp?type=2"); 
			return;
		}

	}
	
	/**
	 * Metodo encargagdo de completar los datos del usuario en el contexto 
	 * 
	 * @param contexto Contexto de la aplicaciones
	 * @param userId   identificador del usuario validado
	 */
	private static synchronized void adicionarUsuarioContexto(ServletContext contexto,String userId){
		
		// Synchronized on the class so concurrent logins do not read and rewrite LLAVE_USUARIOS at
		// the same time; the map is created on first use and stored back on every call.
		HashMap llaveUsuario = null;
		if(contexto.getAttribute("LLAVE_USUARIOS")==null)
			llaveUsuario = new HashMap();
		else
			llaveUsuario = (HashMap)contexto.getAttribute("LLAVE_USUARIOS");
		
		// userId is non-empty here, as the caller only gets this far after that check; keys are
		// upper-cased, so "abc" and "ABC" share one entry and a repeated login just overwrites it
		// with true.
		llaveUsuario.put(userId.toUpperCase(), true);
		contexto.setAttribute("LLAVE_USUARIOS", llaveUsuario);
	}
}

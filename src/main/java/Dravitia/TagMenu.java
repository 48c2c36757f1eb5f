/*
 * Renders a site's menu as HTML from a custom JSP tag. doStartTag opens a database connection and
 * takes the section bean from the session attribute beanSecciones, or builds one for idSitio when
 * the session has none. It then passes an iterator over the bean's getPrincipales items to
 * makeVertical or makeHorizontal, according to tipo. Both builders call each item's cargarDatos
 * over that same connection and append one anchor per visible item. The markup chosen depends on
 * whether the item has subsections, has a URL, has images, and is the iterator's last element. The
 * container calls the attribute setters before doStartTag, which reads tipo, idSitio and the
 * coordinate fields.
 */
package Dravitia;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Extends TagSupport, so the JSP container supplies pageContext before doStartTag runs, and the
 * tag writes straight to the page's output.
 */
public class TagMenu extends TagSupport {

	/**
	 * Offsets passed as the second and third arguments of MM_showMenu. They are kept as strings
	 * because they are pasted verbatim into the generated script. They stay 0 and 0 when no
	 * position or coordinate attribute is given.
	 */
	private String coordenadaX = "0", coordenadaY = "0";
	/**
	 * tipo must be exactly "horizontal" or "vertical" to produce a menu. posicion is only read
	 * inside setPosicion. idSitio is used only when the session holds no section bean.
	 */
	private String tipo, posicion, idSitio;

	/**
	 * Returns SKIP_BODY whenever it reaches its end, so any content between the tag's open and
	 * close is never evaluated. Any exception inside the try is printed and swallowed, so a
	 * failure yields partial or empty menu output instead of an error page. closeConexion is then
	 * called after the catch.
	 */
	public int doStartTag() {

		DataSourceIcesi bd = null;
		Connection conexion = null;

		try {

			// Every image source and swap image is this base followed directly by the item's
			// stored path, with no separator inserted between them.
			String imgServer = "http://imagenes.example";
			bd = new DataSourceIcesi();
			// This one connection is shared by cargarNodos and by every item's cargarDatos inside
			// the builders, so it has to stay open until the whole menu string is built.
			conexion = bd.getConexionSimbiosis();
			
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();

			JspWriter out = pageContext.getOut();

			// A bean already in the session is reused as it is and its nodes are not loaded again,
			// so in that case idSitio has no effect on the output.
			BeanSecciones secciones = (BeanSecciones) request.getSession()
					.getAttribute("beanSecciones");
			
			// The fallback bean is built only for this render and is not put into the session.
			// Every request that finds no session bean therefore calls cargarNodos again.
			if (secciones == null) {
				secciones = new BeanSecciones();
				Sitio sitio = new Sitio();
				sitio.setId(idSitio);
				secciones.cargarNodos(sitio, conexion);
			}

			// The builders walk only the items from getPrincipales. Subsections affect the output
			// only through the size check that decides whether a hover submenu is attached.
			Iterator iterador = secciones.getPrincipales().iterator();

			// The comparison is exact and case-sensitive, so a value such as "Horizontal" falls
			// through to the error message. An empty tipo, which is what setTipo stores for null,
			// lands there too.
			if (tipo.equals("horizontal")) {
				out.print(makeHorizontal(iterador, imgServer, conexion));
			} else if (tipo.equals("vertical")) {
				out.print(makeVertical(iterador, imgServer, conexion));
			} else {
				out.println("Tipo NO VALIDO PARA EL MENU");
			}
			out.flush();
		} catch (Exception e) {

			e.printStackTrace();

		}
		// Placed after the try/catch, so the connection is released both after a normal render and
		// after a caught exception, provided the DataSourceIcesi was created.
		bd.closeConexion();
		return SKIP_BODY;
	}

	/**
	 * A null tipo is stored as the empty string, so doStartTag reports an invalid menu type
	 * instead of calling equals on null.
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
		if (tipo == null) {
			this.tipo = "";
		}
	}

	/**
	 * Translates a named position into submenu offsets: "abajo-derecha" gives X 92 and Y 20, and
	 * "arriba-centro" gives X 0 and Y -36. A null position leaves the current coordinates
	 * untouched, while any unrecognised name resets both to 0. This setter and
	 * setCoordenadaX/setCoordenadaY write the same fields, so whichever runs last decides the
	 * offsets.
	 */
	public void setPosicion(String newPosicion) {

		posicion = newPosicion;

		if (posicion != null) {
			if (posicion.equals("abajo-derecha")) {
				coordenadaX = "92";
				coordenadaY = "20";
			}

			else if (posicion.equals("abajo-centro")) {
				coordenadaX = "0";
				coordenadaY = "23";
			}

			else if (posicion.equals("arriba-centro")) {
				coordenadaX = "0";
				coordenadaY = "-36";
			}

			else if (posicion.equals("arriba-derecha")) {
				coordenadaX = "95";
				coordenadaY = "0";
			}

			else {
				coordenadaX = "0";
				coordenadaY = "0";
			}
		}
	}

	/**
	 * A null value restores "0" so the string concatenation in the builders never writes the text
	 * null where MM_showMenu expects a number.
	 */
	public void setCoordenadaX(String coordenadaX) {
		this.coordenadaX = coordenadaX;
		if (coordenadaX == null) {
			this.coordenadaX = "0";
		}
	}

	/**
	 * Same null handling as setCoordenadaX, applied to the vertical offset.
	 */
	public void setCoordenadaY(String coordenadaY) {
		this.coordenadaY = coordenadaY;
		if (coordenadaY == null) {
			this.coordenadaY = "0";
		}
	}

	/**
	 * Builds the vertical menu, appending for each visible item one anchor that ends in a br so
	 * the items stack. Each anchor gets the name and id menu_<orden>_dravitia, which is also the
	 * last argument passed to MM_showMenu. Branches vary by submenu or none, href as the item URL
	 * with a target or "#", and content as an image with rollover, a plain image or the text
	 * label. The last-item variants mostly differ from the others in spacing. An empty iterator
	 * returns the empty string.
	 */
	private String makeVertical(Iterator iterador, String server, Connection conexion) {

		String texto = "";

		while (iterador.hasNext()) {

			MenuPpal sp = (MenuPpal) iterador.next();
			// cargarDatos is called before any getter of the item is read. It runs once per item
			// over the shared connection, including items that then turn out to be hidden.
			sp.cargarDatos(conexion);
			String imagen = null, onMouseOver = null, onMouseOut = null;
			// Only items whose visible flag equals "S" produce markup; any other item is skipped
			// but has still been consumed from the iterator.
			if (sp.getVisible().equals("S")) {
				// An image replaces the text label and is given the id imagen_menu_<orden>; for
				// example, orden 4 gives imagen_menu_4, which the swap call targets by that name.
				if (sp.getImagenOn() != null) {
					imagen = "<img src=\"" + server + sp.getImagenOn()
							+ "\" name=\"imagen_menu_" + sp.getOrden()
							+ "\"  id=\"imagen_menu_" + sp.getOrden()
							+ "\" border=\"0\" class=\"seccion\">";

					// A rollover needs both images: MM_swapImage switches imagen_menu_<orden> to
					// the out image on hover, and MM_swapImgRestore restores it on leave. With
					// only the on image, onMouseOver stays null and the plain-image branches are
					// taken.
					if (sp.getImagenOut() != null) {
						onMouseOver = " MM_swapImage('imagen_menu_"
								+ sp.getOrden() + "','','" + server
								+ sp.getImagenOut() + "',1)";
						onMouseOut = " MM_swapImgRestore()";
					}
				}
				// Only items with subsections open a submenu. MM_showMenu(window.menu<orden>, x,
				// y, ...) on hover and MM_startTimeout() on leave expect a script object
				// window.menu<orden> on the page. With orden 3 and position "abajo-derecha" this
				// gives MM_showMenu(window.menu3,92,20,null,'menu_3_dravitia').
				if (sp.getSecciones().size() > 0) {

					// Tested after next() has already returned this item, so it is true when at
					// least one more item, visible or hidden, follows. It selects between the
					// last-item markup and the rest.
					if (iterador.hasNext()) {
						// Without a URL the anchor points to "#" and has no target, so it serves
						// only as the trigger for its submenu.
						if (sp.getUrl() == null) {
							// Image with rollover: onMouseOver runs MM_showMenu and then the swap,
							// and onMouseOut runs MM_startTimeout before restoring the image.
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
								+ sp.getOrden()
								+ "_dravitia\" id=\"menu_"
								+ sp.getOrden()
								+ "_dravitia\"    onMouseOver=\"MM_showMenu(window.menu" 
								+ sp.getOrden()
								+ ","
								+ coordenadaX
								+ ","
								+ coordenadaY
								+ ",null,'menu_"
								+ sp.getOrden()
								+ "_dravitia'); "
								+ onMouseOver
								+ "\" onMouseOut=\"MM_startTimeout(); "
								+ onMouseOut + "\"> " + imagen + " <br> </a> ";
							} else if (imagen != null && onMouseOver == null) {
								// Image without rollover: only the submenu show and timeout calls
								// are attached to the anchor.
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
								+ sp.getOrden()
								+ "_dravitia\" id=\"menu_"
								+ sp.getOrden()
								+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
								+ sp.getOrden()
								+ ","
								+ coordenadaX
								+ ","
								+ coordenadaY
								+ ",null,'menu_"
								+ sp.getOrden()
								+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
								+ imagen + " <br>  </a> ";
							} else {
								// No image: the getEtiqueta label is written inside a font of
								// class seccion, inserted as is without any HTML escaping.
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\"><font class=\"seccion\" >"
										+ sp.getEtiqueta()
										+ "<br></font></a>";
							}
						} else {
							if (imagen != null && onMouseOver != null) {
								// With a URL the anchor links there, and its target is "_"
								// followed by getTarget(); a stored target of blank therefore
								// becomes _blank.
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); "
										+ onMouseOver
										+ "\" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut
										+ "\"> "
										+ imagen
										+ " <br> </a> ";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "  <br></a> ";
							} else {
								// In this text-label case the anchor itself also carries class
								// seccion, unlike the matching last-item branch.
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"  class=\"seccion\" onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\"><font "
										+ "class=\"seccion\" >"
										+ sp.getEtiqueta() + " <br> " + "</font></a> ";
							}
						}
					}

					else {

						// Last item with subsections: the same three content cases and the same
						// URL handling as above, with different spacing around the br.
						if (sp.getUrl() == null) {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); " 
										+ onMouseOver
										+ " \" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut
										+ "\">"
										+ imagen
										+ "<br></a> ";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia') \" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "<br></a> ";
							} else {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia') \" onMouseOut=\"MM_startTimeout();\"><font class=\"seccion\" >"
										+ sp.getEtiqueta()
										+ "<br></font></a> ";
							}
						}

						else {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); "
										+ onMouseOver
										+ "\" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut + "\">" + imagen
										+ "<br></a> ";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "<br></a> ";
							} else {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ "<font class=\"seccion\" >" + sp.getEtiqueta()
										+ "<br></font></a>" + " ";
							}
						}

					}

				} else {

					// Items without subsections get no MM_showMenu or MM_startTimeout. Only the
					// image swap handlers are attached, and only when they exist.
					if (iterador.hasNext()) {

						if (sp.getUrl() == null) {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\"#\"  style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "  <br> </a> ";
							} else if (imagen != null && onMouseOver == null) {
								// An image without rollover and without a URL gives a bare anchor
								// to "#" around the image, with no event handlers.
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   >"
										+ imagen
										+ " <br>  </a> ";
							} else {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta() + " <br> </font></a> ";
							}
						} else {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen + " <br> </a> ";
							} else if (imagen != null && onMouseOver == null) {
								// Unlike the last-item case, this branch wraps the image in a font
								// with color #000000.
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font color=\"#000000\" >"
										+ imagen + " <br>  </font></a> ";
							} else {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta() + " <br> </font></a> ";
							}
						}
					}
					else {

						// Last item without subsections: the same cases, ending in br without the
						// extra spacing used by the earlier branches.
						if (sp.getUrl() == null) {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "<br></a> ";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   >"
										+ imagen
										+ "<br></a> ";
							} else {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta()
										+ "<br></font></a> ";
							}
						} else {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\"  style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"  onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "<br></a> ";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"  >"
										+ imagen + "<br></a> ";
							} else {
								// Text label with a URL and nothing else becomes a plain link, the
								// simplest output this builder produces.
								texto += "<a href=\"" + sp.getUrl()
										+ "\" style=\"text-decoration:none\" "
										+ "target=\"_" + sp.getTarget()
										+ "\" name=\"menu_" + sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden() + "_dravitia\" "
										+ "><font  class=\"seccion\"  >"
										+ sp.getEtiqueta() + "<br></font></a> ";
							}
						}

					}

				}

			}
		}

		// The concatenated markup of all visible items in iteration order, or the empty string
		// when none are visible.
		return texto;
	}

	/**
	 * Builds the horizontal menu with the same branching as makeVertical, but the anchors follow
	 * one another on one line without br. Text labels of items that are not last end with " | ".
	 * For example, visible labels Inicio, Noticias and Contacto render as Inicio | Noticias |
	 * Contacto; image items get no separator. Hidden items count toward the last-item test, so a
	 * visible item followed only by hidden ones keeps its separator.
	 */
	private String makeHorizontal(Iterator iterador, String server, Connection conexion) {

		String texto = "";
		while (iterador.hasNext()) {
			MenuPpal sp = (MenuPpal) iterador.next();
			// Loads the item's data over the connection opened in doStartTag before any getter is
			// read.
			sp.cargarDatos(conexion);
			String imagen = null, onMouseOver = null, onMouseOut = null;
			// Hidden items are skipped exactly as in makeVertical.
			if (sp.getVisible().equals("S")) {
				if (sp.getImagenOn() != null) {
					imagen = "<img src=\"" + server + sp.getImagenOn()
							+ "\" name=\"imagen_menu_" + sp.getOrden()
							+ "\"  id=\"imagen_menu_" + sp.getOrden()
							+ "\" border=\"0\" class=\"seccion\">";

					// Same rule as the vertical builder: a swap is generated only when both the on
					// and the out images exist.
					if (sp.getImagenOut() != null) {
						onMouseOver = " MM_swapImage('imagen_menu_"
								+ sp.getOrden() + "','','" + server
								+ sp.getImagenOut() + "',1)";
						onMouseOut = " MM_swapImgRestore()";
					}
				}
				// Only items with subsections attach MM_showMenu with the current offsets; for
				// example, orden 2 at the default position gives
				// MM_showMenu(window.menu2,0,0,null,'menu_2_dravitia').
				if (sp.getSecciones().size() > 0) {

					// True when any item, visible or not, remains after this one; only then do
					// text labels receive the trailing separator.
					if (iterador.hasNext()) {
						if (sp.getUrl() == null) {
							if ((imagen != null) && (onMouseOver != null)) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"    onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); "
										+ onMouseOver
										+ "\" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut + "\">" + imagen + "</a>";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "</a>";
							} else {
								// Text label of a non-last item: " | " follows the label inside
								// the same font, so the separator is part of the clickable link.
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\"><font class=\"seccion\" >"
										+ sp.getEtiqueta() + " | </font></a> ";
							}
						} else {
							if ((imagen != null) && (onMouseOver != null)) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); "
										+ onMouseOver
										+ "\" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut + "\">" + imagen
										+ "</a>";
							} else if ((imagen != null) && (onMouseOver == null)) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "</a>";
							} else {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ "<font class=\"seccion\" >"
										+ sp.getEtiqueta() + " | </font></a> ";
							}
						}
					}

					else {

						// Last item with subsections: labels are written without the separator.
						if (sp.getUrl() == null) {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); " 
										+ onMouseOver
										+ " \" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut
										+ "\">"
										+ imagen
										+ "</a>";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia') \" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "</a>";
							} else {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia') \" onMouseOut=\"MM_startTimeout();\"><font class=\"seccion\" >"
										+ sp.getEtiqueta() + "</font></a> ";
							}
						}

						else {
							if (imagen != null && onMouseOver != null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia'); "
										+ onMouseOver
										+ "\" onMouseOut=\"MM_startTimeout(); "
										+ onMouseOut + "\">" + imagen
										+ "</a>";
							} else if (imagen != null && onMouseOver == null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ imagen + "</a>";
							} else {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\"MM_showMenu(window.menu" 
										+ sp.getOrden()
										+ ","
										+ coordenadaX
										+ ","
										+ coordenadaY
										+ ",null,'menu_"
										+ sp.getOrden()
										+ "_dravitia')\" onMouseOut=\"MM_startTimeout();\">"
										+ "<font class=\"seccion\" >" + sp.getEtiqueta()
										+ "</font></a> ";
							}
						}

					}

				} else {

					// No subsections: only the image swap handlers, if present, are attached to
					// the anchor.
					if (iterador.hasNext()) {

						if (sp.getUrl() == null) {
							if ((imagen != null) && onMouseOver != null) {
								texto += "<a href=\"#\"  style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "</a>";
							} else if ((imagen != null)
									&& (onMouseOver == null)) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   >"
										+ imagen
										+ "</a>";
							} else {
								// Text label without a URL: the separator is appended because
								// another item follows.
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta() + " | </font></a> ";
							}
						} else {
							if ((imagen != null) && onMouseOver != null) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "</a>";
							} else if ((imagen != null)
									&& (onMouseOver == null)) {
								// Only this branch wraps the image in a font with color #000000.
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font color=\"#000000\" >"
										+ imagen + "</font></a>";
							} else {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta() + " | </font></a> ";
							}
						}
					}
					else {

						if (sp.getUrl() == null) {
							if ((imagen != null) && (onMouseOver != null)) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen + "</a>";
							} else if ((imagen != null)
									&& (onMouseOver == null)) {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"  >" + imagen + "</a>";
							} else {
								texto += "<a href=\"#\" style=\"text-decoration:none\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   ><font class=\"seccion\" >"
										+ sp.getEtiqueta() + "</font></a> ";
							}
						} else {
							// In this last-item branch the anchor carries class seccion alongside
							// the rollover handlers.
							if ((imagen != null) && (onMouseOver != null)) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\"  style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"  class=\"seccion\" onMouseOver=\""
										+ onMouseOver
										+ "\" onMouseOut=\""
										+ onMouseOut
										+ "\"  >"
										+ imagen
										+ "</a>";
							} else if ((imagen != null)
									&& (onMouseOver == null)) {
								texto += "<a href=\""
										+ sp.getUrl()
										+ "\" style=\"text-decoration:none\" target=\"_"
										+ sp.getTarget()
										+ "\" name=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden()
										+ "_dravitia\"   >" + imagen + "</a>";
							} else {
								// A plain link around the label, with no handlers and no
								// separator, since this is the last item.
								texto += "<a href=\"" + sp.getUrl()
										+ "\" style=\"text-decoration:none\" "
										+ "target=\"_" + sp.getTarget()
										+ "\" name=\"menu_" + sp.getOrden()
										+ "_dravitia\" id=\"menu_"
										+ sp.getOrden() + "_dravitia\"   "
										+ "><font class=\"seccion\" >"
										+ sp.getEtiqueta() + "</font></a> ";
							}
						}

					}

				}

			}
		}

		// All visible items concatenated with no wrapping element, or the empty string when
		// nothing is visible.
		return texto;
	}

	/**
	 * @return String retorna el idSitio
	 */
	public String getIdSitio() {
		// Returns the site id last set; doStartTag reads the field directly rather than through
		// this getter.
		return idSitio;
	}

	/**
	 * @param idSitio setea idSitio
	 */
	public void setIdSitio(String idSitio) {
		// Stored as given, including null. It matters only when the session holds no
		// beanSecciones, when it is passed to the new Sitio before cargarNodos.
		this.idSitio = idSitio;
	}

}

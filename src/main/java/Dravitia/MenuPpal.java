package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Objeto para el manejo de las secciones
 * 
 */
public class MenuPpal implements Comparable {
    /**
     * Orden absoluto del elemento en la lista del menu
     */
    private String orden = null;

    /**
     * Etiqueta de la sección
     */
    private String etiqueta = null;

    /**
     * Descripción de la sección
     */
    private String descripcion = null;

    /**
     * Lista de secciones
     */
    private TreeSet secciones;

    /**
     * Sitio al cual pertenece el menú principal
     */
    private Sitio sitio;

    /**
     * Dirección web a la cual apunta la sección
     */
    private String url = null;

    /**
     * Ruta de la imágen cuanto el mouse está encima de la sección
     */
    private String imagenOn = null;

    /**
     * Ruta de la imágen cuanto el mouse no está encima de la sección
     */
    private String imagenOut = null;

    /**
     * Indicador si la seccion es visible o invisible en el sitio
     */
    private String visible = null;

    /**
     * Tipo de url, R = Relativo
     */
    private String tipoUrl = null;

    /**
     * Objetivo del link
     */
    private String target = null;

    /**
     * Constructor por defecto
     */
    public MenuPpal() {
	// Starts empty so that getSecciones and buscarSeccion work before any load.
	secciones = new TreeSet();
    }

    /**
     * Guarda un nuevo dato en la BD
     */
    public boolean guardarDatos(Connection conexion) {
	try {
	    String vurl = url;
	    // A null url is inserted as an empty string in column 5.
	    if (url == null) {
		vurl = "";
		url = "";
	    }

	    // There is no column list, so the ten values must follow the table's column order. sitio
	    // must be set, or getId() fails.
	    PreparedStatement stm = conexion
		    .prepareStatement("INSERT INTO DRAVITIA_MENUPPAL VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	    stm.setString(1, orden);
	    stm.setString(2, etiqueta);
	    stm.setString(3, descripcion);
	    stm.setString(4, sitio.getId());
	    stm.setString(5, vurl);
	    stm.setString(6, imagenOn);
	    stm.setString(7, imagenOut);
	    stm.setString(8, visible);
	    stm.setString(9, tipoUrl);
	    stm.setString(10, target);

	    stm.executeUpdate();
	    stm.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Carga los datos del menu principal desde la base
     * 
     * @param conexion
     *            Conexión a la base
     * @return Sentencia ejecutada correctamente
     */
    public boolean cargarDatos(Connection conexion) {
	try {
	    // orden and sitio must be set before the call, since together they form the lookup key.
	    PreparedStatement stm = conexion
		    .prepareStatement("SELECT * FROM DRAVITIA_MENUPPAL WHERE ORDEN=? AND ID_SITIO=?");
	    stm.setString(1, orden);
	    stm.setString(2, sitio.getId());
	    ResultSet rs = stm.executeQuery();
	    // When no row matches, the method returns false and the fields keep their values.
	    if (!rs.next()) {
		rs.close();
		stm.close();
		return false;
	    }
	    setOrden(rs.getString("ORDEN"));
	    setEtiqueta(rs.getString("ETIQUETA"));
	    setDescripcion(rs.getString("DESCRIPCION"));
	    setUrl(rs.getString("URL"));
	    setImagenOn(rs.getString("IMAGEN_ON"));
	    setImagenOut(rs.getString("IMAGEN_OUT"));
	    setVisible(rs.getString("VISIBLE"));
	    setTipoUrl(rs.getString("TIPO_URL"));
	    setTarget(rs.getString("TARGET"));
	    // A null URL becomes empty so that makeUrl does not prepend the base to the text "null".
	    if (url == null) {
		setUrl("");
	    }

	    // Any Sitio set before the call is replaced by one that carries only the id. makeUrl
	    // reloads the rest of the site data from the base.
	    sitio = new Sitio();
	    sitio.setId(rs.getString("ID_SITIO"));
	    // Without a url type the stored URL is ignored and left empty.
	    if (tipoUrl != null) {
		makeUrl(conexion);
	    } else {
		url = "";
	    }
	    rs.close();
	    stm.close();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Carga en le menu las secciones padre del sitio del menu
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se cargaron correctamente los datos
     */
    public boolean cargarSeccionesMadres(Connection conexion) {
	try {
	    String sql = "SELECT * FROM DRAVITIA_SECCIONES ";
	    sql += " WHERE ISMADRE=1 AND ID_SITIO=? AND ID_MENUPPAL=?  ORDER BY ORDENMENU";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, sitio.getId());
	    stm.setString(2, orden);
	    ResultSet rs = stm.executeQuery();
	    Seccion aux = null;

	    // The previous list is discarded before reading. If a row fails part way, secciones keeps
	    // only the rows read before that point, and the method returns false.
	    secciones = new TreeSet();
	    while (rs.next()) {
		aux = new Seccion();
		// A null or non-numeric ORDENMENU throws NumberFormatException here. It is caught by the
		// general Exception handler below, so the method returns false.
		aux.setOrden(Integer.parseInt(rs.getString("ORDENMENU")));
		aux.setEtiqueta(rs.getString("ETIQUETA"));
		aux.setDescripcion(rs.getString("DESCRIPCION"));
		aux.setIdSeccion(rs.getString("ID_SECCION"));
		aux.setIsMadre(rs.getInt("ISMADRE"));
		Seccion seccionMadre = new Seccion();
		seccionMadre.setIdSeccion(rs.getString("IDSECCION_MADRE"));
		aux.setSeccionMadre(seccionMadre);
		aux.setUrl(rs.getString("URL"));
		aux.setTipoUrl(rs.getString("TIPO_URL"));
		if (aux.getUrl() == null) {
		    aux.setUrl("");
		}
		aux.setTarget(rs.getString("TARGET"));
		aux.setMenu(this);
		if (aux.getTipoUrl() != null) {
		    aux.makeUrl(conexion);
		} else {
		    aux.setUrl("");
		}
		// TreeSet drops any section it considers equal to one already held, so two rows that
		// compare equal leave only the first.
		secciones.add(aux);
	    }
	    rs.close();
	    stm.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Carga en el menu las secciones padres del sitio del menu cuyo indicador
     * es visible
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se cargaron correctamente los datos
     */
    public boolean cargarSeccionesMadresVisibles(Connection conexion) {
	try {
	    String sql = "SELECT * FROM DRAVITIA_SECCIONES ";
	    sql += " WHERE ISMADRE=1 AND ID_SITIO=? AND ID_MENUPPAL=?"
		    + " AND VISIBLE='S'  ORDER BY ORDENMENU";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, sitio.getId());
	    stm.setString(2, orden);
	    ResultSet rs = stm.executeQuery();
	    Seccion aux = null;

	    secciones = new TreeSet();
	    while (rs.next()) {
		aux = new Seccion();
		aux.setOrden(Integer.parseInt(rs.getString("ORDENMENU")));
		aux.setEtiqueta(rs.getString("ETIQUETA"));
		aux.setDescripcion(rs.getString("DESCRIPCION"));
		aux.setIdSeccion(rs.getString("ID_SECCION"));
		aux.setIsMadre(rs.getInt("ISMADRE"));
		Seccion seccionMadre = new Seccion();
		seccionMadre.setIdSeccion(rs.getString("IDSECCION_MADRE"));
		aux.setSeccionMadre(seccionMadre);
		aux.setUrl(rs.getString("URL"));
		aux.setTipoUrl(rs.getString("TIPO_URL"));
		aux.setTarget(rs.getString("TARGET"));
		aux.setMenu(this);
		if (aux.getTipoUrl() != null) {
		    aux.makeUrl(conexion);
		} else {
		    aux.setUrl("");
		}
		secciones.add(aux);
	    }
	    rs.close();
	    stm.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Carga las secciones del menu principal
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se cargaron corretamente los datos
     */
    public boolean cargarSecciones(Connection conexion) {
	try {
	    String sql = "SELECT * FROM DRAVITIA_SECCIONES ";
	    // Loads mother and child sections alike. isMadre is left unset on these objects.
	    sql += " WHERE  ID_SITIO=? AND ID_MENUPPAL=? ORDER BY ORDENMENU";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, sitio.getId());
	    stm.setString(2, orden);
	    ResultSet rs = stm.executeQuery();
	    Seccion aux = null;

	    secciones = new TreeSet();
	    while (rs.next()) {
		aux = new Seccion();
		aux.setOrden(Integer.parseInt(rs.getString("ORDENMENU")));
		aux.setEtiqueta(rs.getString("ETIQUETA"));
		aux.setDescripcion(rs.getString("DESCRIPCION"));
		aux.setIdSeccion(rs.getString("ID_SECCION"));
		Seccion seccionMadre = new Seccion();
		seccionMadre.setIdSeccion(rs.getString("IDSECCION_MADRE"));
		aux.setSeccionMadre(seccionMadre);
		aux.setUrl(rs.getString("URL"));
		aux.setTipoUrl(rs.getString("TIPO_URL"));
		aux.setTarget(rs.getString("TARGET"));
		aux.setMenu(this);
		if (aux.getTipoUrl() != null) {
		    aux.makeUrl(conexion);
		} else {
		    aux.setUrl("");
		}
		secciones.add(aux);
	    }
	    rs.close();
	    stm.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Actualiza el dato en la base
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se actualizó correctamente el dato
     */
    public boolean actualizarDatos(Connection conexion) {
	try {
	    // ORDEN and ID_SITIO act only as the key and are never changed. The method returns true
	    // even when no row matches; only an SQLException gives false.
	    String sentencia = "UPDATE DRAVITIA_MENUPPAL SET ETIQUETA=?, DESCRIPCION=?,URL=?, IMAGEN_ON=?, IMAGEN_OUT=?, VISIBLE=?, TIPO_URL=?, TARGET=?";

	    sentencia += " WHERE ORDEN=? AND  ID_SITIO=?";
	    // makeUrl puso la base del sitio delante de una url relativa; se guarda sin ella.
	    String urlBase = String.valueOf(sitio.getUrlBase());
	    String urlGuardada = url;
	    if ("R".equals(tipoUrl) && url != null && url.startsWith(urlBase)) {
		urlGuardada = url.substring(urlBase.length());
	    }
	    PreparedStatement stm = conexion.prepareStatement(sentencia);
	    stm.setString(1, etiqueta);
	    stm.setString(2, descripcion);
	    stm.setString(3, urlGuardada);
	    stm.setString(4, imagenOn);
	    stm.setString(5, imagenOut);
	    stm.setString(6, visible);
	    stm.setString(7, tipoUrl);
	    stm.setString(8, target);
	    stm.setString(9, orden);
	    stm.setString(10, sitio.getId());
	    stm.executeUpdate();
	    stm.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Borra el dato de la base
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se borró con éxito el dato
     */
    public boolean borrarDatos(Connection conexion) {
	try {
	    String sql = "DELETE FROM DRAVITIA_MENUPPAL WHERE ORDEN=? AND ID_SITIO=?";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, orden);
	    stm.setString(2, sitio.getId());
	    int ok = stm.executeUpdate();
	    stm.close();
	    // Returns false when no row matched the key.
	    if (ok == 0) {
		return false;
	    }
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Compara esta sección del menu con otra sección del menu
     * 
     * @param obj
     *            Objeto para comparar
     * @return Resultado de comparar los órdenes: cero si son iguales, positivo
     *         si el de este objeto es mayor, negativo si es menor
     */
    public int compareTo(Object obj) {
	// Orden is compared as text, so "10" sorts before "9", and a TreeSet of menus orders them that
	// way. A null orden on either side throws NullPointerException, and an argument that is not a
	// MenuPpal throws ClassCastException.
	MenuPpal otraSeccion = (MenuPpal) obj;
	return orden.compareTo(otraSeccion.getOrden());
    }

    /**
     * A partir de la idSeccion, busca la seccion en la lista de secciones
     * 
     * @param idSeccion
     *            ID de la seccion a buscar
     * @return Sección con el ID pasado por parámetro
     */
    public Seccion buscarSeccion(String idSeccion) {
	Seccion aux = null;
	Iterator iterator = secciones.iterator();
	while (iterator.hasNext()) {
	    aux = (Seccion) iterator.next();
	    // A section with a null id throws NullPointerException here. A null idSeccion never
	    // matches, so the result is null.
	    if (aux.getIdSeccion().equals(idSeccion)) {
		return aux;
	    }
	}
	return null;
    }

    /**
     * Genera la url absoluta si la url es relativa
     * 
     * @param conexion
     *            Conexión a la base
     */
    public void makeUrl(Connection conexion) {
	// Only type "R" is rewritten, as site base followed by url. For example, a base ending in "/"
	// and url "inicio.jsp" give the base plus "inicio.jsp". tipoUrl must not be null. The site is
	// read from the base on every call. actualizarDatos stores the url without the base.
	if (tipoUrl.equals("R")) {
	    sitio.cargarDatos(conexion);
	    url = sitio.getUrlBase() + url;
	}
    }

    public String getOrden() {
	return orden;
    }

    public void setOrden(String newOrden) {
	orden = newOrden;
    }

    public String getEtiqueta() {
	return etiqueta;
    }

    public void setEtiqueta(String newEtiqueta) {
	etiqueta = newEtiqueta;
    }

    public String getDescripcion() {
	return descripcion;
    }

    public void setDescripcion(String newDescripcion) {
	descripcion = newDescripcion;
    }

    public TreeSet getSecciones() {
	return secciones;
    }

    public void setSecciones(TreeSet newSecciones) {
	secciones = newSecciones;
    }

    public Sitio getSitio() {
	return sitio;
    }

    public void setSitio(Sitio newSitio) {
	sitio = newSitio;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public String getImagenOn() {
	return imagenOn;
    }

    public void setImagenOn(String imagenOn) {
	this.imagenOn = imagenOn;
    }

    public String getImagenOut() {
	return imagenOut;
    }

    public void setImagenOut(String imagenOut) {
	this.imagenOut = imagenOut;
    }

    public String getVisible() {
	return visible;
    }

    public void setVisible(String visible) {
	this.visible = visible;
    }

    public String getTipoUrl() {
	return tipoUrl;
    }

    public void setTipoUrl(String tipoUrl) {
	this.tipoUrl = tipoUrl;
    }

    public String getTarget() {
	return target;
    }

    public void setTarget(String target) {
	this.target = target;
    }
}

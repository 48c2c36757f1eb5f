package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A page of a section, identified by id, with subtitles loaded from the base and rendered as an
 * HTML table.
 */
public class Pagina {
    /**
     * Identificador de la página
     */
    private String id = "";

    /**
     * Nombre de la página que se le muestra al usuario
     */
    private String nombre = "";

    /**
     * Título de la página
     */
    private String titulo = "";

    /**
     * Versión para imprimir la página
     */
    private String version_impri = "";

    /**
     * Código HTML del título
     */
    private String codigoHTML = "";

    /**
     * Lista de subtitulos
     */
    private ArrayList subtitulos = new ArrayList();

    /**
     * Sección a la que pertenece la página
     */
    private Seccion seccion;

    /**
     * Carga los datos desde la base de datos
     * 
     * @param conexion
     *            Conexión a la base
     */
    public boolean cargarDatos(Connection conexion) {
	try {
	    PreparedStatement stm = conexion.prepareStatement("SELECT * FROM DRAVITIA_PAGINA "
		    + "WHERE ID=?");
	    stm.setString(1, id);
	    ResultSet rs = stm.executeQuery();

	    if (!rs.next()) {
		rs.close();
		stm.close();
		return false;
	    }
	    setId(rs.getString("ID"));
	    setNombre(rs.getString("NOMBRE"));
	    setTitulo(rs.getString("TITULO"));
	    setVersion_impri(rs.getString("VERSION_IMPRI"));
	    setCodigoHTML(rs.getString("CODIGO_HTML_TITULO"));

	    // Only the site is fully loaded. The menu and the section carry just their keys.
	    Sitio sitio = new Sitio();
	    sitio.setId(rs.getString("ID_SITIO_SECCION"));
	    sitio.cargarDatos(conexion);

	    MenuPpal menu = new MenuPpal();
	    menu.setSitio(sitio);
	    menu.setOrden(rs.getString("ID_MENUPPAL_SECCION"));

	    seccion = new Seccion();
	    seccion.setIdSeccion(rs.getString("ID_SECCION"));
	    seccion.setMenu(menu);

	    rs.close();
	    stm.close();
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Guarda los datos en la base de datos
     * 
     * @param conexion
     *            Conexión a la base
     */
    public boolean guardarDatos(Connection conexion) {
	try {
	    PreparedStatement stm = conexion
		    .prepareStatement("select  count(ID) cantidad from DRAVITIA_PAGINA where ID_SECCION=? "
			    + "AND ID_MENUPPAL_SECCION=?"
			    + " AND ID_SITIO_SECCION=?");
	    stm.setString(1, seccion.getIdSeccion());
	    stm.setString(2, seccion.getMenu().getOrden());
	    stm.setString(3, seccion.getMenu().getSitio().getId());
	    ResultSet rs = stm.executeQuery();
	    // A count query always returns one row, so next() is not checked.
	    rs.next();
	    int cantidad = rs.getInt("cantidad");
	    stm.close();
	    // The new id is the site id, menu orden, section id and the existing page count plus one,
	    // joined with no separator. For example, site "3", orden "2", section "5" with 4 pages
	    // gives "3255". While a page already holds that id (one was deleted, or other keys join to
	    // the same text), the number goes up by one.
	    stm = conexion.prepareStatement("select count(ID) cantidad from DRAVITIA_PAGINA where ID=?");
	    do {
		cantidad++;
		id = seccion.getMenu().getSitio().getId()
			+ seccion.getMenu().getOrden() + seccion.getIdSeccion()
			+ cantidad;
		stm.setString(1, id);
		rs = stm.executeQuery();
		rs.next();
	    } while (rs.getInt("cantidad") > 0);
	    stm.close();

	    String sql = "INSERT INTO DRAVITIA_PAGINA "
		    + "( ID,NOMBRE, TITULO, VERSION_IMPRI,ID_SECCION "
		    + ",ID_SITIO_SECCION, ID_MENUPPAL_SECCION, CODIGO_HTML_TITULO )";
	    sql += " VALUES (?, ?, ?, ?, ?, ?, ?, ? )";
	    stm = conexion.prepareStatement(sql);
	    stm.setString(1, id);
	    stm.setString(2, nombre);
	    stm.setString(3, titulo);
	    stm.setString(4, version_impri);
	    stm.setString(5, seccion.getIdSeccion());
	    stm.setString(6, seccion.getMenu().getSitio().getId());
	    stm.setString(7, seccion.getMenu().getOrden());
	    stm.setString(8, codigoHTML);
	    int ok = stm.executeUpdate();
	    stm.close();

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
     * Guarda los datos en la base de datos con id cargado
     * 
     * @param conexion
     *            Conexión a la base
     */
    public boolean guardarDatosId(Connection conexion) {
	// id must already be set by the caller, because no id is generated here.
	try {
	    String sql = "INSERT INTO DRAVITIA_PAGINA "
		    + "( ID,NOMBRE, TITULO, VERSION_IMPRI,ID_SECCION "
		    + ",ID_SITIO_SECCION, ID_MENUPPAL_SECCION, CODIGO_HTML_TITULO )";
	    sql += " VALUES (?, ?, ?, ?, ?, ?, ?, ? )";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, id);
	    stm.setString(2, nombre);
	    stm.setString(3, titulo);
	    stm.setString(4, version_impri);
	    stm.setString(5, seccion.getIdSeccion());
	    stm.setString(6, seccion.getMenu().getSitio().getId());
	    stm.setString(7, seccion.getMenu().getOrden());
	    stm.setString(8, codigoHTML);
	    int ok = stm.executeUpdate();
	    stm.close();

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
     * Carga los subtitulos de la página desde la base de datos
     * 
     * @param conexion
     *            Conexión a la base
     */
    public boolean cargarSubTitulos(Connection conexion) {
	try {
	    subtitulos = new ArrayList();
	    // The list is replaced on every call and ordered by CONSECUTIVO.
	    String sql = "SELECT * FROM DRAVITIA_SUBTITULO WHERE ID_PAGINA=? ORDER  BY CONSECUTIVO";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, id);
	    Subtitulo st = null;
	    ResultSet rs = stm.executeQuery();
	    while (rs.next()) {
		st = new Subtitulo();
		st.setConsecutivo(rs.getInt("CONSECUTIVO"));
		st.setNoParrafos(rs.getInt("NOPARRAFOS"));
		st.setTitulo(rs.getString("TITULO"));
		st.setCodigoHTML(rs.getString("CODIGO_HTML"));
		st.setPagina(this);
		subtitulos.add(st);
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
     * Genera el código HTML del contenido de la página
     * 
     * @param conexion
     *            Conexión a la base
     * @return Código HTML del contenido de la página
     */
    public String makePagina(Connection conexion, String server, String dimPagina) {
	Subtitulo subtitulo;
	Parrafo parrafo;
	String textoPagina;
	if (dimPagina == null) {
	    dimPagina = "100%";
	}
	textoPagina = "<table width=\"" + dimPagina + "\" valign=\"top\">";
	// If the subtitles cannot be loaded, the result is only an empty table.
	if (cargarSubTitulos(conexion)) {
	    for (int k = 0; k < subtitulos.size(); k++) {
		subtitulo = (Subtitulo) subtitulos.get(k);
		// Cargando los parrafos
		if (subtitulo.cargarParrafos(conexion)) {
		    // A subtitle with no paragraphs gets no title row.
		    if (subtitulo.getParrafos().size() > 0) {
			textoPagina += "<tr valign=\"top\"><td class=\"titulo\">"
				+ subtitulo.getCodigoHTML()
				+ "</td></tr>";
		    }
		    for (int i = 0; i < subtitulo.getParrafos().size(); i++) {
			parrafo = (Parrafo) subtitulo.getParrafos().get(i);
			// Cargando la imágen
			parrafo.setRutaRealtivaImg(server
				+ parrafo.getRutaRealtivaImg());
			parrafo.cargarItemsLista(conexion);
			parrafo.makeCodigoHTML(conexion);
			// Paragraphs with no generated HTML are left out.
			if (parrafo.getCodigoHTML() != null) {
			    textoPagina += "<tr valign=\"top\"><td class=\"tabla\" valign=\"top\">"
				    + parrafo.getCodigoHTML()
				    + "<br><br></td></tr>";
			}
		    }
		}
	    }
	}
	textoPagina += "</table>";
	return textoPagina;
    }

    /**
     * Actualiza la información de la página
     * 
     * @param conexion
     *            Conexión a la base
     * @return Correcta actualización de la información
     */
    public boolean actualizarDatos(Connection conexion) {
	try {
	    // Only name, title and print version change. The HTML title code and section stay as
	    // stored. The method returns true even when no row matches the id.
	    String sentencia = "UPDATE DRAVITIA_PAGINA SET NOMBRE=?, "
		    + "TITULO=?, "
		    + "VERSION_IMPRI=? ";
	    sentencia += " WHERE  ID=?";
	    PreparedStatement stm = conexion.prepareStatement(sentencia);
	    stm.setString(1, nombre);
	    stm.setString(2, titulo);
	    stm.setString(3, version_impri);
	    stm.setString(4, id);
	    stm.executeUpdate();
	    stm.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    /**
     * Borra los datos de la base
     * 
     * @param conexion
     *            Conexión a la base
     * @return Se borró correctamente
     */
    public boolean borrarDatos(Connection conexion) {
	try {
	    // Primero eliminar los permisos
	    String sql = "DELETE FROM DRAVITIA_PERMISOS WHERE ID_PAGINA=?";
	    PreparedStatement stm = conexion.prepareStatement(sql);
	    stm.setString(1, id);
	    int ok = stm.executeUpdate();
	    stm.close();

	    // Segundo borrar la página
	    sql = "DELETE FROM DRAVITIA_PAGINA WHERE  ID=?";
	    // Both deletes run on the given connection. Whether the first one stays after the second
	    // fails depends on that connection's commit mode.
	    stm = conexion.prepareStatement(sql);
	    stm.setString(1, id);
	    ok = stm.executeUpdate();
	    stm.close();
	    if (ok == 0) {
		return false;
	    }
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	    return false;
	}
	return true;
    }

    public String getNombre() {
	return nombre;
    }

    public void setNombre(String newNombre) {
	nombre = newNombre;
    }

    public String getTitulo() {
	return titulo;
    }

    public void setTitulo(String newTitulo) {
	titulo = newTitulo;
    }

    public String getVersion_impri() {
	return version_impri;
    }

    public void setVersion_impri(String newVersion_impri) {
	version_impri = newVersion_impri;
    }

    public ArrayList getSubtitulos() {
	return subtitulos;
    }

    public void setSubtitulos(ArrayList newSubtitulos) {
	subtitulos = newSubtitulos;
    }

    public Seccion getSeccion() {
	return seccion;
    }

    public void setSeccion(Seccion newSeccion) {
	seccion = newSeccion;
    }

    public String getCodigoHTML() {
	return codigoHTML;
    }

    public void setCodigoHTML(String codigoHTML) {
	this.codigoHTML = codigoHTML;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

}

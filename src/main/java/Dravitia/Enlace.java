/*
 * Maps a bold-or-link mark inside a paragraph to rows of DRAVITIA_ENLACES_NEGRILLA, identified by
 * its name plus the paragraph's consecutive, subtitle consecutive and page id. Each database
 * method encodes single quotes in nombre and codigoHTML with caracteresABaseDeDatos before running
 * its statement. It decodes them with baseDeDatosACaracteres afterwards, so the object holds
 * readable text while stored values carry %% in place of a quote. makeCodigoHTML builds the HTML
 * fragment from nombre, url and enlaceOneg.
 */
package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Enlace de un párrafo
 */

public class Enlace {
    private String nombre;
    private String url;
    private String tipo;
    private Parrafo parrafo;
    private String codigoHTML;
    /**
     * E makes makeCodigoHTML produce a link and N bold text; stored in column ENLAC_O_NEGRI.
     */
    private String enlaceOneg;

    public Enlace() {
    }

    /**
     * Replaces every single quote in nombre and codigoHTML with %%; null fields are left alone.
     * Example: O'Neil becomes O%%Neil.
     */
    public void caracteresABaseDeDatos() {
        if ((nombre != null) && (nombre.indexOf("'") != -1)) {
            nombre = nombre.replaceAll("\\'", "%%");
        }
        if ((codigoHTML != null) && (codigoHTML.indexOf("'") != -1)) {
            codigoHTML = codigoHTML.replaceAll("\\'", "%%");
        }
    }

    /**
     * Reverses caracteresABaseDeDatos; replaceAll reads the replacement \\' as an escaped quote,
     * so %% turns back into a quote. Any %% that was in the text before encoding also comes back
     * as a quote.
     */
    public void baseDeDatosACaracteres() {
        if ((nombre != null) && (nombre.indexOf("%%") != -1)) {
            nombre = nombre.replaceAll("%%", "\\'");
        }
        if ((codigoHTML != null) && (codigoHTML.indexOf("%%") != -1)) {
            codigoHTML = codigoHTML.replaceAll("%%", "\\'");
        }
    }

    /**
	 * Carga los datos del enlace de acuerdo a la <tt>nombre, consecutivoParrafo, consecutivoSubTitulo, idPagina</tt> 
	 * especificados. Devuelve false cuando el enlace no existe.
	 * @param conexion
	 * @return boolean
	 */
    public boolean cargarDatos(Connection conexion) {
        // Requires parrafo with its subtitle and page set, since they form the key; a null in that
        // chain throws NullPointerException, which is not caught here.
        try {
            // Encoding first lets the stored %% form of nombre match in the WHERE clause.
            caracteresABaseDeDatos();

            PreparedStatement stm = conexion.prepareStatement(
                "SELECT * FROM DRAVITIA_ENLACES_NEGRILLA " + "WHERE NOMBRE=? " +
                "AND CONSECUTIVO_PARRAFO=? " + "AND PARRAFO_CONSEC_SUBTIT=? " +
                "AND PARRAFO_ID_PAGINA=?");
            stm.setString(1, String.valueOf(nombre));
            stm.setObject(2, parrafo.getConsecutivo());
            stm.setObject(3, parrafo.getSubTitulo().getConsecutivo());
            stm.setString(4, String.valueOf(parrafo.getSubTitulo().getPagina().getId()));
            ResultSet rs = stm.executeQuery();
            // No matching row: the fields are decoded again and false is returned, leaving the
            // other fields unchanged.
            if (!rs.next()) {
                baseDeDatosACaracteres();
                rs.close();
                stm.close();
                return false;
            } else {
                setNombre(rs.getString("NOMBRE"));
                setUrl(rs.getString("URL"));
                setTipo(rs.getString("TIPO"));
                setCodigoHTML(rs.getString("CODIGO_HTML"));
                setEnlaceOneg(rs.getString("ENLAC_O_NEGRI"));

                // parrafo is replaced by a new object carrying only the three key values read from
                // the row, not the caller's instance.
                parrafo = new Parrafo();

                Subtitulo subtitulo = new Subtitulo();
                Pagina pagina = new Pagina();
                pagina.setId(rs.getString("PARRAFO_ID_PAGINA"));
                subtitulo.setConsecutivo(rs.getInt("PARRAFO_CONSEC_SUBTIT"));
                parrafo.setConsecutivo(rs.getInt("CONSECUTIVO_PARRAFO"));
                subtitulo.setPagina(pagina);
                parrafo.setSubTitulo(subtitulo);
            }

            baseDeDatosACaracteres();
            rs.close();
            stm.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            baseDeDatosACaracteres();
            return false;
        }

        return true;
    }

    /**
	 * Guarda los datos del Enlace. Devuelve <b>true</b> si se guardo correctamente o <b>false</b> si hubo problemas
	 * en base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean guardarDatos(Connection conexion) {
        // Inserts one row with the encoded nombre and codigoHTML; true means the insert reported
        // at least one row. Like the other methods it needs parrafo, its subtitle and page set.
        try {
            caracteresABaseDeDatos();

            String sql =
                "INSERT INTO DRAVITIA_ENLACES_NEGRILLA " +
                "(NOMBRE, URL, TIPO, CONSECUTIVO_PARRAFO, PARRAFO_ID_PAGINA, PARRAFO_CONSEC_SUBTIT, CODIGO_HTML, ENLAC_O_NEGRI) ";
            sql += " VALUES(?, ?, ?, ?, ?, ?, ?, ?)";

            PreparedStatement stm = conexion.prepareStatement(sql);
            stm.setString(1, nombre);
            stm.setString(2, url);
            stm.setString(3, tipo);
            stm.setObject(4, parrafo.getConsecutivo());
            stm.setString(5, parrafo.getSubTitulo().getPagina().getId());
            stm.setObject(6, parrafo.getSubTitulo().getConsecutivo());
            stm.setString(7, codigoHTML);
            stm.setString(8, enlaceOneg);

            int ok = stm.executeUpdate();
            stm.close();
            baseDeDatosACaracteres();

            if (ok == 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return false;
        }
    }

    /**
	 * Borra los datos del enlace. Devuelve <b>true</b> si se borró correctamente o <b>false</b> si hubo problemas 
	 * en base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean borrarDatos(Connection conexion) {
        try {
            caracteresABaseDeDatos();

            String sql =
                "DELETE FROM DRAVITIA_ENLACES_NEGRILLA " + "WHERE NOMBRE=? " +
                "AND CONSECUTIVO_PARRAFO=? " + "AND PARRAFO_CONSEC_SUBTIT=? " +
                "AND PARRAFO_ID_PAGINA=?";
            PreparedStatement stm = conexion.prepareStatement(sql);
            stm.setString(1, String.valueOf(nombre));
            stm.setObject(2, parrafo.getConsecutivo());
            stm.setObject(3, parrafo.getSubTitulo().getConsecutivo());
            stm.setString(4, String.valueOf(parrafo.getSubTitulo().getPagina().getId()));

            int ok = stm.executeUpdate();
            stm.close();
            baseDeDatosACaracteres();

            if (ok == 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return false;
        }
    }

    /**
     * Builds codigoHTML from the trimmed nombre, and the field itself is trimmed: E gives an
     * anchor to the trimmed url, N gives a strong element, any other value leaves an empty string.
     * nombre and enlaceOneg must be non-null, and url too for E.
     */
    public void makeCodigoHTML() {
        nombre = nombre.trim();
        this.codigoHTML = "";
        if (enlaceOneg.equals("E")) {
            this.codigoHTML +=
                "<a href=\"" + this.url.trim() + "\">" + nombre + "</a>";

        } else if (enlaceOneg.equals("N")) {
            this.codigoHTML += "<strong>" + nombre + "</strong>";

        }
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String newNombre) {
        nombre = newNombre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String newUrl) {
        url = newUrl;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String newTipo) {
        tipo = newTipo;
    }

    public Parrafo getParrafo() {
        return parrafo;
    }

    public void setParrafo(Parrafo newParrafo) {
        parrafo = newParrafo;
    }

    public String getCodigoHTML() {
        return codigoHTML;
    }

    public void setCodigoHTML(String codigoHTML) {
        this.codigoHTML = codigoHTML;
    }

    public String getEnlaceOneg() {
        return enlaceOneg;
    }

    public void setEnlaceOneg(String enlaceOneg) {
        this.enlaceOneg = enlaceOneg;
    }
}

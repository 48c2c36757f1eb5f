/*
 * Reads and writes list items of a paragraph in DRAVITIA_ITEMS_LISTA, where a row is keyed by its
 * own consecutive plus the paragraph's consecutive, subtitle consecutive and page id. guardarDatos
 * assigns the next free consecutive inside that paragraph and stores it in the object, so a saved
 * item can then be updated or deleted with the same instance. Every database method needs parrafo,
 * its subtitle and page set, and reports failure as false after printing the SQL trace.
 */
package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ItemsLista {
    /**
     * 0 until cargarDatos or guardarDatos sets it; numbering assigned by guardarDatos starts at 1.
     */
    private int consecutivo = 0;
    private String titulo = "";
    private String codigoHTML = "";

    /**
     * Paragraph the item belongs to; its consecutive, subtitle consecutive and page id complete
     * every row key.
     */
    private Parrafo parrafo;

    public ItemsLista() {
    }

	/**
	 * Carga los datos del item de ese párrafo de acuerdo al consecutivo de la tabla dravitia_items_lista con el titulo,
	 * y el codigo html. Devuelve false cuando el item de ese parrafo no existe en la base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean cargarDatos(Connection conexion) {
        // When a row matches, titulo and codigoHTML are replaced by the stored values; on no match
        // the fields are left as they were.
        try {
            PreparedStatement stm = conexion.prepareStatement(
                "SELECT * FROM DRAVITIA_ITEMS_LISTA " + "WHERE CONSECUTIVO=? " +
                "AND PARRAFO_CONSECUTIVO=? " +
                "AND PARRAFO_CONSEC_SUBT=? " +
                "AND PARRAFO_ID_PAGINA=?");
            // consecutivo is bound as text, leaving the conversion to the database.
            stm.setString(1, String.valueOf(this.consecutivo));
            stm.setObject(2, this.parrafo.getConsecutivo());
            stm.setObject(3, this.parrafo.getSubTitulo().getConsecutivo());
            stm.setString(4, String.valueOf(this.parrafo.getSubTitulo().getPagina().getId()));
            ResultSet rs = stm.executeQuery();
            if (!rs.next()) {
                rs.close();
                stm.close();
                return false;
            } else {
                this.setConsecutivo(rs.getInt("CONSECUTIVO"));
                this.setTitulo(rs.getString("TITULO"));
                this.setCodigoHTML(rs.getString("CODIGOHTML"));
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
	 * Guarda los datos del item en la base de datos. Devuelve <b>true</b> si se guardo correctamente o <b>false</b> si 
	 * hubo problemas en base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean guardarDatos(Connection conexion) {
        try {
            // nvl and to_number yield the highest stored consecutive for this paragraph plus one,
            // or 1 when the paragraph has no items. Example: items 1, 2 and 5 give 6.
            PreparedStatement stm = conexion.prepareStatement(
                "select  nvl(to_number(max(CONSECUTIVO))+1,1) pos from DRAVITIA_ITEMS_LISTA " +
                "WHERE  PARRAFO_CONSECUTIVO=? " +
                "AND PARRAFO_CONSEC_SUBT=? " +
                "AND PARRAFO_ID_PAGINA=?");
            stm.setObject(1, this.parrafo.getConsecutivo());
            stm.setObject(2, this.parrafo.getSubTitulo().getConsecutivo());
            stm.setString(3, String.valueOf(this.parrafo.getSubTitulo().getPagina().getId()));
            ResultSet rs = stm.executeQuery();
            rs.next();
            // The new key is written to the object before the insert, so it stays set even if the
            // insert fails.
            this.consecutivo = rs.getInt("pos");
            // Closing the statement also closes its result set under JDBC.
            stm.close();

            String sql =
                "INSERT INTO DRAVITIA_ITEMS_LISTA " +
                "(CONSECUTIVO, TITULO, CODIGOHTML, PARRAFO_CONSECUTIVO, PARRAFO_CONSEC_SUBT, PARRAFO_ID_PAGINA)";
            sql += " VALUES(?, ?, ?, ?, ?, ?)";

            PreparedStatement insercion = conexion.prepareStatement(sql);
            insercion.setInt(1, this.consecutivo);
            insercion.setString(2, this.titulo);
            insercion.setString(3, this.codigoHTML);
            insercion.setObject(4, this.parrafo.getConsecutivo());
            insercion.setObject(5, this.parrafo.getSubTitulo().getConsecutivo());
            insercion.setString(6, this.parrafo.getSubTitulo().getPagina().getId());

            // executeUpdate returns the number of inserted rows; 0 maps to false.
            int ok = insercion.executeUpdate();
            insercion.close();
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
	 * Actualiza los datos del item. Devuelve <b>true</b> si se guardo correctamente o <b>false</b> si hubo 
	 * problemas en base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean actualizarDatos(Connection conexion) {
        // Changes only TITULO and CODIGOHTML; the key fields select the row, so the object must
        // carry the consecutive from cargarDatos or guardarDatos. No matching row gives false.
        try {
            String sql =
                "update DRAVITIA_ITEMS_LISTA set TITULO=?, CODIGOHTML=? ";
            sql +=
                " where CONSECUTIVO=? AND PARRAFO_CONSECUTIVO=? " +
                "AND PARRAFO_CONSEC_SUBT=? AND PARRAFO_ID_PAGINA=?";

            PreparedStatement stm = conexion.prepareStatement(sql);
            stm.setString(1, titulo);
            stm.setString(2, codigoHTML);
            stm.setString(3, String.valueOf(consecutivo));
            stm.setObject(4, this.parrafo.getConsecutivo());
            stm.setObject(5, this.parrafo.getSubTitulo().getConsecutivo());
            stm.setString(6, this.parrafo.getSubTitulo().getPagina().getId());

            int ok = stm.executeUpdate();
            stm.close();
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
	 * Borra los datos del item. Devuelve <b>true</b> si se borró correctamente o <b>false</b> si hubo problemas 
	 * en base de datos.
	 * @param conexion
	 * @return boolean
	 */
    public boolean borrarDatos(Connection conexion) {
        // Deletes the row matching the object's consecutive and paragraph key; false when no row
        // matched or the statement failed.
        try {

            String sql =
                "DELETE FROM DRAVITIA_ITEMS_LISTA " + "WHERE CONSECUTIVO=? " +
                "AND PARRAFO_CONSECUTIVO=? " +
                "AND PARRAFO_CONSEC_SUBT=? " +
                "AND PARRAFO_ID_PAGINA=?";
            PreparedStatement stm = conexion.prepareStatement(sql);
            stm.setString(1, String.valueOf(this.consecutivo));
            stm.setObject(2, this.parrafo.getConsecutivo());
            stm.setObject(3, this.parrafo.getSubTitulo().getConsecutivo());
            stm.setString(4, String.valueOf(this.parrafo.getSubTitulo().getPagina().getId()));
            int ok = stm.executeUpdate();

            stm.close();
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
     * Overwrites codigoHTML with titulo wrapped in an li element, inserting the title as it is;
     * call it before guardarDatos or actualizarDatos for the stored HTML to follow the title.
     */
    public void makeCodigoHTML() {
        this.codigoHTML = "<li>" + this.titulo + "</li>";

    }

    public String getCodigoHTML() {
        return codigoHTML;
    }

    public void setCodigoHTML(String codigoHTML) {
        this.codigoHTML = codigoHTML;
    }

    public int getConsecutivo() {
        return this.consecutivo;
    }

    public void setConsecutivo(int consecutivo) {
        this.consecutivo = consecutivo;
    }

    public Parrafo getParrafo() {
        return this.parrafo;
    }

    public void setParrafo(Parrafo parrafo) {
        this.parrafo = parrafo;
    }

    public String getTitulo() {
        return this.titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}

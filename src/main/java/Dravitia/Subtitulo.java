/*
 * Maps one row of DRAVITIA_SUBTITULO, keyed by consecutivo plus the page id, onto an object, and
 * loads, inserts, updates and deletes that row through JDBC. It also loads the subtitle's rows
 * from DRAVITIA_PARRAFO into parrafos. Every database method reads pagina.getId(), so pagina must
 * be set first, and the load, update and delete methods also need consecutivo. guardarDatos picks
 * consecutivo itself. makeCodigoHTML only rebuilds codigoHTML in memory, so call it before saving
 * if the stored HTML should match titulo and ancla. SQL errors are printed and reported as false.
 */
package Dravitia;

import java.util.ArrayList;

/**
 * One subtitle of a page, identified in DRAVITIA_SUBTITULO by the pair of consecutivo and page id.
 * It also holds its paragraphs once they are loaded.
 */
public class Subtitulo extends Object{
    
   	/**
   	 * Position of the subtitle within its page. Together with the page id it forms the row key,
   	 * and guardarDatos overwrites it.
   	 */
   	private int consecutivo=0;
   	private String titulo="";
   	/**
   	 * Stored and loaded as given. Nothing here derives it from the size of parrafos.
   	 */
   	private int noParrafos=0;
   	/**
   	 * Raw list of Parrafo objects. Each paragraph load replaces the whole list.
   	 */
   	private ArrayList parrafos=new ArrayList();
   	/**
   	 * Only its id is used by this class.
   	 */
   	private Pagina pagina;
   	private String codigoHTML ="";
	private String ancla="";

      
	/**
	 * Returns false when no row matches the current consecutivo and page id. On a match it
	 * overwrites every field.
	 */
	public  boolean cargarDatos(java.sql.Connection conexion)
	{
		try
		{
			java.sql.PreparedStatement stm=conexion.prepareStatement("SELECT * FROM DRAVITIA_SUBTITULO "+
												   "WHERE CONSECUTIVO=? AND "+
												   "ID_PAGINA=?");
			stm.setInt(1,consecutivo);
			stm.setString(2,pagina.getId());
			java.sql.ResultSet rs=stm.executeQuery();
			if (rs.next())
			{
				setConsecutivo(rs.getInt("CONSECUTIVO"));
				setTitulo(rs.getString("TITULO"));
				setNoParrafos(rs.getInt("NOPARRAFOS"));
		 		setCodigoHTML(rs.getString("CODIGO_HTML"));
				setAncla(rs.getString("ANCLA"));
				// Replaces the caller's Pagina with a new one that holds only the id, so any other
				// data set on the old object is no longer reachable from here.
				pagina=new Pagina();
				pagina.setId(rs.getString("ID_PAGINA"));
				rs.close();
				stm.close();
				return true;
			}
			else
			{
				rs.close();
				stm.close();
				return false;
			}
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}
	}
	
	public boolean guardarDatos(java.sql.Connection conexion)
	{
		try
		{
			// Next free position for this page is the largest CONSECUTIVO plus one, or 1 when the
			// page has no subtitles yet, because NVL turns a null max into 1. For example,
			// existing positions 1, 2 and 5 give 6.
			java.sql.PreparedStatement stm=conexion.prepareStatement("select  nvl(to_number(max(CONSECUTIVO))+1,1) pos "+
												   "from DRAVITIA_SUBTITULO where ID_PAGINA=?");
			stm.setString(1,pagina.getId());
			java.sql.ResultSet rs=stm.executeQuery();
			
			// An aggregate query without GROUP BY returns exactly one row, so the result of next()
			// is not checked.
			rs.next();
     		consecutivo=rs.getInt("pos");
			rs.close();
			stm.close();
			String sql="INSERT INTO DRAVITIA_SUBTITULO (CONSECUTIVO, TITULO, NOPARRAFOS, ID_PAGINA, CODIGO_HTML, ANCLA)";
			sql+=" VALUES(?, ?, ?, ?, ?, ?)";
			stm=conexion.prepareStatement(sql);
			stm.setInt(1,consecutivo);
			stm.setString(2,titulo);
			stm.setInt(3,noParrafos);
			stm.setString(4,pagina.getId());
			stm.setString(5,codigoHTML);
			stm.setString(6,ancla);
			int ok=stm.executeUpdate();
		    stm.close();
		    // True only when the insert affected at least one row.
		    if (ok==0)
				return false;
			else
				return true;
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}
	}

	/**
	 * Loads every paragraph of this subtitle in CONSECUTIVO order, and each paragraph gets a
	 * back-reference to this subtitle. No rows gives an empty list and true.
	 */
	public  boolean cargarParrafos(java.sql.Connection conexion)
	{
		try
		{
			// The list is replaced before the query runs, so if the query fails the old paragraphs
			// are gone and the list stays empty.
			parrafos=new ArrayList();
			String sql="SELECT * FROM DRAVITIA_PARRAFO "+
			"WHERE SUBTITULO_ID_PAGINA=? "+
			"AND CONSECUTIVO_SUBTITULO=? ORDER BY CONSECUTIVO";  
			java.sql.PreparedStatement stm=conexion.prepareStatement(sql);
			stm.setString(1,pagina.getId());
			stm.setInt(2,consecutivo);
			Parrafo par=null;
			java.sql.ResultSet rs=stm.executeQuery();
			while(rs.next())
			{
				par=new Parrafo();
				par.setConsecutivo(rs.getInt("CONSECUTIVO"));
				par.setContenidoES(rs.getString("CONTENIDOES"));
				par.setArchivoImagen(rs.getString("ARCHIVOIMAGEN"));
				par.setUbicacionImagen(rs.getString("UBICACIONIMAGEN"));
				par.setCodigoHTML(rs.getString("CODIGO_HTML"));
				par.setRutaRealtivaImg(rs.getString("RUTARELATIVAIMG"));
				par.setTipo(rs.getString("TIPO"));
				par.setSubTitulo(this);
				parrafos.add(par);
			}
			rs.close();
			stm.close();
			return true;
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}	
	}

	/**
	 * Rewrites the non-key columns of the row matched by consecutivo and page id. It returns false
	 * when no row matches, for example when consecutivo was never set.
	 */
	public boolean actualizarDatos(java.sql.Connection conexion)
	{
		try
		{
			String sql="update DRAVITIA_SUBTITULO set TITULO=?, NOPARRAFOS=?, "+
					   "CODIGO_HTML=?, ANCLA=? ";
			sql+="where CONSECUTIVO=? AND ID_PAGINA=?";
			java.sql.PreparedStatement stm=conexion.prepareStatement(sql);
			stm.setString(1,titulo);
			stm.setInt(2,noParrafos);
			stm.setString(3,codigoHTML);
			stm.setString(4,ancla);
			stm.setInt(5,consecutivo);
			stm.setString(6,pagina.getId());
			int ok=stm.executeUpdate();
		    stm.close();
		    if (ok==0)
				return false;
			else
				return true;
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}
	}
	
	
	/**
	 * Loads only paragraphs whose TIPO is NULL, and sets only their consecutivo and
	 * back-reference. Their other fields keep the defaults of a new Parrafo.
	 */
	public boolean cargarParrafosSinFormato(java.sql.Connection conexion)
	{
		try
		{
			parrafos=new ArrayList();
			String sql="SELECT * FROM DRAVITIA_PARRAFO "+
			"WHERE SUBTITULO_ID_PAGINA=? "+
			"AND CONSECUTIVO_SUBTITULO=? AND TIPO IS NULL ORDER BY CONSECUTIVO";
			java.sql.PreparedStatement stm=conexion.prepareStatement(sql);
			stm.setString(1,pagina.getId());
			stm.setInt(2,consecutivo);
			Parrafo par=null;
			java.sql.ResultSet rs=stm.executeQuery();
			while(rs.next())
			{
				par=new Parrafo();
				par.setConsecutivo(rs.getInt("CONSECUTIVO"));
				par.setSubTitulo(this);
				parrafos.add(par);
			}
			rs.close();
			stm.close();
			return true;
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}	
	}	

	/**
	 * Deletes only the subtitle row, not its paragraph rows. It returns false when no row matched.
	 */
	public boolean borrarDatos(java.sql.Connection conexion)
	{
		try
		{
			String sql="DELETE  FROM  DRAVITIA_SUBTITULO  "+
					   "WHERE CONSECUTIVO=? AND ID_PAGINA=?"; 
			java.sql.PreparedStatement stm=conexion.prepareStatement(sql);
			stm.setInt(1,consecutivo);
			stm.setString(2,pagina.getId());
			int ok=stm.executeUpdate();
		    stm.close();
		    if (ok==0)
				return false;
			else
				return true;
		}
		catch(java.sql.SQLException sqle)
		{
			sqle.printStackTrace();
			return false;	
		}
	}
	
	
	  /**
	   * With ancla "intro" and titulo "Uno" the result is <a name="intro">Uno</a>. A null or empty
	   * ancla gives titulo alone.
	   */
	  public void makeCodigoHTML()
	  {
		if (ancla!=null){
			if (!ancla.equals("")){
		  		codigoHTML="<a name=\""+ancla+"\">"+titulo+"</a>";
		  	}else{
		  		codigoHTML=titulo;	
		  	}  
		}else{	
			codigoHTML=titulo; 
		}
	  }
	  

	public int getConsecutivo() {
		return consecutivo;
	}

	public void setConsecutivo(int newConsecutivo) {
		this.consecutivo = newConsecutivo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String newTitulo) {
		this.titulo = newTitulo;
	}

	public int getNoParrafos() {
		return noParrafos;
	}

	public void setNoParrafos(int newNoParrafos) {
		this.noParrafos = newNoParrafos;
	}

	public ArrayList getParrafos() {
		return parrafos;
	}

	public void setParrafos(ArrayList newParrafos) {
		this.parrafos = newParrafos;
	}

	public Pagina getPagina() {
		return pagina;
	}

	public void setPagina(Pagina newPagina) {
		this.pagina = newPagina;
	}

	public String getCodigoHTML() {
		return codigoHTML;
	}

	public void setCodigoHTML(String string) {
		codigoHTML = string;
	}

	public String getAncla() {
		return ancla;
	}

	public void setAncla(String string) {
		ancla = string;
	}

}

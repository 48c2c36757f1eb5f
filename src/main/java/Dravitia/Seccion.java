/*
 * Maps a menu section onto DRAVITIA_SECCIONES through JDBC: insert, update, delete, load by key,
 * set the parent link, and load child sections. Each statement binds the key from idSeccion,
 * menu.getOrden() and menu.getSitio().getId(). Loading replaces menu with a fresh MenuPpal and
 * Sitio that carry only ids. makeUrl then loads that Sitio to put URL_BASE in front of a relative
 * url, and actualizarDatos strips the prefix again before writing. Children go into a TreeSet
 * ordered by compareTo, and buscarSubSeccion scans that set. Each database method catches
 * SQLException and reports failure by returning false.
 */
package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A menu section stored in DRAVITIA_SECCIONES. Its row key is ID_SECCION plus ID_MENUPPAL (taken
 * from menu.getOrden()) plus ID_SITIO, so menu and its Sitio must be set before any database
 * method runs.
 */
public class Seccion     implements Comparable 
{																						  						  
	/**
	 * Part of the row key, and the only input to hashCode and the tie-break in compareTo, so it
	 * must be non-null before the section is hashed or added to a TreeSet.
	 */
	private String idSeccion=null;
	private String etiqueta=null;	
	private String descripcion=null;
	/**
	 * Sort key for compareTo, stored as ORDENMENU.
	 */
	private int orden;	
	private String url=null;
	/**
	 * Bound as text by guardarDatos (1 becomes "1") but read back with getInt.
	 */
	private int isMadre=0;
	private String target=null;
	
	private ArrayList paginas = new ArrayList();
	/**
	 * Parent section; relacionarMadre reads only its idSeccion. cargarDatos replaces it with a
	 * bare Seccion that holds just IDSECCION_MADRE, while the child loaders set it to the loading
	 * section itself.
	 */
	private Seccion seccionMadre;
	/**
	 * Stays null until a child loader or getSecciones creates it; buscarSubSeccion iterates it
	 * directly.
	 */
	private TreeSet secciones=null;
	private MenuPpal menu;
	/**
	 * "R" marks a url relative to the site's URL_BASE; see makeUrl.
	 */
	private String tipoUrl;
	/**
	 * cargarSeccionesHijosVisibles returns only children whose VISIBLE is 'S'.
	 */
	private String visible=null;

	/**
	 * Returns true only when executeUpdate reports an inserted row; zero rows or an SQLException
	 * give false.
	 */
	public boolean guardarDatos( Connection conexion)
	{
		try
		{
			// Empty strings go in first for these two columns. The other fields left null are
			// stored as NULL.
			if(  url==null) url="";
			if( descripcion==null) descripcion="";

			String sentencia = "INSERT INTO DRAVITIA_SECCIONES (ETIQUETA, DESCRIPCION, ORDENMENU, ID_SITIO, ID_MENUPPAL, ID_SECCION, URL, ISMADRE, TIPO_URL, VISIBLE, TARGET) "; 
			sentencia	+=" VALUES (?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stm = conexion.prepareStatement( sentencia);
			stm.setString( 1, etiqueta);
			stm.setString( 2, String.valueOf( descripcion));
			stm.setInt( 3, orden);
			stm.setString( 4, String.valueOf( menu.getSitio().getId()));
			stm.setString( 5, String.valueOf( menu.getOrden()));
			stm.setString( 6, String.valueOf( idSeccion));
			stm.setString( 7, String.valueOf( url));
			// isMadre is bound as text, so 0 is sent as "0".
			stm.setString( 8, String.valueOf( isMadre));
			stm.setString( 9, this.tipoUrl);
			stm.setString( 10, visible);
			stm.setString( 11, target);

			// Prints the SQL template with its ? placeholders, not the bound values.
			System.out.println( sentencia);
			int sw = stm.executeUpdate();
			stm.close();

			if( sw==0) 					//No se inserto
				return false;
			return true;
		}
		catch( SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}

	}

	/**
	 * Sets the three parent columns on this section's row. The parent's site and menu are taken
	 * from this section's own menu, so the parent is assumed to share them. seccionMadre must be
	 * non-null, and a null parent id is sent as the text "null" by String.valueOf.
	 */
	public boolean relacionarMadre( Connection conexion)
	{
		try
		{
			String sentencia = "UPDATE DRAVITIA_SECCIONES SET IDSITIO_MADRE=?, IDMENUPPAL_SECCION_MADRE=?, "
					+ " IDSECCION_MADRE=?  WHERE ID_SECCION=? AND "
							+ "ID_SITIO=? AND ID_MENUPPAL=?";
			PreparedStatement stm = conexion.prepareStatement( sentencia);
			stm.setString( 1, String.valueOf( this.menu.getSitio().getId()));
			stm.setString( 2, String.valueOf( this.menu.getOrden()));
			stm.setString( 3, String.valueOf( this.seccionMadre.getIdSeccion()));
			stm.setString( 4, String.valueOf( this.idSeccion));
			stm.setString( 5, String.valueOf( this.menu.getSitio().getId()));
			stm.setString( 6, String.valueOf( this.menu.getOrden()));

			int sw = stm.executeUpdate();

			stm.close();
			// Zero updated rows means no row matched the key.
			if( sw==0) 					
				return false;
			return true;
		}
		catch( SQLException sqle)
		{					
			sqle.printStackTrace();
			return false;
		}
	}




	/**
	 * Fills this section from the row with its key and returns false when no row exists. A null or
	 * non-numeric ORDENMENU throws NumberFormatException, which is not caught here.
	 */
	public boolean cargarDatos( Connection conexion)
	{
		try
		{			
			String sql = "SELECT * FROM DRAVITIA_SECCIONES WHERE  ID_SECCION=?"+
						" AND ID_MENUPPAL=? AND ID_SITIO=?";
			PreparedStatement stm = conexion.prepareStatement( sql);
			stm.setString( 1, String.valueOf( this.idSeccion));
			stm.setString( 2, String.valueOf( this.menu.getOrden()));
			stm.setString( 3, String.valueOf( this.menu.getSitio().getId()));
			ResultSet rs1 = stm.executeQuery();

			if( !rs1.next())  //No existe la seccion
			{
				rs1.close();
				stm.close();
				return false;		
			}
			this.setOrden( Integer.parseInt( rs1.getString( "ORDENMENU")));			
			this.setEtiqueta( rs1.getString( "ETIQUETA"));
			this.setDescripcion( rs1.getString( "DESCRIPCION"));
			this.setUrl( rs1.getString( "URL"));
			this.setIsMadre( rs1.getInt("ISMADRE"));
			
			this.setTipoUrl( rs1.getString( "TIPO_URL"));
			this.setVisible( rs1.getString( "VISIBLE"));
			this.setTarget( rs1.getString("TARGET"));
	
			// The parent is only a stub with an id; its menu and other fields stay unset.
			this.seccionMadre= new Seccion();										
				
			this.seccionMadre.setIdSeccion( rs1.getString("IDSECCION_MADRE"));
			
			Sitio sitio= new Sitio();
			sitio.setId( rs1.getString("ID_SITIO"));
			
			// Replaces the caller's MenuPpal with one built from the row; its Sitio holds only the
			// id, which is why makeUrl must load the site.
			menu= new MenuPpal();
			
			menu.setOrden( rs1.getString("ID_MENUPPAL"));
			menu.setSitio( sitio);
			
			// With a null URL and TIPO_URL "R", this gives makeUrl an empty url, so the result is
			// URL_BASE alone.
			if( url==null) this.setUrl("");
				
			// A row without TIPO_URL ends with url "" even if its URL column has a value.
			if( this.tipoUrl!=null) 
			{
				makeUrl( conexion);			
			}
			else
				this.url="";	
			rs1.close();
			stm.close();
			
			return true;
		}
		catch( SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}

	}

	

	/**
	 * Orders by orden, and sections with the same orden by idSeccion, so a TreeSet keeps every
	 * child even when two share an orden.
	 */
	public int compareTo( Object obj)
	{
		// Worked example: orden 2 against 3 gives -1; orden 2 against 2 with ids "A" and "B" gives
		// a negative value from String.compareTo. A non-Seccion argument throws
		// ClassCastException.
		Seccion dos = (Seccion)obj;
		if( orden>dos.getOrden())
			return 1;
		else if( orden==dos.getOrden())
			return idSeccion.compareTo( dos.getIdSeccion());
		else
			return -1;
	}

	
	/**
	 * Only idSeccion feeds the hash, so sections with the same id in different menus or sites hash
	 * alike.
	 */
	public int hashCode()
	{
		return idSeccion.hashCode();
	}

	public boolean equals(Object obj)
	{
		if( this.hashCode()==obj.hashCode()) return true;
		return  false;
	}

	/**
	 * Linear scan in compareTo order, returning the first child whose id matches, or null.
	 * secciones must first be loaded or created through getSecciones.
	 */
	public Seccion buscarSubSeccion( String idSeccionHijo)
	{
		Seccion aux=null;
		Iterator iterator = secciones.iterator();
		while( iterator.hasNext())
		{
			aux = (Seccion) iterator.next();
			if( aux.getIdSeccion().equals(idSeccionHijo )) return aux;	
		}
		return null;
	}

	/**
	 * Loads every row whose parent columns point at this section within this section's site and
	 * menu. Each call replaces secciones with a new TreeSet. Any Exception, including a bad
	 * ORDENMENU, returns false and leaves the children added so far in the set.
	 */
	public boolean cargarSeccionesHijos( Connection conexion)
	{
		try
		{
			String sql ="SELECT * FROM DRAVITIA_SECCIONES ";
			sql +=" WHERE IDSECCION_MADRE=? AND ";
			sql += " IDSITIO_MADRE=? AND IDMENUPPAL_SECCION_MADRE=?";
			PreparedStatement stm = conexion.prepareStatement( sql);
			stm.setString( 1, String.valueOf( this.idSeccion));
			stm.setString( 2, String.valueOf( this.menu.getSitio().getId()));
			stm.setString( 3, String.valueOf( this.menu.getOrden()));
					
			ResultSet rs = stm.executeQuery();
			Seccion aux = null; 
			this.secciones = new TreeSet();

			while( rs.next() )
			{
				aux = new Seccion();
						
					aux.setOrden(  Integer.parseInt(rs.getString( "ORDENMENU")));					
					aux.setEtiqueta( rs.getString("ETIQUETA"));
					aux.setDescripcion( rs.getString("DESCRIPCION"));
					aux.setIdSeccion(  rs.getString( "ID_SECCION"));	
					// Children link to this object itself, not to a stub as cargarDatos does.
					aux.seccionMadre= this;
					aux.setUrl( rs.getString( "URL"));
					aux.setIsMadre(  rs.getInt( "ISMADRE"));	
					aux.setTipoUrl( rs.getString( "TIPO_URL"));
					
					aux.setVisible( rs.getString( "VISIBLE"));
					aux.setTarget( rs.getString( "TARGET"));
					
					Sitio sitio = new Sitio();
					sitio.setId( rs.getString("ID_SITIO"));
					// A new Sitio per child, so each relative child triggers its own site query in
					// makeUrl.
					MenuPpal menu = new MenuPpal();
					menu.setOrden( rs.getString("ID_MENUPPAL"));
					menu.setSitio( sitio);
					aux.setMenu(menu);
					// makeUrl runs only when both TIPO_URL and URL are present. Otherwise tipoUrl
					// becomes "" while url keeps the value read, which may be null.
					if( aux.getTipoUrl()!=null && 	aux.getUrl()!=null) aux.makeUrl( conexion);	
					else aux.setTipoUrl( "");
							
					// A child that compares equal to one already in the set (same orden and
					// ID_SECCION) is dropped by TreeSet.add.
					this.secciones.add( aux);
			}
			
			rs.close();
			stm.close();
			return true;
		}
		catch( Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as cargarSeccionesHijos, limited to VISIBLE='S'. Since both methods replace secciones,
	 * only the last one called determines the set.
	 */
	public boolean cargarSeccionesHijosVisibles( Connection conexion)
	{
		try
		{
			String sql ="SELECT * FROM DRAVITIA_SECCIONES ";
			sql +=" WHERE IDSECCION_MADRE=? AND VISIBLE='S' AND";
			sql +=" IDSITIO_MADRE=? AND IDMENUPPAL_SECCION_MADRE=?";
			PreparedStatement stm = conexion.prepareStatement( sql);
			stm.setString( 1, String.valueOf( this.idSeccion));
			stm.setString( 2, String.valueOf( this.menu.getSitio().getId()));
			stm.setString( 3, String.valueOf( this.menu.getOrden()));
					
			ResultSet rs = stm.executeQuery();
			Seccion aux = null; 
			this.secciones = new TreeSet();

			while( rs.next() )
			{
				aux = new Seccion();			
				
					aux.setOrden(  Integer.parseInt(rs.getString( "ORDENMENU")));					
					aux.setEtiqueta( rs.getString("ETIQUETA"));
					aux.setDescripcion( rs.getString("DESCRIPCION"));
					aux.setIdSeccion(  rs.getString( "ID_SECCION"));	
					aux.seccionMadre= this;
					aux.setUrl( rs.getString( "URL"));
					aux.setIsMadre(  rs.getInt( "ISMADRE"));	
					aux.setTipoUrl( rs.getString( "TIPO_URL"));
					aux.setVisible( rs.getString( "VISIBLE"));
					aux.setTarget( rs.getString( "TARGET"));
					
					Sitio sitio = new Sitio();
					sitio.setId( rs.getString("ID_SITIO"));
					MenuPpal menu = new MenuPpal();
					menu.setOrden( rs.getString("ID_MENUPPAL"));
					menu.setSitio( sitio);
					aux.setMenu(menu);
					if( aux.getTipoUrl()!=null && 	aux.getUrl()!=null) aux.makeUrl( conexion);	
					else aux.setTipoUrl( "");
							
					this.secciones.add( aux);			
			}
			
			rs.close();
			stm.close();
			return true;
		}
		catch( Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	
	
	/**
	 * Rewrites the editable columns of the row with this key. It returns true even when no row
	 * matches, and returns false on SQLException without printing it.
	 */
	public boolean actualizarDatos( Connection conexion)
	{
		try
		{
			String sentencia = "UPDATE DRAVITIA_SECCIONES SET ETIQUETA=?, DESCRIPCION=?,"+
					"URL=?, ORDENMENU=?, TIPO_URL=?, VISIBLE=?, "+
					"TARGET=?";
			sentencia += " WHERE  ID_SECCION=?"+
					" AND ID_MENUPPAL=? AND ID_SITIO=?";
			// makeUrl puso la base del sitio delante de una url relativa; se guarda sin ella.
			String urlBase = String.valueOf( this.menu.getSitio().getUrlBase());
			String urlGuardada = url;
			// Worked example: tipoUrl "R", base "/sitio/" and url "/sitio/pag.html" give
			// "pag.html"; urls without the prefix are written unchanged.
			if( "R".equals( this.tipoUrl) && url!=null && url.startsWith( urlBase)) urlGuardada = url.substring( urlBase.length());
			PreparedStatement stm = conexion.prepareStatement( sentencia);
			stm.setString( 1, etiqueta);
			// URL y descripcion nulas se guardan como NULL
			stm.setString( 2, descripcion);
			stm.setString( 3, urlGuardada);
			stm.setInt( 4, orden);
			stm.setString( 5, this.tipoUrl);
			stm.setString( 6, visible);
			stm.setString( 7, this.target);
			stm.setString( 8, String.valueOf( this.idSeccion));
			stm.setString( 9, String.valueOf( this.menu.getOrden()));
			stm.setString( 10, String.valueOf( this.menu.getSitio().getId()));
			
			// The update count is ignored.
			stm.executeUpdate();
			stm.close();

			return true;
		}
		catch( SQLException e)
		{
			return false;
		}

	}

	/**
	 * Deletes only the row with this key and returns true only if a row was removed; child rows
	 * pointing at it are not touched here.
	 */
	public boolean borrarDatos( Connection conexion)
	{
		try
		{		
			String sql = "DELETE FROM DRAVITIA_SECCIONES WHERE  ID_SECCION=?"+
			" AND ID_MENUPPAL=? AND ID_SITIO=?";
			PreparedStatement stm = conexion.prepareStatement( sql);
			stm.setString( 1, String.valueOf( this.idSeccion));
			stm.setString( 2, String.valueOf( this.menu.getOrden()));
			stm.setString( 3, String.valueOf( this.menu.getSitio().getId()));
			int ok = stm.executeUpdate();
			stm.close();
			if( ok==0) 		  	//No se elimino
				return false;
			return true;
		}
		catch( SQLException sqle)
		{
			sqle.printStackTrace();		
			return false;
		}

	}

	/**
	 * For TIPO_URL "R" the site's URL_BASE is prepended, so base "/sitio/" and url "pag.html" give
	 * "/sitio/pag.html". Other types leave url as is. tipoUrl must not be null, and each call
	 * prefixes again; actualizarDatos stores the url without the prefix.
	 */
	public void makeUrl( Connection conexion)
	{
		if( this.tipoUrl.equals("R"))  //Ruta es relativa
		{
			Sitio sitio=  this.menu.getSitio();
			// The site is reloaded on each call to get URL_BASE, and the boolean result is
			// ignored. If the load fails, a fresh Sitio keeps urlBase "", so url stays unchanged.
			sitio.cargarDatos( conexion);
			this.url= this.menu.getSitio().getUrlBase()+this.url;
		}
	
	
	}

	
	//Getter & Setter
	
	public String getIdSeccion() {
		return idSeccion;
	}
	public void setIdSeccion(String newIdSeccion) {
		this.idSeccion = newIdSeccion;
	}
	public String getEtiqueta() {
		return etiqueta;
	}
	public void setEtiqueta(String newEtiqueta) {
		this.etiqueta = newEtiqueta;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String newDescripcion) {
		this.descripcion = newDescripcion;
	}
	public int getOrden() {
		return orden;
	}
	public void setOrden(int newOrden) {
		this.orden = newOrden;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String newUrl) {
		this.url = newUrl;
	}
	public ArrayList getPaginas() {
		return paginas;
	}
	public void setPaginas(ArrayList newPaginas) {
		this.paginas = newPaginas;
	}
	/**
	 * Creates an empty set on first use so callers never get null; a later child load replaces
	 * this set.
	 */
	public TreeSet getSecciones() {
		if( this.secciones==null) this.secciones= new TreeSet();
		return this.secciones;
	}
	public void setSecciones(TreeSet newSecciones) {
		this.secciones = newSecciones;
	}
	public int getIsMadre() {
		return isMadre;
	}
	public void setIsMadre(int newIsMadre) {
		this.isMadre = newIsMadre;
	}
	public MenuPpal getMenu() {
		return menu;
	}
	public void setMenu(MenuPpal newMenu) {
		this.menu = newMenu;
	}
	public Seccion getSeccionMadre() {
		return seccionMadre;
	}
	public void setSeccionMadre(Seccion seccionMadre) {
		this.seccionMadre = seccionMadre;
	}

	public String getTipoUrl() {
		return tipoUrl;
	}

	public void setTipoUrl(String tipoUrl) {
		this.tipoUrl = tipoUrl;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}


}

/*
 * Maps a site onto DRAVITIA_SITIO through JDBC: load by id, insert, update and delete.
 * Seccion.makeUrl relies on cargarDatos filling urlBase, the prefix for relative section urls.
 * Each method catches SQLException and returns false.
 */
package Dravitia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A site row in DRAVITIA_SITIO, keyed by ID. Fields start as empty strings, so an unset field is
 * stored as "" while one set to null is stored as NULL.
 */
public class Sitio 
{
	private String id="";
	private String nombre="";
	private String descripcion="";
	private String dirlocal="";
	private String dirremoto="";
	private String login="";
	private String pwd="";
	private String codDependencia="";
	private String idResponsable="" ;
	private ArrayList menu;
	/**
	 * Prefix that Seccion.makeUrl puts in front of relative urls.
	 */
	private String urlBase="";
	
	
	
	/**
	 * Inner joins with DEPENDENCIA and EMPLEADO, so a site whose dependency or responsible
	 * employee has no match yields no row and false, even though the site row exists. The lookup
	 * uses the current id, which is then overwritten with the value read.
	 */
	public boolean cargarDatos(Connection conexion)
	{
		 try
		 {		 	 	
		       String sqlstm = "SELECT DRAVITIA_SITIO.ID, DRAVITIA_SITIO.NOMBRE, DRAVITIA_SITIO.DESCRIPCION, DIRLOCAL, DIRREMOTO, LOGIN, PWD, DRAVITIA_SITIO.COD_DEPENDENCIA, ID_RESPONSABLE,";
		       sqlstm += " DEPENDENCIA.DESCRIPCION, INITCAP(EMPLEADO.NOMBRE||' '||EMPLEADO.APELLIDOS) NOMBRERESPONSABLE, URL_BASE ";
		       			       
		       sqlstm += " from DRAVITIA_SITIO, DEPENDENCIA, EMPLEADO WHERE DEPENDENCIA.CODIGO = DRAVITIA_SITIO.COD_DEPENDENCIA "+
		       			"AND EMPLEADO.CEDULA = DRAVITIA_SITIO.ID_RESPONSABLE";		       			       
		       		
		 	   // ID is left unqualified in the filter.
		 	   sqlstm +=  " AND ID = ?";
		       PreparedStatement stm = conexion.prepareStatement(sqlstm);
		       // A null id is bound as SQL NULL, which matches no row.
		       stm.setString(1, id);
		      	      		      
		       /******************* ejecutar la sentencia **************************/		       
		       ResultSet rs = stm.executeQuery();

		       if(!rs.next()) 
		       {
		         rs.close();
		         stm.close();
		         return false; 
		       }
		           		       					    
				setId(rs.getString(1));
                setNombre(rs.getString(2));
				// Positional indexes keep the site's own DESCRIPCION, since
				// DEPENDENCIA.DESCRIPCION is also selected under the same column name; adding a
				// column before position 9 shifts these reads.
				setDescripcion( rs.getString(3));
				setDirlocal(rs.getString(4));
				setDirremoto(rs.getString(5));
			    setLogin(rs.getString(6));
			    setPwd(rs.getString(7));
			    setCodDependencia(rs.getString(8));
			    this.setIdResponsable( rs.getString(9));
			    // A NULL URL_BASE leaves urlBase null, which string concatenation in makeUrl turns
			    // into "null".
			    this.setUrlBase( rs.getString("URL_BASE"));
			    
			   
			
			   rs.close();
			   stm.close();			 
			   return true;
		       
		  }
    
          catch( SQLException e)       
          {
          	e.printStackTrace();
     	  	  return false;     	 
          }	   	      	
	}
	
	/**
	 * Inserts every column, including ID_RESPONSABLE and URL_BASE; returns true once executeUpdate
	 * completes without an exception.
	 */
	public boolean almacenarSitio(Connection conexion)
	{
		try
		{
			String sentencia = "INSERT INTO DRAVITIA_SITIO (ID, NOMBRE, DESCRIPCION, DIRLOCAL, DIRREMOTO, LOGIN, PWD,COD_DEPENDENCIA, ID_RESPONSABLE, URL_BASE ) VALUES (?,?,?,";
			sentencia +=  "?,?,?,?,?,?,?) ";
			PreparedStatement stm = conexion.prepareStatement( sentencia);
			// A null id is sent as the text "null" by String.valueOf.
			stm.setString( 1, String.valueOf( id));
			stm.setString( 2, nombre);
			stm.setString( 3, descripcion);
			stm.setString( 4, dirlocal);
			stm.setString( 5, dirremoto);
			stm.setString( 6, login);
			stm.setString( 7, pwd);
			stm.setString( 8, codDependencia);
			stm.setString( 9, this.idResponsable);
			stm.setString( 10, urlBase);
						
			stm.executeUpdate();
			
			stm.close();		
			return true;			
		}
		catch( SQLException e)
		{
			e.printStackTrace();
			return false;
		}
	
	}
	
	/**
	 * Rewrites every non-key column of the row with this id. It returns true even if no row
	 * matches, and returns false on SQLException without printing it.
	 */
	public boolean modificarSitio(Connection conexion)
	{
		try
		{
			String sentencia = "UPDATE DRAVITIA_SITIO SET NOMBRE=?, DESCRIPCION=?, ";
			sentencia += " DIRLOCAL=?, DIRREMOTO=?, LOGIN=?, PWD=?,";
			sentencia += "COD_DEPENDENCIA=?,ID_RESPONSABLE=?, ";
			sentencia +="URL_BASE=? WHERE ID=?";
			PreparedStatement stm = conexion.prepareStatement( sentencia);
			stm.setString( 1, nombre);
			stm.setString( 2, descripcion);
			stm.setString( 3, dirlocal);
			stm.setString( 4, dirremoto);
			stm.setString( 5, login);
			stm.setString( 6, pwd);
			stm.setString( 7, codDependencia);
			stm.setString( 8, this.idResponsable);
			stm.setString( 9, this.urlBase);
			stm.setString( 10, String.valueOf( id));
			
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
	 * Returns true only when a row with this id was removed.
	 */
	public boolean borrarDatos( Connection conexion)
	{
		try
		{		
			String sql = "DELETE FROM DRAVITIA_SITIO WHERE ID=?";
			PreparedStatement stm = conexion.prepareStatement( sql);
			stm.setString( 1, String.valueOf( this.id));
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

	
	//Setter & Getter 
	public void setId(String elId)
	{
		id=elId;
	}
	
	public void setNombre(String elNombre)
	{
		nombre = elNombre;
	}
	
	public void setDescripcion(String laDescripcion)
	{
		descripcion = laDescripcion;
	}
	public void setDirlocal(String laDirlocal)
	{
		dirlocal=laDirlocal;
	}

	public void setDirremoto( String elDirremoto)
	{
		dirremoto=elDirremoto; 
	}

	public void setLogin( String elLogin)
	{ 
		login = elLogin;
	}
	
	public void setPwd( String elPwd)
	{
		pwd = elPwd;
	} 
	
	public void setCodDependencia(String elCodDependencia)
	{ 
		this.codDependencia = elCodDependencia;
	}

	public void setIdResponsable(String elIdResponsable)
	{
		this.idResponsable=elIdResponsable;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getNombre()
	{
		return nombre;
	}
	
	public String getDescripcion()
	{
		return descripcion;
	}
	public String getDirlocal()
	{
		return dirlocal;
	}

	public String getDirremoto()
	{
		return dirremoto; 
	}

	public String getLogin()
	{ 
		return login;
	}
	
	public String getPwd()
	{
		return pwd;
	} 
	
	public String  getCodDependencia()
	{ 
		return codDependencia;
	}

	public String getIdResponsable()
	{
		return this.idResponsable;
	}

	
	public ArrayList getMenu()
	{
		return this.menu;
	}
	/**
	 * Stored and returned as given; no database method here reads or writes it.
	 */
	public void setMenu( ArrayList newMenu)
	{
		this.menu=newMenu;
	}

	public String getUrlBase() {
		return urlBase;
	}

	public void setUrlBase(String urlBase) {
		this.urlBase = urlBase;
	}

	

}

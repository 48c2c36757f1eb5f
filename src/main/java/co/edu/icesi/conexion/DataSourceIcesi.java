package co.edu.icesi.conexion;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Clase DataSourceIcesi. Abre las conexiones a las bases de datos Simbiosis y Biblioteca.
 * La url, el usuario y el password de cada base se leen de conexion.properties, en el classpath.
 */
public class DataSourceIcesi
{
	private ArrayList conexiones = new ArrayList();

	public Connection getConexionSimbiosis() throws SQLException
	{
		return abrirConexion("simbiosis");
	}

	public Connection getConexionBiblioteca() throws SQLException
	{
		return abrirConexion("biblioteca");
	}

	/**
	 * Cierra todas las conexiones abiertas por este objeto.
	 */
	public void closeConexion()
	{
		for(int k=0; k<conexiones.size(); k++)
		{
			try
			{
				((Connection)conexiones.get(k)).close();
			}
			catch(SQLException sqle)
			{
				sqle.printStackTrace();
			}
		}
		conexiones.clear();
	}

	private Connection abrirConexion(String base) throws SQLException
	{
		Properties configuracion = new Properties();
		try(InputStream in = DataSourceIcesi.class.getResourceAsStream("/conexion.properties"))
		{
			configuracion.load(in);
		}
		catch(IOException ioe)
		{
			throw new SQLException("No se pudo leer conexion.properties", ioe);
		}
		Connection conexion = DriverManager.getConnection(configuracion.getProperty(base + ".url"),
				configuracion.getProperty(base + ".usuario"), configuracion.getProperty(base + ".password"));
		conexiones.add(conexion);
		return conexion;
	}
}

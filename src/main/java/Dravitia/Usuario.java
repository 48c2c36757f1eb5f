package Dravitia;

import encripta.EncriptaSha1aBase64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Clase Usuario. Gestiona los datos relativos a los usuarios de la aplicación.
 */
public class Usuario
{
	private String login = "";
	private String password = "";
	private ArrayList paginas = new ArrayList();
	private String nombre = "";
	private String email = "";
	private String passEnc = "";

	/**
	 * Constructor por defecto
	 */
	public Usuario()
	{
		this.paginas = new ArrayList();
		this.login = "";
		this.password = "";
		this.email = "";
	}

	/**
	 * Guarda los datos en la BBDD
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
	public boolean guardarDatos(Connection conexion)
	{
		try
		{
			String pass = encriptar(this.password, null);
			String sql = "INSERT INTO DRAVITIA_USUARIOS(LOGIN, PWD, NOMBRE, EMAIL) ";
			sql += "VALUES (?, ?, ?, ?)";
			PreparedStatement stm = conexion.prepareStatement(sql);
			stm.setString(1, this.login);
			stm.setString(2, pass);
			stm.setString(3, this.nombre);
			stm.setString(4, this.email);
			int ok = stm.executeUpdate();
			stm.close();
			if(ok == 0) return false;
			else return true;
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}
	}


	/**
	 * Verifica que el password del objeto se corresponde con el almacenado
	 * Antes lo encripta
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
	public boolean verificarPasswd(Connection conexion)
	{
		try
		{
			if(this.passEnc.equals(""))
			{
				// Se encripta con la sal del hash guardado.
				PreparedStatement guardado = conexion.prepareStatement("SELECT PWD FROM DRAVITIA_USUARIOS WHERE LOGIN=?");
				guardado.setString(1, this.login);
				ResultSet rsGuardado = guardado.executeQuery();
				this.passEnc = encriptar(this.password, rsGuardado.next() ? rsGuardado.getString("PWD") : null);
				rsGuardado.close();
				guardado.close();
			}
			String sql = "SELECT * FROM DRAVITIA_USUARIOS WHERE LOGIN=? AND PWD=?";
			PreparedStatement stm = conexion.prepareStatement(sql);
			stm.setString(1, this.login);
			stm.setString(2, this.passEnc);
			ResultSet rs = stm.executeQuery();
			if(rs.next())
			{
				this.login = rs.getString("login");
				this.password = rs.getString("pwd");
				this.nombre = rs.getString("nombre");
				this.email = rs.getString("email");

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
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}
	}

	/**
	 * Encripta el password con PBKDF2 y sal: la del hash guardado ("sal$hash", en Base64) o, sin él, una nueva.
	 * Un hash guardado sin sal (SHA-1 en Base64, como los de antes) se calcula como antes.
	 *
	 * @param password El password sin encriptar
	 * @param guardado El hash guardado en la BBDD, o null
	 * @return String
	 */
	private static String encriptar(String password, String guardado)
	{
		if(guardado != null && guardado.indexOf('$') < 0) return EncriptaSha1aBase64.encriptar(password);
		try
		{
			byte[] sal = new byte[16];
			if(guardado == null) new SecureRandom().nextBytes(sal);
			else sal = Base64.getDecoder().decode(guardado.substring(0, guardado.indexOf('$')));
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), sal, 600000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(sal) + "$" + Base64.getEncoder().encodeToString(hash);
		}
		catch(GeneralSecurityException gse)
		{
			throw new IllegalStateException(gse);
		}
	}

	/**
	 * Carga los datos relativos a las páginas de un usuario
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
	public boolean cargarPaginas(Connection conexion)
	{
		try
		{
			this.paginas = new ArrayList();
			String sql = "SELECT ID_PAGINA FROM DRAVITIA_PERMISOS WHERE NOMBRE_USUARIO=? AND PERMISO='1'";
			PreparedStatement stm = conexion.prepareStatement(sql);
			stm.setString(1, this.login);
			ResultSet rs = stm.executeQuery();
			Pagina pagina = null;
			while(rs.next())
			{
				pagina = new Pagina();
				pagina.setId(rs.getString("ID_PAGINA"));
				pagina.cargarDatos(conexion);
				this.paginas.add(pagina);
			}
			rs.close();
			stm.close();
			return true;
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}
	}

	/**
	 * Proporciona los permisos al objeto usuario
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
	public boolean darPermisos(Connection conexion)
	{
		try
		{
			String pagina = "";
			String sql = "";
			PreparedStatement stm = null;
			for(int k=0; k<this.paginas.size(); k++)
			{
				pagina = (String)this.paginas.get(k);
				sql = "INSERT INTO DRAVITIA_PERMISOS (ID_PAGINA, NOMBRE_USUARIO, PERMISO) VALUES(?, ";
				sql += "?, '1')";
				stm = conexion.prepareStatement(sql);
				stm.setString(1, pagina);
				stm.setString(2, this.login);
				stm.executeUpdate();
				stm.close();
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Actualiza el valor de los permisos al objeto usuario
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
		
	public boolean actPermisos(Connection conexion)
	{
		try
		{
			String pagina = "";
			String sql = "";
			PreparedStatement stm = null;
			for(int k=0; k<this.paginas.size(); k++)
			{
				pagina = (String)this.paginas.get(k);
				sql = "UPDATE  dravitia_permisos set permiso='1' where ID_PAGINA=? AND NOMBRE_USUARIO=";
				sql += "?";
				stm = conexion.prepareStatement(sql);
				stm.setString(1, pagina);
				stm.setString(2, this.login);
				stm.executeUpdate();
				stm.close();
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Actualiza el valor de los permisos al objeto usuario.
	 * En vez de borrar la pagina la pone a permiso 0.
	 *
	 * @param conexion La conexión a la BBDD
	 * @return boolean
	 */
		
	public boolean quitarPermisos(Connection conexion)
	{
		try
		{
			String pagina = "";
			String sql = "";
			PreparedStatement stm = null;
			for(int k=0; k<this.paginas.size(); k++)
			{
				pagina = (String)this.paginas.get(k);
				sql = "UPDATE  dravitia_permisos set permiso='0' where ID_PAGINA=? AND NOMBRE_USUARIO=";
				sql += "?";
				stm = conexion.prepareStatement(sql);
				stm.setString(1, pagina);
				stm.setString(2, this.login);
				stm.executeUpdate();
				stm.close();
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Guarda los datos en la BBDD sobre el histórico del usuario
	 *
	 * @param conexion La conexión a la BBDD
	 * @param pag La página visitada
	 * @return boolean
	 */
	public boolean guardarHistorico(Connection conexion, Pagina pag)
	{
		try
		{
			String sql = "INSERT INTO DRAVITIA_HISTORICO(FECHA, USUARIO, ID_PAGINA) ";
			sql += "VALUES (sysdate, ?, ?)";
			PreparedStatement stm = conexion.prepareStatement(sql);
			stm.setString(1, this.login);
			stm.setString(2, pag.getId());
			int ok = stm.executeUpdate();
			stm.close();
			if(ok == 0) return false;
			else return true;
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
			return false;
		}
	}

	/**
	 * Devuelve el valor del atributo login
	 * @return devuelve login
	 */
	public String getLogin()
	{
		return login;
	}

	/**
	 * Asigna un valor al atributo login
	 * @param newLogin El nuevo valor
	 */
	public void setLogin(String newLogin)
	{
		login = newLogin;
	}

	/**
	 * Devuelve el valor del atributo password
	 * @return devuelve password
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * Asigna un valor al atributo password
	 * @param newPassword El nuevo valor
	 */
	public void setPassword(String newPassword)
	{
		password = newPassword;
	}

	/**
	 * Devuelve el valor del atributo paginas
	 * @return devuelve paginas
	 */
	public ArrayList getPaginas()
	{
		return paginas;
	}

	/**
	 * Asigna un valor al atributo paginas
	 * @param newPaginas El nuevo valor
	 */
	public void setPaginas(ArrayList newPaginas)
	{
		paginas = newPaginas;
	}

	/**
	 * Devuelve el valor del atributo nombre
	 * @return devuelve nombre
	 */
	public String getNombre()
	{
		return nombre;
	}

	/**
	 * Asigna un valor al atributo nombre
	 * @param newNombre El nuevo valor
	 */
	public void setNombre(String newNombre)
	{
		nombre = newNombre;
	}

	/**
	 * Devuelve el valor del atributo email
	 * @return devuelve email
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * Asigna un valor al atributo email
	 * @param email El nuevo valor
	 */

	public void setEmail(String email)
	{
		this.email = email;
	}
	
}

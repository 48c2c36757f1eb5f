/*
 * Gives every test class fresh Simbiosis and library connections, empties their tables before each
 * test and closes them after. The helpers run SQL, read single values and build sample data
 * through the beans themselves, so a failing save stops the test inside the helper. Subclasses
 * call crearSitio when they need data; until then the fixture fields are null.
 */
package Dravitia;

import static org.junit.Assert.assertTrue;

import co.edu.icesi.conexion.DataSourceIcesi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;

/**
 * Base de las pruebas: abre las dos bases de prueba (en memoria) con DataSourceIcesi, las deja
 * vacías antes de cada prueba y arma un sitio de ejemplo con los propios beans.
 */
public abstract class PruebaConBase
{
	/**
	 * Every Simbiosis table the tests write to; all are emptied before each test so ids and
	 * counters start fresh.
	 */
	private static final String[] TABLAS = {"DEPENDENCIA", "EMPLEADO", "DRAVITIA_SITIO", "DRAVITIA_MENUPPAL",
			"DRAVITIA_SECCIONES", "DRAVITIA_PAGINA", "DRAVITIA_SUBTITULO", "DRAVITIA_PARRAFO", "DRAVITIA_ITEMS_LISTA",
			"DRAVITIA_ENLACES_NEGRILLA", "DRAVITIA_USUARIOS", "DRAVITIA_PERMISOS", "DRAVITIA_HISTORICO"};

	protected DataSourceIcesi bd;
	protected Connection conexion;
	protected Connection biblioteca;

	protected Sitio sitio;
	protected MenuPpal menu;
	protected Seccion madre;
	protected Seccion hija;
	protected Pagina pagina;

	@Before
	public void abrirBases() throws SQLException
	{
		// Each test gets its own DataSourceIcesi, which records both connections so closeConexion
		// can close them together.
		bd = new DataSourceIcesi();
		conexion = bd.getConexionSimbiosis();
		biblioteca = bd.getConexionBiblioteca();
		for(int k=0; k<TABLAS.length; k++)
			ejecutar(conexion, "DELETE FROM " + TABLAS[k]);
		// The library tables read by the catalog tags, cleared the same way.
		ejecutar(biblioteca, "DELETE FROM TITLES", "DELETE FROM TITLESERIES", "DELETE FROM TITLEAUTHS", "DELETE FROM AUTHORS");
	}

	@After
	public void cerrarBases()
	{
		bd.closeConexion();
	}

	/**
	 * Runs the statements in order on one Statement; the first one that fails throws and the rest
	 * are not run.
	 */
	protected static void ejecutar(Connection base, String... sentencias) throws SQLException
	{
		Statement stm = base.createStatement();
		for(int k=0; k<sentencias.length; k++)
			stm.executeUpdate(sentencias[k]);
		stm.close();
	}

	protected String consultar(String sql) throws SQLException
	{
		Statement stm = conexion.createStatement();
		ResultSet rs = stm.executeQuery(sql);
		// Returns the first column of the first row as text, or null when the query finds no row.
		String valor = rs.next() ? rs.getString(1) : null;
		stm.close();
		return valor;
	}

	/**
	 * Sitio 1 (base http://sitio.example/), menú 1 "Nosotros" con la sección madre A "Historia" y su
	 * hija B "Fundadores", y la página 11B1 de la hija.
	 */
	protected void crearSitio() throws SQLException
	{
		// The site refers to this dependency and employee, and SitioTest shows that a site whose
		// dependency is missing cannot be loaded.
		ejecutar(conexion, "INSERT INTO DEPENDENCIA VALUES ('D1', 'Rectoría')",
				"INSERT INTO EMPLEADO VALUES ('100', 'ANA', 'PÉREZ')");
		sitio = new Sitio();
		sitio.setId("1");
		sitio.setNombre("Portal");
		sitio.setCodDependencia("D1");
		sitio.setIdResponsable("100");
		sitio.setUrlBase("http://sitio.example/");
		assertTrue(sitio.almacenarSitio(conexion));

		menu = new MenuPpal();
		menu.setOrden("1");
		menu.setEtiqueta("Nosotros");
		menu.setSitio(sitio);
		menu.setUrl("nosotros.jsp");
		menu.setTipoUrl("R");
		menu.setVisible("S");
		menu.setTarget("self");
		assertTrue(menu.guardarDatos(conexion));

		madre = crearSeccion("A", "Historia", 1);
		// B is saved as a non-mother and only then tied to A with relacionarMadre.
		hija = crearSeccion("B", "Fundadores", 0);
		hija.setSeccionMadre(madre);
		assertTrue(hija.relacionarMadre(conexion));

		pagina = new Pagina();
		pagina.setNombre("fundadores");
		pagina.setTitulo("Fundadores");
		pagina.setSeccion(hija);
		// Saving without an id makes guardarDatos generate one; the tests expect 11B1.
		assertTrue(pagina.guardarDatos(conexion));
	}

	/** Un subtítulo guardado en la página de crearSitio, con su código HTML armado. */
	protected Subtitulo crearSubtitulo(String titulo, String ancla)
	{
		Subtitulo subtitulo = new Subtitulo();
		subtitulo.setPagina(pagina);
		subtitulo.setTitulo(titulo);
		subtitulo.setAncla(ancla);
		subtitulo.makeCodigoHTML();
		assertTrue(subtitulo.guardarDatos(conexion));
		return subtitulo;
	}

	protected Seccion crearSeccion(String id, String etiqueta, int isMadre)
	{
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(id);
		seccion.setEtiqueta(etiqueta);
		seccion.setOrden(1);
		seccion.setIsMadre(isMadre);
		// Every section gets order 1 and a relative URL from its lower-cased label, so "Historia"
		// becomes "historia.jsp".
		seccion.setUrl(etiqueta.toLowerCase() + ".jsp");
		seccion.setTipoUrl("R");
		seccion.setVisible("S");
		seccion.setTarget("self");
		seccion.setMenu(menu);
		assertTrue(seccion.guardarDatos(conexion));
		return seccion;
	}
}

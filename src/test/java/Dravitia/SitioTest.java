/*
 * Checks that a site is stored, changed, loaded, saved again and deleted, and that it cannot be
 * loaded once its dependency code matches no row.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SitioTest extends PruebaConBase
{
	@Test
	public void seGuardaCambiaCargaYBorra() throws Exception
	{
		crearSitio();
		sitio.setNombre("Portal nuevo");
		assertTrue(sitio.modificarSitio(conexion));

		Sitio cargado = new Sitio();
		cargado.setId("1");
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("Portal nuevo", cargado.getNombre());
		assertEquals("D1", cargado.getCodDependencia());
		assertEquals("100", cargado.getIdResponsable());
		assertEquals("http://sitio.example/", cargado.getUrlBase());
		// The loaded site never had a description set, so saving it stores DESCRIPCION as null.
		assertTrue(cargado.modificarSitio(conexion));
		assertNull(consultar("SELECT DESCRIPCION FROM DRAVITIA_SITIO WHERE ID='1'"));

		assertTrue(cargado.borrarDatos(conexion));
		assertFalse(cargado.borrarDatos(conexion));
		assertFalse(cargado.cargarDatos(conexion));
	}

	@Test
	public void sinDependenciaNiResponsableNoSeEncuentra() throws Exception
	{
		crearSitio();
		sitio.setCodDependencia("D9");
		// D9 has no DEPENDENCIA row; cargarDatos then returns false even though the site row
		// exists.
		sitio.modificarSitio(conexion);
		assertFalse(sitio.cargarDatos(conexion));
	}
}

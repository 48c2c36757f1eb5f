/*
 * Checks page ids generated per section, saving with a chosen id, updating, loading together with
 * section and menu, and deletion along with the page's permissions.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PaginaTest extends PruebaConBase
{
	@Test
	public void seGuardaConIdGeneradoOConIdDadoCambiaYBorra() throws Exception
	{
		crearSitio();
		// Pages of section B get ids 11B1, 11B2 and so on, the final digit rising by one per saved
		// page.
		assertEquals("11B1", pagina.getId());
		Pagina segunda = new Pagina();
		segunda.setSeccion(hija);
		assertTrue(segunda.guardarDatos(conexion));
		assertEquals("11B2", segunda.getId());

		Pagina dada = new Pagina();
		dada.setId("portada");
		dada.setSeccion(hija);
		assertTrue(dada.guardarDatosId(conexion));
		// Saving a second time with the same chosen id returns false.
		assertFalse(dada.guardarDatosId(conexion));

		pagina.setTitulo("Los fundadores");
		assertTrue(pagina.actualizarDatos(conexion));
		Pagina cargada = new Pagina();
		cargada.setId("11B1");
		assertTrue(cargada.cargarDatos(conexion));
		assertEquals("Los fundadores", cargada.getTitulo());
		assertEquals("B", cargada.getSeccion().getIdSeccion());
		assertEquals("1", cargada.getSeccion().getMenu().getOrden());

		// A permission row tied to the page; deleting the page is expected to remove it too.
		ejecutar(conexion, "INSERT INTO DRAVITIA_PERMISOS VALUES ('11B1', 'ana', '1')");
		assertTrue(cargada.borrarDatos(conexion));
		assertEquals("0", consultar("SELECT COUNT(*) FROM DRAVITIA_PERMISOS"));
		assertFalse(cargada.cargarDatos(conexion));
	}

	@Test
	public void sinPermisosTambienSeBorraYSuIdNoSeRepite() throws Exception
	{
		crearSitio();
		Pagina segunda = new Pagina();
		segunda.setSeccion(hija);
		assertTrue(segunda.guardarDatos(conexion));
		assertTrue(pagina.borrarDatos(conexion));
		assertEquals("1", consultar("SELECT COUNT(*) FROM DRAVITIA_PAGINA"));

		Pagina tercera = new Pagina();
		tercera.setSeccion(hija);
		// With 11B1 deleted and 11B2 left, the next id is 11B3, so freed ids are not reused.
		assertTrue(tercera.guardarDatos(conexion));
		assertEquals("11B3", tercera.getId());
	}
}

/*
 * Checks that a main-menu entry is saved, loaded with its relative URL resolved against the site's
 * base, updated and deleted, and that it loads its sections three ways: all, mothers only, and
 * visible mothers only.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuPpalTest extends PruebaConBase
{
	/**
	 * Loads by order and site; the boolean from cargarDatos is not kept, so a missing row shows up
	 * only as empty fields.
	 */
	private MenuPpal cargar(String orden)
	{
		MenuPpal cargado = new MenuPpal();
		cargado.setOrden(orden);
		cargado.setSitio(sitio);
		cargado.cargarDatos(conexion);
		return cargado;
	}

	@Test
	public void seGuardaCargaConLaBaseDelSitioCambiaYBorra() throws Exception
	{
		crearSitio();
		MenuPpal cargado = cargar("1");
		assertEquals("Nosotros", cargado.getEtiqueta());
		// "nosotros.jsp" was saved with tipoUrl R, so loading returns it prefixed with the site
		// base.
		assertEquals("http://sitio.example/nosotros.jsp", cargado.getUrl());

		cargado.setEtiqueta("Quiénes somos");
		assertTrue(cargado.actualizarDatos(conexion));
		// Saving a loaded entry whose URL already holds the base does not make the next load add
		// the base twice.
		assertEquals("http://sitio.example/nosotros.jsp", cargar("1").getUrl());
		cargado.setUrl("http://otro.example/");
		// With tipoUrl A the URL is expected back as given, without the base.
		cargado.setTipoUrl("A");
		assertTrue(cargado.actualizarDatos(conexion));
		cargado = cargar("1");
		assertEquals("Quiénes somos", cargado.getEtiqueta());
		assertEquals("http://otro.example/", cargado.getUrl());

		assertTrue(cargado.borrarDatos(conexion));
		assertFalse(cargado.borrarDatos(conexion));
		assertFalse(cargado.cargarDatos(conexion));
	}

	@Test
	public void cargaSusSeccionesTodasMadresYMadresVisibles() throws Exception
	{
		crearSitio();
		Seccion oculta = crearSeccion("C", "Archivo", 1);
		// Section C becomes a hidden mother with order 2 and no URL.
		oculta.setOrden(2);
		oculta.setVisible("N");
		oculta.setUrl(null);
		oculta.actualizarDatos(conexion);

		MenuPpal cargado = cargar("1");
		assertTrue(cargado.cargarSecciones(conexion));
		assertEquals(3, cargado.getSecciones().size());
		assertEquals("Fundadores", cargado.buscarSeccion("B").getEtiqueta());
		assertEquals("Historia", cargado.buscarSeccion("A").getEtiqueta());
		assertEquals("http://sitio.example/historia.jsp", cargado.buscarSeccion("A").getUrl());

		assertTrue(cargado.cargarSeccionesMadres(conexion));
		assertEquals(2, cargado.getSecciones().size());
		assertNull(cargado.buscarSeccion("B"));
		// A mother with a null URL resolves to the site base alone.
		assertEquals("http://sitio.example/", cargado.buscarSeccion("C").getUrl());

		assertTrue(cargado.cargarSeccionesMadresVisibles(conexion));
		assertEquals(1, cargado.getSecciones().size());
		assertNull(cargado.buscarSeccion("C"));
	}
}

/*
 * Checks that a section is saved, tied to its mother, loaded with its resolved URL, lists its
 * children all or only the visible ones, is updated and deleted, and that a repeated id in the
 * same menu is refused.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeccionTest extends PruebaConBase
{
	@Test
	public void seGuardaSeAtaASuMadreCargaSusHijosCambiaYBorra() throws Exception
	{
		crearSitio();
		// C is hidden and E visible, both children of A, so A ends up with three children, two of
		// them visible.
		Seccion oculta = crearSeccion("C", "Borrador", 0);
		oculta.setOrden(2);
		oculta.setVisible("N");
		// Order and visibility are changed before C is tied to its mother; this call's result is
		// not asserted.
		oculta.actualizarDatos(conexion);
		oculta.setSeccionMadre(madre);
		assertTrue(oculta.relacionarMadre(conexion));
		Seccion gemela = crearSeccion("E", "Gemela", 0);
		gemela.setSeccionMadre(madre);
		assertTrue(gemela.relacionarMadre(conexion));

		Seccion cargada = new Seccion();
		cargada.setIdSeccion("A");
		cargada.setMenu(menu);
		assertTrue(cargada.cargarDatos(conexion));
		assertEquals("Historia", cargada.getEtiqueta());
		assertEquals(1, cargada.getIsMadre());
		assertEquals("http://sitio.example/historia.jsp", cargada.getUrl());

		assertTrue(cargada.cargarSeccionesHijos(conexion));
		assertEquals(3, cargada.getSecciones().size());
		assertEquals("http://sitio.example/fundadores.jsp", cargada.buscarSubSeccion("B").getUrl());
		assertEquals("Borrador", cargada.buscarSubSeccion("C").getEtiqueta());
		// Loading only visible children replaces the list, dropping the hidden C.
		assertTrue(cargada.cargarSeccionesHijosVisibles(conexion));
		assertEquals(2, cargada.getSecciones().size());
		assertNull(cargada.buscarSubSeccion("C"));

		cargada.setEtiqueta("Nuestra historia");
		assertTrue(cargada.actualizarDatos(conexion));
		// The following assertions show the reload took the new label and still prefixes the URL
		// with the base only once.
		cargada.cargarDatos(conexion);
		assertEquals("Nuestra historia", cargada.getEtiqueta());
		assertEquals("http://sitio.example/historia.jsp", cargada.getUrl());

		assertTrue(cargada.borrarDatos(conexion));
		assertFalse(cargada.borrarDatos(conexion));
		assertFalse(cargada.cargarDatos(conexion));
	}

	@Test
	public void unaSeccionRepetidaNoSeGuarda() throws Exception
	{
		crearSitio();
		Seccion repetida = new Seccion();
		repetida.setIdSeccion("A");
		repetida.setMenu(menu);
		// A already exists in this menu, so guardarDatos returns false.
		assertFalse(repetida.guardarDatos(conexion));
	}
}

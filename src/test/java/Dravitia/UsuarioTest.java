/*
 * Checks that users are stored and logged in through the connection inherited from PruebaConBase:
 * passwords are stored salted yet still verify, an unsalted stored hash keeps working, and page
 * permissions can be granted, revoked and restored before a history row is written. The helper
 * sets only login and password, so each test decides what else is stored.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class UsuarioTest extends PruebaConBase
{
	private Usuario usuario(String login, String password)
	{
		Usuario usuario = new Usuario();
		usuario.setLogin(login);
		usuario.setPassword(password);
		return usuario;
	}

	@Test
	public void seRegistraYEntraSoloConSuPassword() throws Exception
	{
		Usuario nuevo = usuario("ana", "secreto");
		nuevo.setNombre("Ana Pérez");
		assertTrue(nuevo.guardarDatos(conexion));
		// A second user with the same password lets the next check show that salting makes the two
		// stored values differ.
		assertTrue(usuario("bea", "secreto").guardarDatos(conexion));
		// Con sal: ni el SHA-1 de antes ni el mismo hash para el mismo password.
		String pwd = consultar("SELECT PWD FROM DRAVITIA_USUARIOS WHERE LOGIN='ana'");
		assertNotEquals("Ck+Lk/qtUEAH33jJrLb5PqbMjFM=", pwd);
		assertNotEquals(pwd, consultar("SELECT PWD FROM DRAVITIA_USUARIOS WHERE LOGIN='bea'"));

		Usuario entra = usuario("ana", "secreto");
		assertTrue(entra.verificarPasswd(conexion));
		// Successful verification also loads the stored name into this object, which had no name
		// set.
		assertEquals("Ana Pérez", entra.getNombre());
		// Verifying again on the now loaded object must still succeed.
		assertTrue(entra.verificarPasswd(conexion));
		assertFalse(usuario("ana", "otro").verificarPasswd(conexion));

		// Un SHA-1 sin sal guardado antes sigue sirviendo.
		ejecutar(conexion, "INSERT INTO DRAVITIA_USUARIOS (LOGIN, PWD) VALUES ('eva', 'Ck+Lk/qtUEAH33jJrLb5PqbMjFM=')");
		assertTrue(usuario("eva", "secreto").verificarPasswd(conexion));
		assertFalse(usuario("eva", "otro").verificarPasswd(conexion));
	}

	@Test
	public void recibePierdeYRecuperaPermisosYDejaHistorico() throws Exception
	{
		crearSitio();
		Usuario ana = usuario("ana", "secreto");
		ArrayList paginas = new ArrayList();
		paginas.add(pagina.getId());

		ana.setPaginas(paginas);
		assertTrue(ana.darPermisos(conexion));
		assertTrue(ana.cargarPaginas(conexion));
		assertEquals(1, ana.getPaginas().size());
		assertEquals("Fundadores", ((Pagina)ana.getPaginas().get(0)).getTitulo());

		// The id list is set again because cargarPaginas left Pagina objects in its place.
		ana.setPaginas(paginas);
		assertTrue(ana.quitarPermisos(conexion));
		ana.cargarPaginas(conexion);
		assertEquals(0, ana.getPaginas().size());

		ana.setPaginas(paginas);
		assertTrue(ana.actPermisos(conexion));
		ana.cargarPaginas(conexion);
		assertEquals(1, ana.getPaginas().size());

		assertTrue(ana.guardarHistorico(conexion, pagina));
		// The history row must name the user and carry a date.
		assertEquals("ana", consultar("SELECT USUARIO FROM DRAVITIA_HISTORICO WHERE ID_PAGINA='11B1' AND FECHA IS NOT NULL"));
	}
}
